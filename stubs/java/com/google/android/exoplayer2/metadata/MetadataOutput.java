/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.metadata;

/** No media is parsed by the stand-in player, so no metadata is output. */
public interface MetadataOutput {
}
