/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

/** A source of media data; the stand-in player reads none, so factories only keep their settings. */
public interface DataSource {
    interface Factory {
    }
}
