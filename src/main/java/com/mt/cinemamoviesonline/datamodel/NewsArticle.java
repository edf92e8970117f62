/*
 * Holds a news article with id, title, short description, detail text and image read by Gson. It
 * is Serializable, so it can be written with Java object serialization.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsArticle implements Serializable {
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
    @SerializedName("Detail")
    private String detail;
    @Expose
    @SerializedName("Image")
    private String image;

    /**
     * Not mapped to JSON; callers record the article's position with setPosition, and it is 0
     * until they do.
     */
    private int position;

    public String getShortDesc() {
        return shortDesc;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
