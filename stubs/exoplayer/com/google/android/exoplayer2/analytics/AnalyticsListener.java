// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.analytics;

/** Receives analytics events; the stand-in player sends none. */
public interface AnalyticsListener {
}
