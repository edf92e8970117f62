package com.mt.cinemamoviesonline.dbmanager;

import android.content.Context;

/**
 * The adapters construct one and keep nothing of it; no table is read or written anywhere.
 */
public class DatabaseHelper {

    /**
     * The context is neither used nor kept, so constructing one has no effect.
     */
    public DatabaseHelper(Context context) {
    }
}
