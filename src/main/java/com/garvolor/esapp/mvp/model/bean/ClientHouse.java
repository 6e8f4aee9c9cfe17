/*
 * Describes a house client by adding a house name, phase, floor space, room and status texts, a
 * status code, image strings and is_weixin to the fields of ClientInfo, and makes the result
 * Parcelable. writeToParcel lets the parent write its fields first and then appends this class's
 * fields in a fixed order. The Parcel constructor reads the parent's part through super(parcel),
 * then reads these fields in that same order, so the two must change together. CREATOR rebuilds
 * instances from a Parcel through that constructor.
 */
package com.garvolor.esapp.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ClientHouse extends ClientInfo {
    /**
     * Android looks up this public static field by name to recreate ClientHouse objects; it is
     * built through the marker constructor with null.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private String floor_space;
    private String house_name;
    private String house_room_text;
    private int house_status;
    private String house_status_text;
    private List<String> imgs;
    private String phase;
    private String room_num_text;
    private String is_weixin;

    public static final class CREATOR implements Parcelable.Creator<ClientHouse> {
        private CREATOR() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public ClientHouse createFromParcel(Parcel parcel) {
            // Throws if parcel is null rather than passing null on to the constructor.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ClientHouse(parcel);
        }

        public ClientHouse[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ClientHouse[size];
        }
    }

    public ClientHouse() {
        // These arguments only supply ClientInfo's defaults, and the fields declared in this class
        // stay null or 0 until they are set.
        super(false, false, null, null, 0L, 0L, 0, null, null, null, null, null, null, null, 0, 0, null, null, 0, 0, 0, null, 0, null, null, 0, 0, null, null, null, null, null, null, null, 0L, 0L, null, null, 0, null, null, null, null, 0L, 0, 0, null, null, null, null, null, null, null, null, null, null, 0L, null, null, null, null, null, null, null, null, null, null, 0, null, null, null, 0, 1, 0, null);
    }

    public final String getFloor_space() {
        return this.floor_space;
    }

    public final String getHouse_name() {
        return this.house_name;
    }

    public final String getHouse_room_text() {
        return this.house_room_text;
    }

    public final int getHouse_status() {
        return this.house_status;
    }

    public final String getHouse_status_text() {
        return this.house_status_text;
    }

    public final List<String> getImgs() {
        return this.imgs;
    }

    public final String getPhase() {
        return this.phase;
    }

    public final String getRoom_num_text() {
        return this.room_num_text;
    }

    /**
     * The house list adapters show their WeChat mark when this is "2".
     */
    public final String is_weixin() {
        return this.is_weixin;
    }

    public final void setFloor_space(String floor_space) {
        this.floor_space = floor_space;
    }

    public final void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public final void setHouse_room_text(String house_room_text) {
        this.house_room_text = house_room_text;
    }

    public final void setHouse_status(int house_status) {
        this.house_status = house_status;
    }

    public final void setHouse_status_text(String house_status_text) {
        this.house_status_text = house_status_text;
    }

    public final void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public final void setPhase(String phase) {
        this.phase = phase;
    }

    public final void setRoom_num_text(String room_num_text) {
        this.room_num_text = room_num_text;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The parent's fields must come first because the Parcel constructor reads them through
        // super(parcel) before its own reads.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.house_name);
        parcel.writeString(this.phase);
        parcel.writeString(this.floor_space);
        parcel.writeString(this.house_status_text);
        parcel.writeString(this.room_num_text);
        parcel.writeString(this.house_room_text);
        parcel.writeInt(this.house_status);
        // writeStringList writes a null list as a marker that createStringArrayList turns back
        // into null, so a missing image list comes back as null.
        parcel.writeStringList(this.imgs);
        // Any field added here must be read at the matching position in the Parcel constructor, or
        // every read after it is shifted.
        parcel.writeString(this.is_weixin);
    }

    public ClientHouse(Parcel parcel) {
        super(parcel);
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Same order as the writes: name, phase, floor space, status text, room number text, room
        // text, then the status int, the image list and is_weixin.
        this.house_name = parcel.readString();
        this.phase = parcel.readString();
        this.floor_space = parcel.readString();
        this.house_status_text = parcel.readString();
        this.room_num_text = parcel.readString();
        this.house_room_text = parcel.readString();
        this.house_status = parcel.readInt();
        this.imgs = parcel.createStringArrayList();
        this.is_weixin = parcel.readString();
    }
}
