/*
 * Holds banner and interstitial ad settings parsed by Gson from JSON. Most screens get a boolean
 * status, read through an is-getter, and an integer type, read through a get-getter. With no
 * setters, values change only when Gson fills the object, and a missing key leaves 0 or false.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java supplies the default one that Gson can use.
 */
public class BannerConfig {
    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("MainPageBannerStatus")
    @Expose
    private boolean mainPageBannerStatus;
    @SerializedName("MainPageBannerType")
    @Expose
    private int mainPageBannerType;
    @SerializedName("VideoListingBannerType")
    @Expose
    private int videoListingBannerType;
    @SerializedName("WallpaperListingBannerStatus")
    @Expose
    private boolean wallpaperListingBannerStatus;
    @SerializedName("WallpaperListingBannerType")
    @Expose
    private int wallpaperListingBannerType;
    @SerializedName("AudioPDFListingBannerStatus")
    @Expose
    private boolean audioPdfListingBannerStatus;
    @SerializedName("AudioPDFListingBannerType")
    @Expose
    private int audioPdfListingBannerType;
    @SerializedName("InsertialStatus")
    @Expose
    private boolean insertialStatus;
    @SerializedName("InsertialType")
    @Expose
    private int insertialType;
    /**
     * A plain integer from the JSON; this class applies no range or check to it.
     */
    @SerializedName("InsertialCounter")
    @Expose
    private int insertialCounter;
    /**
     * The only string field; every other value is a flag or a number.
     */
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("AudioPDFDetailBannerStatus")
    @Expose
    private boolean audioPdfDetailBannerStatus;
    @SerializedName("AudioPDFDetailBannerType")
    @Expose
    private int audioPdfDetailBannerType;
    @SerializedName("NewsDetailBannerStatus")
    @Expose
    private boolean newsDetailBannerStatus;
    @SerializedName("NewsDetailBannerType")
    @Expose
    private int newsDetailBannerType;

    public int getAudioPdfDetailBannerType() {
        return audioPdfDetailBannerType;
    }

    public int getAudioPdfListingBannerType() {
        return audioPdfListingBannerType;
    }

    public int getId() {
        return id;
    }

    public int getInsertialCounter() {
        return insertialCounter;
    }

    public int getInsertialType() {
        return insertialType;
    }

    public int getMainPageBannerType() {
        return mainPageBannerType;
    }

    public String getName() {
        return name;
    }

    public int getNewsDetailBannerType() {
        return newsDetailBannerType;
    }

    public int getVideoListingBannerType() {
        return videoListingBannerType;
    }

    public int getWallpaperListingBannerType() {
        return wallpaperListingBannerType;
    }

    public boolean isAudioPdfDetailBannerStatus() {
        return audioPdfDetailBannerStatus;
    }

    public boolean isAudioPdfListingBannerStatus() {
        return audioPdfListingBannerStatus;
    }

    public boolean isInsertialStatus() {
        return insertialStatus;
    }

    public boolean isMainPageBannerStatus() {
        return mainPageBannerStatus;
    }

    public boolean isNewsDetailBannerStatus() {
        return newsDetailBannerStatus;
    }

    public boolean isWallpaperListingBannerStatus() {
        return wallpaperListingBannerStatus;
    }
}
