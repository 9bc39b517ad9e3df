/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.util;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/** Logs the player's events to logcat. */
public class EventLogger implements Player.EventListener, MetadataOutput, AudioRendererEventListener,
        VideoRendererEventListener, MediaSourceEventListener, DefaultDrmSessionEventListener {
    private static final String TAG = "EventLogger";
    private static final String[] STATES = {"I", "B", "R", "E"};

    final MappingTrackSelector trackSelector;
    private final long startTimeMs = SystemClock.elapsedRealtime();

    public EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Logs only the time, where ExoPlayer's logger also lists each track group and selection.
        Log.d(TAG, "tracksChanged [" + time() + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A state outside 1 to 4 throws ArrayIndexOutOfBoundsException here, where ExoPlayer's
        // logger prints "?" for it.
        Log.d(TAG, "state [" + time() + ", " + playWhenReady + ", " + STATES[playbackState - 1] + "]");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Logs the reason as a number, where ExoPlayer's logger names it.
        Log.d(TAG, "positionDiscontinuity [" + reason + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed [" + time() + "]", error);
    }

    private String time() {
        return String.format(java.util.Locale.US, "%.2f", (SystemClock.elapsedRealtime() - startTimeMs) / 1000f);
    }
}
