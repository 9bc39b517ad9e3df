/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/** DASH media by its manifest URI; the stand-in loads neither manifest nor chunks. */
public final class DashMediaSource implements MediaSource {
    final Uri manifestUri;
    final DefaultDashChunkSource.Factory chunkSourceFactory;
    final DataSource.Factory manifestDataSourceFactory;
    final Handler eventHandler;
    final MediaSourceEventListener eventListener;

    private DashMediaSource(Uri manifestUri, DefaultDashChunkSource.Factory chunkSourceFactory,
                            DataSource.Factory manifestDataSourceFactory, Handler eventHandler,
                            MediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.chunkSourceFactory = chunkSourceFactory;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public String toString() {
        return String.valueOf(manifestUri);
    }

    public static final class Factory {
        private final DefaultDashChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        /**
         * Keeps the handler and listener but never calls them; ExoPlayer posts load events to that
         * listener on that handler.
         */
        public DashMediaSource createMediaSource(Uri manifestUri, Handler eventHandler,
                                                 MediaSourceEventListener eventListener) {
            return new DashMediaSource(manifestUri, chunkSourceFactory, manifestDataSourceFactory, eventHandler,
                    eventListener);
        }
    }
}
