/*
 * Static helpers. One checks whether a service with a given class name is running, two compare the
 * device's SDK level with fixed Android versions, and one copies category items into the NewsItem
 * form used by the audio code. songQueue is a process-wide list.
 */
package com.mt.cinemamoviesonline.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.mt.cinemamoviesonline.datamodel.CategoryItem;
import com.mt.cinemamoviesonline.datamodel.NewsItem;

import java.util.ArrayList;

/**
 * Device and service checks, and the audio queue.
 */
public class DeviceUtils {
    /** The queue that "add to queue" fills. */
    public static ArrayList<NewsItem> songQueue = new ArrayList<>();

    /**
     * Compares className with the fully qualified class name of each running service the system
     * reports. Integer.MAX_VALUE asks for as many entries as the system will give.
     */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Copies each item's fields into a new NewsItem, keeping the input order. A null input gives
     * an empty list rather than null, so callers can loop over the result directly.
     */
    public static ArrayList<NewsItem> toVideoItems(ArrayList<CategoryItem> categoryItems) {
        ArrayList<NewsItem> items = new ArrayList<>();
        if (categoryItems == null)
            return items;
        for (CategoryItem categoryItem : categoryItems) {
            NewsItem item = new NewsItem();
            item.setId(categoryItem.getId());
            item.setTitle(categoryItem.getTitle());
            item.setShortDesc(categoryItem.getShortDesc());
            item.setImage(categoryItem.getImage());
            item.setSourceName(categoryItem.getSourceName());
            item.setTypeId(categoryItem.getTypeId());
            item.setActive(categoryItem.isActive());
            item.setAllListOfImages(categoryItem.getAllImages());
            items.add(item);
        }
        return items;
    }
}
