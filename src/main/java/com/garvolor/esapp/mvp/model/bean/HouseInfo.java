/*
 * Holds thirty nullable string attributes of one house record, each with a getter and setter, and
 * lets the whole record travel between Android components as a Parcelable. writeToParcel flattens
 * the fields in one fixed order, and the Parcel constructor, reached through the static CREATOR,
 * reads them back in that same order, so the two lists form a single contract. A record can be
 * built empty, from all thirty values, or from thirty values plus a bit mask that nulls chosen
 * ones. Gson, as configured in HouseInfoParams, reads these fields by name, so a field's name is
 * also its JSON key and decides whether it is excluded.
 */
package com.garvolor.esapp.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class HouseInfo implements Parcelable {
    /**
     * Leaves every field null by passing thirty nulls to the full constructor; the result equals
     * the mask constructor called with mask 0x3FFFFFFF, which has bits 0 through 29 set.
     */
    public HouseInfo() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the flattened form holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds Parcelable objects through a static field named CREATOR; the null argument
     * only selects the public marker constructor of the nested class. Gson skips static fields by
     * default, so this field never reaches JSON output.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    /**
     * All thirty fields are plain nullable strings, including prices, counts and flags, and
     * nothing in this class parses or validates them.
     */
    private String house_project_id;
    private String house_name;
    private String phase;
    private String house_building_id;
    private String building_num;
    private String unit_num;
    private String total_height_num;
    private String height_num;
    private String household_num;
    private String room_num;
    private String floor_space;
    private String inside_space;
    private String house_status;
    private String house_type;
    private String property_price;
    private String is_entrust;
    private String layout_rooms;
    private String layout_hall;
    private String layout_bathroom;
    private String layout_kitchen;
    private String house_decoration;
    private String house_orientation;
    private String sale_price;
    private String rent_price;
    private String note;
    private String sell_status;
    private String is_only;
    private String buy_time;
    private String verification_code;
    private String desc;

    public HouseInfo(String house_project_id, String house_name, String phase,
                     String house_building_id, String building_num, String unit_num, String total_height_num,
                     String height_num, String household_num, String room_num, String floor_space,
                     String inside_space, String house_status, String house_type, String property_price,
                     String is_entrust, String layout_rooms, String layout_hall, String layout_bathroom,
                     String layout_kitchen, String house_decoration, String house_orientation,
                     String sale_price, String rent_price, String note, String sell_status, String is_only,
                     String buy_time, String verification_code, String desc) {
        // Stores each argument as given, nulls included; this parameter order is the order that
        // both the Parcel constructor and the mask bits depend on.
        this.house_project_id = house_project_id;
        this.house_name = house_name;
        this.phase = phase;
        this.house_building_id = house_building_id;
        this.building_num = building_num;
        this.unit_num = unit_num;
        this.total_height_num = total_height_num;
        this.height_num = height_num;
        this.household_num = household_num;
        this.room_num = room_num;
        this.floor_space = floor_space;
        this.inside_space = inside_space;
        this.house_status = house_status;
        this.house_type = house_type;
        this.property_price = property_price;
        this.is_entrust = is_entrust;
        this.layout_rooms = layout_rooms;
        this.layout_hall = layout_hall;
        this.layout_bathroom = layout_bathroom;
        this.layout_kitchen = layout_kitchen;
        this.house_decoration = house_decoration;
        this.house_orientation = house_orientation;
        this.sale_price = sale_price;
        this.rent_price = rent_price;
        this.note = note;
        this.sell_status = sell_status;
        this.is_only = is_only;
        this.buy_time = buy_time;
        this.verification_code = verification_code;
        this.desc = desc;
    }

    // Every argument whose bit is set in mask is replaced by null.
    public HouseInfo(String house_project_id, String house_name, String phase,
                     String house_building_id, String building_num, String unit_num, String total_height_num,
                     String height_num, String household_num, String room_num, String floor_space,
                     String inside_space, String house_status, String house_type, String property_price,
                     String is_entrust, String layout_rooms, String layout_hall, String layout_bathroom,
                     String layout_kitchen, String house_decoration, String house_orientation,
                     String sale_price, String rent_price, String note, String sell_status, String is_only,
                     String buy_time, String verification_code, String desc, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask, counting from 0, nulls the n-th parameter in declaration order: 0x1 is
        // house_project_id and 0x20000000, bit 29, is desc. For example, mask 0xC00000, which is
        // 0x400000 | 0x800000, nulls sale_price and rent_price and keeps the other twenty-eight
        // values. Bits 30 and 31 match no parameter and have no effect, and marker is never read.
        this((mask & 1) != 0 ? null : house_project_id, (mask & 2) != 0 ? null : house_name,
                (mask & 4) != 0 ? null : phase, (mask & 8) != 0 ? null : house_building_id,
                (mask & 0x10) != 0 ? null : building_num, (mask & 0x20) != 0 ? null : unit_num,
                (mask & 0x40) != 0 ? null : total_height_num, (mask & 0x80) != 0 ? null : height_num,
                (mask & 0x100) != 0 ? null : household_num, (mask & 0x200) != 0 ? null : room_num,
                (mask & 0x400) != 0 ? null : floor_space, (mask & 0x800) != 0 ? null : inside_space,
                (mask & 0x1000) != 0 ? null : house_status, (mask & 0x2000) != 0 ? null : house_type,
                (mask & 0x4000) != 0 ? null : property_price, (mask & 0x8000) != 0 ? null : is_entrust,
                (mask & 0x10000) != 0 ? null : layout_rooms, (mask & 0x20000) != 0 ? null : layout_hall,
                (mask & 0x40000) != 0 ? null : layout_bathroom, (mask & 0x80000) != 0 ? null : layout_kitchen,
                (mask & 0x100000) != 0 ? null : house_decoration, (mask & 0x200000) != 0 ? null : house_orientation,
                (mask & 0x400000) != 0 ? null : sale_price, (mask & 0x800000) != 0 ? null : rent_price,
                (mask & 0x1000000) != 0 ? null : note, (mask & 0x2000000) != 0 ? null : sell_status,
                (mask & 0x4000000) != 0 ? null : is_only, (mask & 0x8000000) != 0 ? null : buy_time,
                (mask & 0x10000000) != 0 ? null : verification_code, (mask & 0x20000000) != 0 ? null : desc);
    }

    public HouseInfo(Parcel parcel) {
        // Java evaluates these thirty readString calls left to right, so the n-th string read
        // lands in the n-th parameter. That order must mirror writeToParcel exactly, or every
        // later value shifts into the wrong field. A null written with writeString reads back as
        // null.
        this(parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString());
    }

    /**
     * Stateless factory the Android framework uses to turn a Parcel back into a record or to size
     * an array of records.
     */
    public static final class CREATOR implements Parcelable.Creator<HouseInfo> {
        public HouseInfo createFromParcel(android.os.Parcel parcel) {
            // Throws at once if parcel is null, before the Parcel constructor begins reading.
            Intrinsics.checkNotNullParameter((Parcel) (parcel), "parcel");
            return new HouseInfo(parcel);
        }

        public HouseInfo[] newArray(int i) {
            // Returns an array of length i with every slot null.
            return new HouseInfo[i];
        }

        private CREATOR() {
        }

        /**
         * Together with the private constructor, this means outside code can create a creator only
         * by passing a marker, which is then ignored, as the CREATOR field does with null.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Getters return the stored reference directly, possibly null, with no default substituted.
     */
    public final String getBuilding_num() {
        return building_num;
    }

    public final String getBuy_time() {
        return buy_time;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getFloor_space() {
        return floor_space;
    }

    public final String getHeight_num() {
        return height_num;
    }

    public final String getHouse_building_id() {
        return house_building_id;
    }

    public final String getHouse_decoration() {
        return house_decoration;
    }

    public final String getHouse_name() {
        return house_name;
    }

    public final String getHouse_orientation() {
        return house_orientation;
    }

    public final String getHouse_project_id() {
        return house_project_id;
    }

    public final String getHouse_status() {
        return house_status;
    }

    public final String getHouse_type() {
        return house_type;
    }

    public final String getHousehold_num() {
        return household_num;
    }

    public final String getInside_space() {
        return inside_space;
    }

    public final String getLayout_bathroom() {
        return layout_bathroom;
    }

    public final String getLayout_hall() {
        return layout_hall;
    }

    public final String getLayout_kitchen() {
        return layout_kitchen;
    }

    public final String getLayout_rooms() {
        return layout_rooms;
    }

    public final String getNote() {
        return note;
    }

    public final String getPhase() {
        return phase;
    }

    public final String getProperty_price() {
        return property_price;
    }

    public final String getRent_price() {
        return rent_price;
    }

    public final String getRoom_num() {
        return room_num;
    }

    public final String getSale_price() {
        return sale_price;
    }

    public final String getSell_status() {
        return sell_status;
    }

    public final String getTotal_height_num() {
        return total_height_num;
    }

    public final String getUnit_num() {
        return unit_num;
    }

    public final String getVerification_code() {
        return verification_code;
    }

    /**
     * Reads is_entrust; its writer is set_entrust rather than a setIs_entrust method.
     */
    public final String is_entrust() {
        return is_entrust;
    }

    /**
     * Reads is_only; its writer is set_only.
     */
    public final String is_only() {
        return is_only;
    }

    /**
     * Setters overwrite the field with no check, so null is accepted and is later written to the
     * Parcel as null.
     */
    public final void setBuilding_num(String str) {
        this.building_num = str;
    }

    public final void setBuy_time(String str) {
        this.buy_time = str;
    }

    public final void setDesc(String str) {
        this.desc = str;
    }

    public final void setFloor_space(String str) {
        this.floor_space = str;
    }

    public final void setHeight_num(String str) {
        this.height_num = str;
    }

    public final void setHouse_building_id(String str) {
        this.house_building_id = str;
    }

    public final void setHouse_decoration(String str) {
        this.house_decoration = str;
    }

    public final void setHouse_name(String str) {
        this.house_name = str;
    }

    public final void setHouse_orientation(String str) {
        this.house_orientation = str;
    }

    public final void setHouse_project_id(String str) {
        this.house_project_id = str;
    }

    public final void setHouse_status(String str) {
        this.house_status = str;
    }

    public final void setHouse_type(String str) {
        this.house_type = str;
    }

    public final void setHousehold_num(String str) {
        this.household_num = str;
    }

    public final void setInside_space(String str) {
        this.inside_space = str;
    }

    public final void setLayout_bathroom(String str) {
        this.layout_bathroom = str;
    }

    public final void setLayout_hall(String str) {
        this.layout_hall = str;
    }

    public final void setLayout_kitchen(String str) {
        this.layout_kitchen = str;
    }

    public final void setLayout_rooms(String str) {
        this.layout_rooms = str;
    }

    public final void setNote(String str) {
        this.note = str;
    }

    public final void setPhase(String str) {
        this.phase = str;
    }

    public final void setProperty_price(String str) {
        this.property_price = str;
    }

    public final void setRent_price(String str) {
        this.rent_price = str;
    }

    public final void setRoom_num(String str) {
        this.room_num = str;
    }

    public final void setSale_price(String str) {
        this.sale_price = str;
    }

    public final void setSell_status(String str) {
        this.sell_status = str;
    }

    public final void setTotal_height_num(String str) {
        this.total_height_num = str;
    }

    public final void setUnit_num(String str) {
        this.unit_num = str;
    }

    public final void setVerification_code(String str) {
        this.verification_code = str;
    }

    /**
     * Writes is_entrust, the value that is_entrust() returns.
     */
    public final void set_entrust(String str) {
        this.is_entrust = str;
    }

    public final void set_only(String str) {
        this.is_only = str;
    }

    /**
     * Writes the fields in constructor-parameter order; the flags argument i is not used. Nothing
     * tags the values, so adding, removing or reordering a write needs the same change in the
     * Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i) {
        // Throws if parcel is null, before any field is written.
        Intrinsics.checkNotNullParameter((Parcel) (parcel), "parcel");
        parcel.writeString(house_project_id);
        parcel.writeString(house_name);
        parcel.writeString(phase);
        parcel.writeString(house_building_id);
        parcel.writeString(building_num);
        parcel.writeString(unit_num);
        parcel.writeString(total_height_num);
        parcel.writeString(height_num);
        parcel.writeString(household_num);
        parcel.writeString(room_num);
        parcel.writeString(floor_space);
        parcel.writeString(inside_space);
        parcel.writeString(house_status);
        parcel.writeString(house_type);
        parcel.writeString(property_price);
        parcel.writeString(is_entrust);
        parcel.writeString(layout_rooms);
        parcel.writeString(layout_hall);
        parcel.writeString(layout_bathroom);
        parcel.writeString(layout_kitchen);
        parcel.writeString(house_decoration);
        parcel.writeString(house_orientation);
        parcel.writeString(sale_price);
        parcel.writeString(rent_price);
        parcel.writeString(note);
        parcel.writeString(sell_status);
        parcel.writeString(is_only);
        parcel.writeString(buy_time);
        parcel.writeString(verification_code);
        parcel.writeString(desc);
    }
}
