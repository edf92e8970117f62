/*
 * Holds app-wide static values that any class can read or reassign: advertising unit ids and
 * switches, preference key names, preference file names, server-relative resource folders, and a
 * few timing and playback settings. None of them is final, so the values below are only the
 * starting state. Empty ids, false flags, a null list and an index of -1 stay in place until other
 * code assigns them.
 */
package com.mt.cinemamoviesonline.global;

import java.util.ArrayList;

public class AppConstants {
    public static String admobNativeId = "";
    public static String admobOpenAdId = "";
    public static boolean downloadHintShown = false;
    public static boolean backAdsEnabled = false;
    public static String facebookBannerId = "";
    public static String facebookInterstitialId = "";
    public static String facebookNativeId = "";
    public static String facebookNativeBannerId = "";
    public static String facebookMediumRectangleId = "";
    public static boolean isPremiumUser = false;
    /**
     * Strings named like StartAppAccountIdKey are lookup names, not the ids themselves. The ids
     * they sit beside, such as startAppAccountId further down, start empty.
     */
    public static String StartAppAccountIdKey = "KeyStartAppAccountId";
    public static String StartAppIdKey = "KeyStartAppId";
    public static String AdmobAppIdKey = "KeyAdmobAppId";
    public static String BannerAdIdKey = "KeyBannerAdId";
    public static String OpenAdIdKey = "KeyOpenAdId";
    public static String InterstitialAdIdKey = "KeyInterstitialAdId";
    public static String NativeAdUnitIdKey = "KeyNativeAdUnitId";
    public static String FacebookBannerIdKey = "KeyFacebookBannerID";
    public static String FacebookInterstitialIdKey = "KeyFacebookIntersitialID";
    public static String FacebookNativeIdKey = "KeyFacebookNativeID";
    public static String FacebookNativeBannerIdKey = "KeyFacebookNativeBannerID";
    public static String FacebookNativeBlockIdKey = "KeyFacebookNativeBlockID";
    public static String TooltipMessageKey = "KeyTooltipMessage";
    /**
     * fadeInMillis and adDelayMillis are in milliseconds: 1000 is one second and 1100 is 1.1
     * seconds.
     */
    public static int interstitialFrequency = 1;
    public static String versionCode = "1";
    public static boolean isFirstLaunch = false;
    /**
     * Folder paths are relative and end in a slash, so a file name can be appended directly. For
     * example, AppImagePath + "a.png" gives "Images/Apps/a.png".
     */
    public static String MainServicePath = "MainService/";
    public static int fadeInMillis = 1000;
    public static String CategoryImagePath = "Images/Apps/Category/";
    /**
     * The push-token code saves the FCM token under RegistrationKey and the device country under
     * CountryCodeKey.
     */
    public static String RegistrationKey = "RegistrationKey";
    public static String AppBannerImagePath = "Images/Apps/AppBanner/";
    public static String CountryCodeKey = "CountryCodeKey";
    public static String AppImagePath = "Images/Apps/";
    /**
     * adNetworkIndex starts at 0 while adNetworks starts null, so indexing the list before it is
     * assigned throws NullPointerException.
     */
    public static int adNetworkIndex = 0;
    public static String CategoryDataImagePath = "Images/Apps/CategoryData/";
    public static String ThemeOpacityPath = "Images/Theme/Opacity/";
    public static ArrayList<String> adNetworks = null;
    public static String WallpapersPath = "SourceFiles/Wallpapers/";
    public static String PdfPath = "SourceFiles/PDF/";
    /**
     * Holds the same text as CategoryDataImagePath, but it is a separate field: reassigning one
     * leaves the other unchanged.
     */
    public static String CategoryDataImagePathAlt = "Images/Apps/CategoryData/";
    public static String Mp3Path = "SourceFiles/MP3/";
    public static String ThemeBackgroundPath = "Images/Theme/Backgroud/";
    public static String AppMainImagePath = "Images/Apps/Main/";
    public static String NewsImagePath = "Images/News/";
    public static String PrefsFileName = "MyPrefsFile";
    public static String AdsensePrefsName = "AdsensePrefs";
    public static String ExtraPrefsName = "ExtraPrefs";
    /**
     * -1 is below every list index, so it cannot match a real position until a song is chosen.
     */
    public static int selectedSongIndex = -1;
    public static int adDelayMillis = 1100;
    public static String UnityProjectIdKey = "KeyUnityProjectID";
    public static String unityProjectId = "";
    public static String startAppAccountId = "";
    public static String startAppId = "";
    public static String admobAppId = "";
    public static String admobBannerId = "";
    public static String admobInterstitialId = "";
}
