/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

/** Hears of data transfers; the stand-in player makes none. */
public interface TransferListener<S> {
}
