/*
 * Carries a selected image's URL, local path, video thumbnail path and type across Android
 * Parcels, such as Intent extras or saved state.
 */
package com.garvolor.esapp.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectImg implements Parcelable {
    public static final Creator<SelectImg> CREATOR = new Creator<SelectImg>() {
        @Override
        public SelectImg createFromParcel(Parcel parcel) {
            return new SelectImg(parcel);
        }

        @Override
        public SelectImg[] newArray(int size) {
            return new SelectImg[size];
        }
    };
    public String path;
    public int type;
    public String url;

    public String videoImgPath;

    public SelectImg() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: url, path, videoImgPath,
     * then type. Changing one order without the other scrambles the fields.
     */
    protected SelectImg(Parcel parcel) {
        url = parcel.readString();
        path = parcel.readString();
        videoImgPath = parcel.readString();
        type = parcel.readInt();
    }

    /**
     * Leaves videoImgPath null, and Parcel writes and reads it back as a null string.
     */
    public SelectImg(String url, String path, int type) {
        this.url = url;
        this.path = path;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeString(path);
        parcel.writeString(videoImgPath);
        parcel.writeInt(type);
    }
}
