/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.source;

/** The track groups of prepared media; the stand-in player reads no tracks, so it reports none. */
public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}
