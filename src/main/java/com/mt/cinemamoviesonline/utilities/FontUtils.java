/*
 * Loads the bold, light and regular Lato typefaces from the Fonts asset folder the first time each
 * is asked for, then reuses the cached object. The context matters only on that first call.
 * Because the fields are public, setting one to null makes the next getter load it again.
 */
package com.mt.cinemamoviesonline.utilities;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    public static Typeface boldTypeface;
    public static Typeface lightTypeface;
    public static Typeface regularTypeface;

    public static Typeface getBoldTypeface(Context context) {
        if (FontUtils.boldTypeface == null) {
            FontUtils.boldTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Bold.ttf");
        }
        return FontUtils.boldTypeface;
    }
    public static Typeface getLightTypeface(Context context) {
        if (FontUtils.lightTypeface == null) {
            FontUtils.lightTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        }
        return FontUtils.lightTypeface;
    }

    public static Typeface getRegularTypeface(Context context) {
        if (FontUtils.regularTypeface == null) {
            FontUtils.regularTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        }
        return FontUtils.regularTypeface;
    }

}
