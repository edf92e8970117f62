/*
 * Holds the string read by Gson from the TopBarColor key; getTopBarColor returns null when the key
 * was absent.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopBarConfig {

    @Expose
    @SerializedName("TopBarColor")
    private String topBarColor;

    public TopBarConfig(){
    }

    public String getTopBarColor(){
        return topBarColor;
    }
}
