package com.mt.cinemamoviesonline.allactivities;

import com.google.android.exoplayer2.source.d0;

/**
 * Implements d0 with no body of its own.
 */
class EmptyMediaSourceListener implements d0 {
}
