/*
 * Carries an app package's configuration as Gson parses it from JSON. It covers identity and sort
 * order, active and suspend flags, and playlist and search addresses for several media services.
 * It also holds ad unit identifiers, a theme, a banner configuration, wallpaper categories, and
 * the lists of panels and top banners. Each field is private with a getter and no setter, so after
 * parsing the object is only read.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppsPackage {


    @SerializedName("DailyMotionSearchUrl")
    @Expose
    private String dailyMotionSearchUrl;
    @SerializedName("YoutubePlayListUrl")
    @Expose
    private String youtubePlayListUrl;
    @SerializedName("YoutubeSearchUrl")
    @Expose
    private String youtubeSearchUrl;
    @SerializedName("PlayerActive")
    @Expose
    private boolean playerActive;
    @SerializedName("Suspend")
    @Expose
    private boolean suspend;
    @SerializedName("SoundCloudSearchUrl")
    @Expose
    private String soundCloudSearchUrl;
    @SerializedName("SoundCloudPlayListUrl")
    @Expose
    private String soundCloudPlayListUrl;
    @SerializedName("UnityProjectID")
    @Expose
    private String unityProjectId;
    /**
     * The numeric ID key; packageId is a separate string taken from PackageID.
     */
    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("SortOrder")
    @Expose
    private int sortOrder;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PackageID")
    @Expose
    private String packageId;
    @SerializedName("Images")
    @Expose
    private String images;
    @SerializedName("IsActive")
    @Expose
    private boolean isActive;
    /*AD Mob*/
    @SerializedName("AdMobAppID")
    @Expose
    private String adMobAppId;

    @SerializedName("AdMobBannerID")
    @Expose
    private String adMobBannerId;
    @SerializedName("AdMobIntersitialID")
    @Expose
    private String adMobIntersitialId;

    @SerializedName("AdmobOpenAdID")
    @Expose
    private String admobOpenAdId;

    @SerializedName("AdMobNativeID")
    @Expose
    private String adMobNativeId;

    /*Facebook AD*/
    @SerializedName("FacebookBannerID")
    @Expose
    private String facebookBannerId;
    @SerializedName("FacebookIntersitialID")
    @Expose
    private String facebookIntersitialId;
    @SerializedName("FacebookNativeID")
    @Expose
    private String facebookNativeId;
    @SerializedName("FBNativeBanner")
    @Expose
    private String fbNativeBanner;
    @SerializedName("FBMediumRectangle")
    @Expose
    private String fbMediumRectangle;
    /*Adsense*/
    @SerializedName("BackAdsEnabled")
    @Expose
    private boolean backAdsEnabled;
    /**
     * Theme and AdsenseAccess are nested JSON objects parsed into TopBarConfig and BannerConfig;
     * either stays null if its key is absent.
     */
    @SerializedName("Theme")
    @Expose
    private TopBarConfig theme;
    @SerializedName("AdsenseAccess")
    @Expose
    private BannerConfig adsenseAccess;

    @SerializedName("YoutubeApiKey")
    @Expose
    private String youtubeApiKey;

    /**
     * Unlike appPanels and topAppBanners this list has no initializer, so it is null when the key
     * is absent.
     */
    @SerializedName("MainWallPaperCategory")
    @Expose
    private ArrayList<MediaItem> mainWallPaperCategory;
    @SerializedName("EmbededUrl")
    @Expose
    private String embededUrl;
    @SerializedName("Disclaimer")
    @Expose
    private String disclaimer;
    @SerializedName("DailyMotionPlayListUrl")
    @Expose
    private String dailyMotionPlayListUrl;

    @SerializedName("AppPanels")
    @Expose
    private List<AppPanel> appPanels = new ArrayList<AppPanel>();

    @SerializedName("TopAppBanners")
    @Expose
    private List<BannerItem> topAppBanners = new ArrayList<BannerItem>();

    /**
     * Because Gson builds the object through this constructor, the list initializers run before
     * the JSON values are set.
     */
    public AppsPackage() {
    }

    public ArrayList<MediaItem> getMainWallPaperCategory() {
        // Returns the list itself, so changes a caller makes are seen by every other holder of
        // this object.
        return mainWallPaperCategory;
    }

    public String getYoutubeApiKey() {
        return youtubeApiKey;
    }

    public String getYoutubePlayListUrl() {
        return youtubePlayListUrl;
    }

    public String getYoutubeSearchUrl() {
        return youtubeSearchUrl;
    }

    public boolean isBackAdsEnabled() {
        return backAdsEnabled;
    }

    /**
     * Reflects only the IsActive key; isSuspend and isPlayerActive are read from their own keys
     * and are not combined with it.
     */
    public boolean isActive() {
        return isActive;
    }

    public boolean isPlayerActive() {
        return playerActive;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public String getAdMobAppId() {
        return adMobAppId;
    }

    public String getAdMobBannerId() {
        return adMobBannerId;
    }

    public String getAdMobIntersitialId() {
        return adMobIntersitialId;
    }

    public String getAdMobNativeId() {
        return adMobNativeId;
    }

    public String getAdmobOpenAdId() {
        return admobOpenAdId;
    }

    public BannerConfig getAdsenseAccess() {
        return adsenseAccess;
    }

    public List<AppPanel> getAppPanels() {
        // The stored list is returned directly, not a copy.
        return appPanels;
    }

    public String getDailyMotionPlayListUrl() {
        return dailyMotionPlayListUrl;
    }

    public String getDailyMotionSearchUrl() {
        return dailyMotionSearchUrl;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getEmbededUrl() {
        return embededUrl;
    }

    public String getFacebookBannerId() {
        return facebookBannerId;
    }

    public String getFacebookIntersitialId() {
        return facebookIntersitialId;
    }

    public String getFbMediumRectangle() {
        return fbMediumRectangle;
    }

    public String getFbNativeBanner() {
        return fbNativeBanner;
    }

    public String getFacebookNativeId() {
        return facebookNativeId;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSoundCloudPlayListUrl() {
        return soundCloudPlayListUrl;
    }

    public String getSoundCloudSearchUrl() {
        return soundCloudSearchUrl;
    }

    public TopBarConfig getTheme() {
        return theme;
    }

    public List<BannerItem> getTopAppBanners() {
        return topAppBanners;
    }

    public String getUnityProjectId() {
        return unityProjectId;
    }
}
