/*
 * Holds one panel's display settings, parsed by Gson from JSON keys named in each @SerializedName.
 * These are colour strings for the panel and its more button, a view count, flags for whether more
 * content exists and whether the panel holds videos, and a nested HomePanel. Values are read only
 * through getters, and a key missing from the JSON leaves its field at false, 0 or null.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPanel {


    @SerializedName("MoreExist")
    @Expose
    boolean moreExist;
    @SerializedName("PanelDescColor")
    @Expose
    String panelDescColor;
    @SerializedName("PanelCatHeadingColor")
    @Expose
    String panelCatHeadingColor;
    @SerializedName("PanelViewCount")
    @Expose
    int panelViewCount;

    /**
     * Returns the object parsed from the Panel key, or null when the JSON had no such key.
     */
    public HomePanel getPanel() {
        return panel;
    }

    public String getPanelCatHeadingColor() {
        return panelCatHeadingColor;
    }

    public String getPanelColor() {
        return panelColor;
    }

    public String getPanelDescColor() {
        return panelDescColor;
    }

    public String getPanelForColor() {
        return panelForColor;
    }

    public int getPanelId() {
        return panelId;
    }

    public String getPanelMoreButtonBackColor() {
        return panelMoreButtonBackColor;
    }

    public String getPanelMoreButtonBorderColor() {
        return panelMoreButtonBorderColor;
    }

    public String getPanelMoreButtonColor() {
        return panelMoreButtonColor;
    }

    public int getPanelViewCount() {
        return panelViewCount;
    }

    public boolean isMoreExist() {
        return moreExist;
    }

    public boolean isPanelTypeVideo() {
        return panelTypeVideo;
    }

    @SerializedName("PanelID")
    @Expose
    private int panelId;

    @SerializedName("PanelColor")
    @Expose
    private String panelColor;

    @SerializedName("PanelForColor")
    @Expose
    private String panelForColor;

    @SerializedName("PanelMoreButtonColor")
    @Expose
    private String panelMoreButtonColor;

    @SerializedName("PanelMoreButtonBorderColor")
    @Expose
    private String panelMoreButtonBorderColor;

    @SerializedName("PanelMoreButtonBackColor")
    @Expose
    private String panelMoreButtonBackColor;

    @SerializedName("PanelTypeVideo")
    @Expose
    private boolean panelTypeVideo;

    @SerializedName("Panel")
    @Expose
    private HomePanel panel;


    /**
     * Gson can build the object through this no-argument constructor and then set each field from
     * its key.
     */
    public AppPanel() {

    }
}
