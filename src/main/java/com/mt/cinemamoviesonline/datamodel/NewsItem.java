/*
 * Represents a news entry parsed by Gson from JSON and passed between Android components as a
 * Parcelable. Equality and hash code depend only on the title, so two entries with the same title
 * count as one in sets and maps. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order: id, title, short description, type id, image, source name, date, then
 * active and featured as one byte each. pinned and allListOfImages are not parcelled, so a
 * restored copy has pinned false and a null image list.
 */
package com.mt.cinemamoviesonline.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsItem implements Parcelable{

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("ShortDesc")
    @Expose
    private String shortDesc;
    @SerializedName("TypeID")
    @Expose
    private int typeId;
    @SerializedName("Dated")
    @Expose
    private String dated;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("SourceName")
    @Expose
    private String sourceName;
    @SerializedName("Active")
    @Expose
    private boolean active;
    @SerializedName("AllListOfImages")
    @Expose
    List<String>allListOfImages;

    /**
     * featured and pinned carry no SerializedName or Expose annotation; in this class they are set
     * through their setters and, for featured, the five-argument constructor.
     */
    private boolean featured = false;

    private boolean pinned  = false;

    public String getImage() {
        return image;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTitle() {
        return title;
    }
    public boolean isPinned() {
        return pinned;
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * Two items count as equal when their titles match. A non-NewsItem argument is not equal, and
     * a null title on this item throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        NewsItem other = o instanceof NewsItem ? (NewsItem) o : null;
        if (other == null)
            return false;
        return getTitle().equals(other.getTitle());

    }

    @Override
    public int hashCode() {
        // A null title hashes to 0, and equal titles give equal hashes, which keeps hashCode
        // consistent with equals.
        return getTitle() == null ? 0 : getTitle().hashCode();
    }
    public NewsItem(){}


    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAllListOfImages(List<String> allListOfImages) {
        this.allListOfImages = allListOfImages;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.shortDesc);
        dest.writeInt(this.typeId);
        dest.writeString(this.image);
        dest.writeString(this.sourceName);
        dest.writeString(this.dated);
        // Each boolean is written as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
    }


    /**
     * Only featured is set here; pinned stays false.
     */
    public NewsItem(int id, String title, String image, boolean featured,String sourceName ) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.featured = featured;
        this.sourceName = sourceName;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading shortDesc before title, for
     * example, would put the title text into shortDesc.
     */
    protected NewsItem(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.shortDesc = in.readString();
        this.typeId = in.readInt();
        this.image = in.readString();
        this.sourceName = in.readString();
        this.dated = in.readString();
        this.active = in.readByte() != 0;
        this.featured = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild NewsItem objects; newArray returns
     * an array of nulls of the given size.
     */
    public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

    }
