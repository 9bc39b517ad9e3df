/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player without decoders: it keeps the prepared media, play-when-ready, window and position
 * (which runs on the clock while ready and playing) and the playback state, and tells its
 * listeners of each change. Prepared media is ready once the player's looper runs again, since
 * nothing is loaded; it never ends, as no duration is known.
 */
public class SimpleExoPlayer implements Player {
    /**
     * Only kept for toString; ExoPlayer builds its renderers from this factory.
     */
    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    /** Kept as handed in; without decoders they receive no metadata, audio or video events. */
    private final List<Object> debugListeners = new ArrayList<>();

    private MediaSource mediaSource;
    private int prepareCount;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    private long positionTakenAtMs = SystemClock.elapsedRealtime();
    private boolean released;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * ExoPlayer loads the media and reports its tracks, timeline and errors, but here no listener
     * ever hears onTracksChanged or onPlayerError, and each call bumps prepareCount so an earlier
     * pending ready does nothing.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
            positionTakenAtMs = SystemClock.elapsedRealtime();
        }
        setState(STATE_BUFFERING);
        final int prepared = ++prepareCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && prepared == prepareCount) {
                    setState(STATE_READY);
                }
            }
        });
    }

    public void addMetadataOutput(MetadataOutput output) {
        debugListeners.add(output);
    }

    public void addAudioDebugListener(AudioRendererEventListener listener) {
        debugListeners.add(listener);
    }

    public void addVideoDebugListener(VideoRendererEventListener listener) {
        debugListeners.add(listener);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            takePosition();
            this.playWhenReady = playWhenReady;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        // An unset position means 0 here; ExoPlayer seeks to the window's default position
        // instead, checks the window index and goes back to buffering.
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
        positionTakenAtMs = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getContentPosition() {
        long elapsed = playbackState == STATE_READY && playWhenReady
                ? SystemClock.elapsedRealtime() - positionTakenAtMs : 0;
        return positionMs + elapsed;
    }

    /** Stops the player for good; its listeners hear the idle state once more, then nothing. */
    @Override
    public void release() {
        if (!released) {
            released = true;
            handler.removeCallbacksAndMessages(null);
            setState(STATE_IDLE);
            listeners.clear();
            debugListeners.clear();
        }
    }

    private void takePosition() {
        positionMs = getContentPosition();
        positionTakenAtMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        if (playbackState != state) {
            takePosition();
            playbackState = state;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    /** What the player holds, as its view shows it. */
    @Override
    public String toString() {
        String[] states = {"idle", "buffering", "ready", "ended"};
        return (mediaSource == null ? "no media" : "media " + mediaSource) + ", " + renderersFactory
                + ", " + states[playbackState - 1]
                + (playWhenReady ? ", playing" : ", paused") + ", window " + windowIndex + " at "
                + getContentPosition() + " ms" + (released ? ", released" : "");
    }
}
