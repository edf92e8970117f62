package com.mt.cinemamoviesonline.allactivities;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

/**
 * Implements MediaSourceEventListener with no body of its own.
 */
class EmptyMediaSourceListener implements MediaSourceEventListener {
}
