// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A progressive media file at a URI. Preparing it checks that the media can be opened (the file
 * exists, or the HTTP answer is a success) and gives one track group of its MIME type when that
 * is audio or video; no sample is read.
 */
public final class ExtractorMediaSource implements MediaSource {

    /** Load error listener; the app passes none. */
    public interface EventListener {
    }

    private final Uri uri;

    /**
     * The data source and extractors factories are ignored: the URI is opened directly, not
     * through them.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    @Override
    public TrackGroupArray prepareSource() throws IOException {
        String scheme = uri.getScheme();
        String mimeType;
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new FileNotFoundException(uri.toString());
            }
            mimeType = null;
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                int responseCode = connection.getResponseCode();
                if (responseCode < 200 || responseCode > 299) {
                    throw new IOException("Response code: " + responseCode);
                }
                mimeType = connection.getContentType();
            } finally {
                connection.disconnect();
            }
        } else {
            throw new IOException("Unsupported scheme: " + scheme);
        }
        if (mimeType == null || mimeType.startsWith("application/octet-stream")) {
            mimeType = URLConnection.guessContentTypeFromName(String.valueOf(uri.getLastPathSegment()));
        }
        if (mimeType != null && (mimeType.startsWith("video/") || mimeType.startsWith("audio/"))) {
            mimeType = mimeType.split(";")[0].trim();
            return new TrackGroupArray(new TrackGroup(Format.createSampleFormat("1", mimeType)));
        }
        return TrackGroupArray.EMPTY;
    }
}
