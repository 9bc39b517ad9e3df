/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2;

/** The stand-in player renders nothing, so a factory only carries its settings. */
public interface RenderersFactory {
}
