/*
 * Holds one item inside a category, read by Gson from JSON keys such as Title, Image and
 * ListOfImagesSet. It counts as equal to another item or to a NewsItem when the titles match.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryItem {

    public boolean isActive() {
        return active;
    }

    /**
     * loaded has no JSON mapping, and nothing in this class changes it, so it stays false here.
     */
    public boolean isLoaded() {
        return loaded;
    }

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;
    @Expose
    @SerializedName("TypeID")
    private int typeId;
    @Expose
    @SerializedName("Image")
    private String image;

    public String getSourceName(){
        return sourceName;
    }

    @Expose
    @SerializedName("SourceName")
    private String sourceName;

    @Expose
    @SerializedName("Active")
    private boolean active;

    /**
     * Image groups and a flat image list from the JSON; each is null when its key is absent.
     */
    @Expose
    @SerializedName("ListOfImagesSet")
    ArrayList<ImageSet> imagesSet;

    @Expose
    @SerializedName("AllListOfImages")
    ArrayList<String> allImages;


    public CategoryItem() {
    }

    public ArrayList<String> getAllImages() {
        return allImages;
    }

    private boolean loaded = false;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<ImageSet> getImagesSet() {
        return imagesSet;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    // Compared against another CategoryItem or a NewsItem by title.
    @Override
    public boolean equals(Object o) {
        // The title on this item must be non-null, since getTitle().equals is called on it. Any
        // object that is neither a CategoryItem nor a NewsItem, including null, gives false.
        if (o instanceof CategoryItem)
            return this.getTitle().equals(((CategoryItem) o).getTitle());
        NewsItem newsItem = o instanceof NewsItem ? (NewsItem) o : null;
        return newsItem != null && this.getTitle().equals(newsItem.getTitle());
    }

}
