/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2;

/** Called by the player controls when playback is requested while the player is idle. */
public interface PlaybackPreparer {
    void preparePlayback();
}
