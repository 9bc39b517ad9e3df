/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.audio;

/** No audio is decoded by the stand-in player, so no audio renderer events are sent. */
public interface AudioRendererEventListener {
}
