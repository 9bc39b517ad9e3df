/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.drm;

/** No licence is requested by the stand-in player, so no DRM session events are sent. */
public interface DefaultDrmSessionEventListener {
}
