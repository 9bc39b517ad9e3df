/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    final String userAgent;
    final TransferListener<? super DataSource> listener;

    /**
     * Only keeps its arguments; ExoPlayer's factory also builds HTTP data sources from them, which
     * this one cannot.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
