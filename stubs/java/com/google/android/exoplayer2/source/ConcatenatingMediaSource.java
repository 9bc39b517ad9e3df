/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.source;

import java.util.Arrays;

public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    /**
     * No null check on sources, unlike ExoPlayer.
     */
    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public String toString() {
        return Arrays.toString(mediaSources);
    }
}
