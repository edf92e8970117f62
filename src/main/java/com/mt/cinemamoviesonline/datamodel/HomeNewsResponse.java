/*
 * Wraps a Gson-read response with a news article list under ListNews and an AppsPackage list under
 * ListRedirections, both handed back unchanged by the two getters.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeNewsResponse {

    @Expose
    @SerializedName("ListNews")
    ArrayList<NewsArticle> newsList;

    @Expose
    @SerializedName("ListRedirections")
    ArrayList<AppsPackage> redirections;

    public ArrayList<AppsPackage> getRedirections() {
        return redirections;
    }

    public ArrayList<NewsArticle> getNewsList() {
        return newsList;
    }

}
