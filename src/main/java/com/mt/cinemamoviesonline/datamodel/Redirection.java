/*
 * Holds one redirect entry read by Gson: id, title, description, a redirect link and an image
 * link. Only the image link can be changed after reading, through setImageLink; the other fields
 * have getters only.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Redirection {


    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("RedirectLink")
    private String redirectLink;
    @Expose
    @SerializedName("ImageLink")
    private String imageLink;

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public String getTitle() {
        return title;
    }

}
