/*
 * Pairs a source string, fixed when the holder is built, with a Bitmap that is filled in later
 * through setBitmap; until then getBitmap returns null.
 */
package com.mt.cinemamoviesonline.datamodel;

import android.graphics.Bitmap;

public class BitmapHolder {
    Bitmap bitmap;
    String source;

    public BitmapHolder(String source){
        this.source = source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getSource() {
        return source;
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }
}
