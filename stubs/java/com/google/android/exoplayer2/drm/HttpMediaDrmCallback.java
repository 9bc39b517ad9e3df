/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

/** Keeps the licence URL and the headers its key requests would carry. */
public final class HttpMediaDrmCallback {
    final String defaultLicenseUrl;
    final HttpDataSource.Factory dataSourceFactory;
    final Map<String, String> keyRequestProperties = new HashMap<>();

    public HttpMediaDrmCallback(String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * A null name or value is stored here; ExoPlayer's callback rejects it with
     * NullPointerException.
     */
    public void setKeyRequestProperty(String name, String value) {
        synchronized (keyRequestProperties) {
            keyRequestProperties.put(name, value);
        }
    }

    /** The licence URL and the names (not the values) of the headers its requests carry. */
    @Override
    public String toString() {
        synchronized (keyRequestProperties) {
            return "licence " + defaultLicenseUrl + " with " + keyRequestProperties.keySet();
        }
    }
}
