/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

/** Keeps the scheme, the platform DRM and the licence callback for the player's sessions. */
public class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {
    final UUID uuid;
    final FrameworkMediaDrm mediaDrm;
    final HttpMediaDrmCallback callback;
    final HashMap<String, String> optionalKeyRequestParameters;
    final Handler eventHandler;
    final DefaultDrmSessionEventListener eventListener;
    final boolean multiSession;

    /**
     * Only keeps its arguments; ExoPlayer's manager opens and releases DRM sessions and requests
     * keys, none of which happens here.
     */
    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
                                    HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler,
                                    DefaultDrmSessionEventListener eventListener, boolean multiSession) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
        this.optionalKeyRequestParameters = optionalKeyRequestParameters;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.multiSession = multiSession;
    }

    @Override
    public String toString() {
        return "DRM " + uuid + ", " + callback;
    }
}
