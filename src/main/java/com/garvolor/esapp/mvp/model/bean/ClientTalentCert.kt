/*
 * Holds one certificate entry that can be shown as a sticker and passed through a Parcel; the
 * Parcel constructor reads three strings and then one byte, in the order writeToParcel writes
 * them.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.garvolor.esapp.mvp.ui.widget.StickerItem

data class ClientTalentCert(
    var certificate_id: String?,
    var category: String?,
    var name: String?,
    var isSelected:Boolean = false
): StickerItem, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * Falls back to an empty string when category is null, so the sticker text is never null.
     */
    override fun getStickerText() = category?:""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(certificate_id)
        parcel.writeString(category)
        parcel.writeString(name)
        // The flag travels as a single byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientTalentCert> {
        override fun createFromParcel(parcel: Parcel): ClientTalentCert {
            return ClientTalentCert(parcel)
        }

        override fun newArray(size: Int): Array<ClientTalentCert?> {
            return arrayOfNulls(size)
        }
    }
}
