/*
 * Wraps a Gson-read response that carries a category list under ListCategory and an AppsPackage
 * list under ListRedirections. Each getter returns its list, or null when the key was absent.
 */
package com.mt.cinemamoviesonline.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryRedirectionResponse {

    @Expose
    @SerializedName("ListCategory")
    ArrayList<Category> categories;

    @Expose
    @SerializedName("ListRedirections")
    ArrayList<AppsPackage> redirections;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<AppsPackage> getRedirections() {
        return redirections;
    }

}
