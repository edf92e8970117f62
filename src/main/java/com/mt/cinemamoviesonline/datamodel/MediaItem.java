/*
 * Carries one media entry read by Gson from JSON and passed between Android components as a
 * Parcelable. All eleven fields, including the nested ImageSet list, go into the Parcel, and the
 * Parcel constructor reads them back in the same order. Short description, type id, background
 * color, date and the active flag have no getters here and only travel with the object.
 */
package com.mt.cinemamoviesonline.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaItem implements Parcelable {

    @Expose
    @SerializedName("ID")
    int id;

    @Expose
    @SerializedName("Title")
    String title;

    @Expose
    @SerializedName("ShortDesc")
    String shortDesc;

    @Expose
    @SerializedName("Image")
    String image;

    @Expose
    @SerializedName("TypeID")
    int typeId;

    @Expose
    @SerializedName("SourceName")
    String sourceName;

    @Expose
    @SerializedName("BackGroundColor")
    String backgroundColor;

    @Expose
    @SerializedName("Dated")
    String dated;

    /**
     * Read from the lower-case isActive key, unlike the Active key used by CategoryItem and
     * MovieItem.
     */
    @Expose
    @SerializedName("isActive")
    boolean active;

    @Expose
    @SerializedName("ListOfImagesSet")
    List<ImageSet> imagesSet;

    @Expose
    @SerializedName("AllListOfImages")
    List<String> allImages;


    public MediaItem() {

    }

    public List<String> getAllImages() {
        return allImages;
    }


    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<ImageSet> getImagesSet() {
        return imagesSet;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the eleven fields in declaration order. Each ImageSet in the list is written through
     * its own writeToParcel, and the active flag is written as byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(shortDesc);
        dest.writeString(image);
        dest.writeInt(typeId);
        dest.writeString(sourceName);
        dest.writeString(backgroundColor);
        dest.writeString(dated);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeTypedList(imagesSet);
        dest.writeStringList(allImages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order as writeToParcel. The ImageSet list is rebuilt with
     * ImageSet.CREATOR, so the read and write in ImageSet must also match each other.
     */
    protected MediaItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        shortDesc = in.readString();
        image = in.readString();
        typeId = in.readInt();
        sourceName = in.readString();
        backgroundColor = in.readString();
        dated = in.readString();
        active = in.readByte() != 0;
        imagesSet = in.createTypedArrayList(ImageSet.CREATOR);
        allImages = in.createStringArrayList();
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

}
