/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.video;

/** No video is decoded by the stand-in player, so no video renderer events are sent. */
public interface VideoRendererEventListener {
}
