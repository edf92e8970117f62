/*
 * Groups a list of VideoItem entries under a text label through plain getters and setters; the
 * setter stores the list reference it is given, and the getter returns that same reference.
 */
package com.mt.cinemamoviesonline.datamodel;

import java.util.ArrayList;

public class ItemGroup {

    private String label;
    private ArrayList<VideoItem> entries;

    public String getLabel() { return label; }
    public ArrayList<VideoItem> getEntries() {
        return entries;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    public void setEntries(ArrayList<VideoItem> entries) {
        this.entries = entries;
    }

    // Does nothing.
    public void setSubLabel(String subLabel) {
    }

    // Does nothing.
    public void setExtraLabel(String extraLabel) {
    }
}
