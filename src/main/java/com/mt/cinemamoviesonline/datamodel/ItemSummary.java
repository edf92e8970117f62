/*
 * Holds the title, short description, image and source name of an item, read by Gson from JSON
 * keys of the same names. There are no setters, so the values are only filled from the JSON.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemSummary {

    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;

    @Expose
    @SerializedName("Image")
    private String image;


    @Expose
    @SerializedName("SourceName")
    private String sourceName;

    public ItemSummary() {

    }

    public String getImage() {
        return image;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTitle() {
        return title;
    }

}
