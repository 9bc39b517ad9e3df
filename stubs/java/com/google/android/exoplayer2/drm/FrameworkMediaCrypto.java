/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.drm;

/** The crypto type of framework DRM sessions; the stand-in player opens none. */
public final class FrameworkMediaCrypto {
    private FrameworkMediaCrypto() {
    }
}
