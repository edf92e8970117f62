/*
 * Describes one content category that Gson fills from JSON keys such as ID, Name and
 * ListCategoryData, and that Android can pass between components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same fields in the same order, because a Parcel is read
 * back strictly in sequence. The item list, news list, panel video model and short description are
 * not parcelled, so a copy rebuilt from a Parcel has them null. The no-arg constructor lets an
 * empty instance be filled through the setters.
 */
package com.mt.cinemamoviesonline.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category implements Parcelable {

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Keyword")
    private String keyword;
    @Expose
    @SerializedName("PlayListCode")
    private String playListCode;
    @Expose
    @SerializedName("IsPlayList")
    private boolean isPlayList;
    @Expose
    @SerializedName("SortOrder")
    private int sortOrder;
    @Expose
    @SerializedName("Images")
    private String images;
    @Expose
    @SerializedName("CategoryType")
    private int categoryType;
    @Expose
    @SerializedName("YoutubeApi")
    private boolean youtubeApi;
    @Expose
    @SerializedName("Link")
    private String link;
    @Expose
    @SerializedName("IsActive")
    private boolean isActive;

    /**
     * Nested items from ListCategoryData; null unless the JSON carries that key, and never written
     * to a Parcel.
     */
    @Expose
    @SerializedName("ListCategoryData")
    private ArrayList<CategoryItem> categoryDataList = null;

    @Expose
    @SerializedName("PanelAddVideo")
    PanelVideoModel panelVideoModel = null;

    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;

    @Expose
    @SerializedName("ListNews")
    private ArrayList<NewsArticle> newsList = null;

    /**
     * These stay 0 and false when the JSON omits DataLimit or DataLimitActive, because the no-arg
     * constructor runs these field initializers before any value is read.
     */
    @Expose
    @SerializedName("DataLimit")
    private int dataLimit = 0;

    @Expose
    @SerializedName("DataLimitActive")
    private boolean dataLimitActive = false;
    @Expose
    @SerializedName("OpacityImage")
    private String opacityImage;
    /**
     * FavouritesCount has no getter or setter here; it is kept only through JSON reading and the
     * Parcel round trip.
     */
    @Expose
    @SerializedName("FavouritesCount")
    private int favouritesCount;

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    /**
     * Rebuilds a Category by reading values in exactly the order writeToParcel wrote them; each
     * boolean comes back from a byte, with any nonzero value meaning true.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        keyword = in.readString();
        playListCode = in.readString();
        isPlayList = in.readByte() != 0;
        sortOrder = in.readInt();
        images = in.readString();
        categoryType = in.readInt();
        youtubeApi = in.readByte() != 0;
        link = in.readString();
        isActive = in.readByte() != 0;
        dataLimit = in.readInt();
        dataLimitActive = in.readByte() != 0;
        opacityImage = in.readString();
        favouritesCount = in.readInt();
    }

    /**
     * Lets Android create Category instances, and arrays of them, when unparcelling.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getCategoryType() {
        return categoryType;
    }

    public int getDataLimit() {
        return dataLimit;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLink() {
        return link;
    }

    public ArrayList<CategoryItem> getCategoryDataList() {
        return categoryDataList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NewsArticle> getNewsList() {
        return newsList;
    }

    public String getOpacityImage() {
        return opacityImage;
    }

    public PanelVideoModel getPanelVideoModel() {
        return panelVideoModel;
    }

    public String getPlayListCode() {
        return playListCode;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean getDataLimitActive() {
        return dataLimitActive;
    }

    public boolean getIsPlayList() {
        return isPlayList;
    }

    public boolean getYoutubeApi() {
        return youtubeApi;
    }

    public void setIsActive(boolean active) {
        this.isActive = active;
    }

    public void setCategoryType(int category_type) {
        this.categoryType = category_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * setIsPlayList and setPlayListFlag both write the same isPlayList field, so either call has
     * the same effect.
     */
    public void setIsPlayList(boolean isPlaylist) {
        this.isPlayList = isPlaylist;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayListFlag(boolean isPlaylist) {
        this.isPlayList = isPlaylist;
    }

    public void setPlayListCode(String playlist_id) {
        this.playListCode = playlist_id;
    }

    /**
     * Writes fifteen values: ints as ints, strings as strings, and each boolean as one byte, 1 for
     * true and 0 for false. For example, isPlayList true is written as 1 and read back by the
     * Parcel constructor as 1 != 0, which is true. A new field must go at the same position here
     * and in that constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(keyword);
        dest.writeString(playListCode);
        dest.writeByte((byte) (isPlayList ? 1 : 0));
        dest.writeInt(sortOrder);
        dest.writeString(images);
        dest.writeInt(categoryType);
        dest.writeByte((byte) (youtubeApi ? 1 : 0));
        dest.writeString(link);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeInt(dataLimit);
        dest.writeByte((byte) (dataLimitActive ? 1 : 0));
        dest.writeString(opacityImage);
        dest.writeInt(favouritesCount);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Category() {
    }
}
