/*
 * Wraps one list of image strings, read by Gson from the Imageslst key and carried between Android
 * components as a Parcelable that holds only that list.
 */
package com.mt.cinemamoviesonline.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageSet implements Parcelable {

    @Expose
    @SerializedName("Imageslst")
    List<String> imageList;

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * A null list is written as a marker that createStringArrayList turns back into null, so null
     * survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(imageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageSet> CREATOR = new Creator<ImageSet>() {
        @Override
        public ImageSet createFromParcel(Parcel in) {
            return new ImageSet(in);
        }

        @Override
        public ImageSet[] newArray(int size) {
            return new ImageSet[size];
        }
    };

    protected ImageSet(Parcel in) {
        imageList = in.createStringArrayList();
    }

    public ImageSet() {
    }
}
