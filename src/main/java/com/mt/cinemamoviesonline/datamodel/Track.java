/*
 * Holds one track read by Gson from the lower-case JSON keys title, id, stream_url and
 * artwork_url; the getters return the title and both URL strings unchanged.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Track {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("stream_url")
    private String streamUrl;

    @Expose
    @SerializedName("artwork_url")
    private String artworkUrl;

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public int getId() {
        return id;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTitle() {
        return title;
    }
}
