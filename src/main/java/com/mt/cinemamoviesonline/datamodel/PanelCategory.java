/*
 * Links a panel, by panel id, to one Category with a sort order and an opacity image string, as
 * read by Gson from JSON. A second constructor builds an entry with a given selection state and
 * panel id.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelCategory {

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("PanelID")
    private int panelId;
    @Expose
    @SerializedName("CategorySortOrder")
    private int categorySortOrder;

    @Expose
    @SerializedName("Category")
    private Category category;

    @Expose
    @SerializedName("OpacityImage")
    private String opacityImage;
    /**
     * Has no JSON mapping and no setter, so it stays false unless the two-argument constructor
     * sets it.
     */
    private boolean selected=false;

    // Does nothing.
    public void setSelectionPlaceholder(int i) {
    }

    public Category getCategory() {
        return category;
    }

    public int getCategorySortOrder() {
        return categorySortOrder;
    }

    public int getId() {
        return id;
    }

    public String getOpacityImage() {
        return opacityImage;
    }

    public int getPanelId() {
        return panelId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategorySortOrder(int categorySortOrder) {
        this.categorySortOrder = categorySortOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpacityImage(String opacityImage) {
        this.opacityImage = opacityImage;
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public PanelCategory(){}
    /**
     * Leaves id, category, sort order and opacity image at their defaults, which are 0 or null.
     */
    public PanelCategory(boolean isSelected,int panelId){
        this.selected =isSelected;
        this.panelId = panelId;
    }

}
