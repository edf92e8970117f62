/*
 * Carries one movie entry read by Gson from JSON and passed between Android components as a
 * Parcelable; a decoded Bitmap can be attached later with setBitmap. The Parcel holds only the
 * nine JSON fields. The bitmap is neither written nor read, so an unparcelled copy starts with a
 * null bitmap and must be given its image again.
 */
package com.mt.cinemamoviesonline.datamodel;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MovieItem implements Parcelable {

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;
    @Expose
    @SerializedName("TypeID")
    private int typeId;
    @Expose
    @SerializedName("Image")
    private String image;
    @Expose
    @SerializedName("SourceName")
    private String sourceName;
    @Expose
    @SerializedName("Dated")
    private String dated;
    @Expose
    @SerializedName("Active")
    private boolean active;
    @Expose
    @SerializedName("YoutubeData")
    private boolean youtubeData;
    /**
     * Not mapped to any JSON key; null until setBitmap is called.
     */
    private Bitmap bitmap = null;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImage() {
        return image;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The order here, with typeId before image, must stay identical to the Parcel constructor; the
     * two booleans are stored as bytes 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(shortDesc);
        dest.writeInt(typeId);
        dest.writeString(image);
        dest.writeString(sourceName);
        dest.writeString(dated);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (youtubeData ? 1 : 0));
    }

    public static final Creator<MovieItem> CREATOR = new Creator<MovieItem>() {
        @Override
        public MovieItem createFromParcel(Parcel in) {
            return new MovieItem(in);
        }

        @Override
        public MovieItem[] newArray(int size) {
            return new MovieItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the nine values back in write order; a byte of 0 gives false and any other value gives
     * true.
     */
    protected MovieItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        shortDesc = in.readString();
        typeId = in.readInt();
        image = in.readString();
        sourceName = in.readString();
        dated = in.readString();
        active = in.readByte() != 0;
        youtubeData = in.readByte() != 0;
    }

    public MovieItem() {
    }
}
