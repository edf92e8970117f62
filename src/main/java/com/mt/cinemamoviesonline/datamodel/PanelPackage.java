/*
 * Links a panel to an app package as parsed by Gson, holding the panel id, the package id and its
 * sort order, the nested AppsPackage object and the OpacityImage string. All values are read
 * through getters.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelPackage {

    @SerializedName("ID")
    @Expose
    private int id;

    @SerializedName("PanelID")
    @Expose
    private int panelId;

    @SerializedName("AppsPackageID")
    @Expose
    private int appsPackageId;

    @SerializedName("AppPackageIDSortOrder")
    @Expose
    private int appPackageIdSortOrder;


    /**
     * The full object parsed from the AppsPackage key, kept apart from appsPackageId, which holds
     * only the number; nothing here checks that the two agree.
     */
    @SerializedName("AppsPackage")
    @Expose
    private AppsPackage appsPackage;

    @SerializedName("OpacityImage")
    @Expose
    String opacityImage;

    public PanelPackage() {

    }

    public AppsPackage getAppsPackage() {
        return appsPackage;
    }

    public int getAppPackageIdSortOrder() {
        return appPackageIdSortOrder;
    }

    public int getAppsPackageId() {
        return appsPackageId;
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
}
