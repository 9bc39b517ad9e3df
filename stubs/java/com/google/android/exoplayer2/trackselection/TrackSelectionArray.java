/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.trackselection;

/** The selected tracks; the stand-in player selects none. */
public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}
