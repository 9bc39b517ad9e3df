/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.source;

/** Media the player can prepare; nothing is loaded, and toString names the media. */
public interface MediaSource {
}
