/*
 * Models one panel read from JSON: its id, name, type id, texts, an optional Category, app
 * promotion panels and panel categories. The two lists start empty, so callers get an empty list
 * rather than null when the JSON omits them. expanded is a local display flag with no JSON key;
 * setExpanded toggles it and isExpanded reads it.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePanel implements Serializable{

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("PanelTypeID")
    private int panelTypeId;
    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;
    @Expose
    @SerializedName("RedirectionHeading")
    private String redirectionHeading;
    @Expose
    @SerializedName("RedirectionDesc")
    private String redirectionDesc;

    @Expose
    @SerializedName("Category")
    private Category category;

    /**
     * Empty list by default; Gson replaces it only when AppPromotionPanels or PanelCategories is
     * present in the JSON.
     */
    @Expose
    @SerializedName("AppPromotionPanels")
    private List<PanelPackage> appPromotionPanels = new ArrayList<>();

    @Expose
    @SerializedName("PanelCategories")
    private List<PanelCategory> panelCategories = new ArrayList<>();


    /**
     * Has no JSON key mapping and starts false on every new panel.
     */
    private boolean expanded = false;

    public List<PanelPackage> getAppPromotionPanels() {
        return appPromotionPanels;
    }

    public Category getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PanelCategory> getPanelCategories() {
        return panelCategories;
    }

    public int getPanelTypeId() {
        return panelTypeId;
    }

    public String getRedirectionDesc() {
        return redirectionDesc;
    }

    public String getRedirectionHeading() {
        return redirectionHeading;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
