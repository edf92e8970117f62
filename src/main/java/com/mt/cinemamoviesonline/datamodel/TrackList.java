/*
 * Wraps the tracks array of a Gson-read response as a list of Track objects, which is null when
 * the key is absent.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrackList {

    @Expose
    @SerializedName("tracks")
    ArrayList<Track> tracks;

    public ArrayList<Track> getTracks() {
        return tracks;
    }
}
