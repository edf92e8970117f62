/*
 * Holds a video id and an image string, filled by Gson from the VideoID and Image keys and read
 * through two getters.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelVideoModel {

    @SerializedName("Image")
    @Expose
    private String ImageName;

    @SerializedName("VideoID")
    @Expose
    private String VideoID;


    public PanelVideoModel() {
    }

    public String getImageName() {
        return ImageName;
    }

    public String getVideoID() {
        return VideoID;
    }
}
