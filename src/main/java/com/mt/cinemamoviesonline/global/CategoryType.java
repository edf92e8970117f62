package com.mt.cinemamoviesonline.global;

/**
 * Category types as the server sends them in Category.CategoryType; the same numbers are the
 * RecyclerView view types of the category lists (404 and 505 are taken there).
 */
public class CategoryType {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int PDF = 3;
    public static final int AUDIO = 4;
    public static final int WEB = 5;
    public static final int SEARCH = 6;
    public static final int APP = 7;
    /**
     * New values must not clash with 404 or 505, the other view types used by the category lists.
     */
    public static final int ADMOB_AD = 8;
    public static final int FB_AD = 9;
}
