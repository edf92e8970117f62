/*
 * Holds one banner entry read by Gson from JSON: an image string, a link string and a search flag,
 * each available only through a getter.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerItem {

    @Expose
    @SerializedName("Images")
    private String images;
    @Expose
    @SerializedName("Link")
    private String link;
    @Expose
    @SerializedName("IsSearch")
    private boolean isSearch;

    public String getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public boolean isSearch() {
        return isSearch;
    }

}
