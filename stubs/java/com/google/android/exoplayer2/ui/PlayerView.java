/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;

/**
 * Shows a player: a video surface (nothing is drawn on it, as nothing is decoded), a line naming
 * the media the player holds and its state (also the view's content description), and the
 * controls (id exo_controller), which a tap shows or hides.
 */
public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final TextView mediaView;
    private final PlayerControlView controller;
    private final Player.EventListener componentListener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateMedia();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateMedia();
        }
    };
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaView = new TextView(context);
        mediaView.setTextColor(Color.WHITE);
        addView(mediaView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controller = new PlayerControlView(context);
        int controllerId = PlayerControlView.resId(context, "exo_controller", "id");
        if (controllerId != 0) {
            controller.setId(controllerId);
        }
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        controller.setPlayer(player);
        if (player != null) {
            // Unlike ExoPlayer, the controls are not shown or hidden as playback state changes;
            // only a tap does that.
            player.addListener(componentListener);
        }
        updateMedia();
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        controller.setPlaybackPreparer(playbackPreparer);
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    /**
     * The player is never given this surface, unlike ExoPlayer's view, which sets it as the video
     * output.
     */
    public View getVideoSurfaceView() {
        return surfaceView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (player == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controller.isVisible()) {
            controller.hide();
        } else {
            controller.show();
        }
        return true;
    }

    private void updateMedia() {
        String text = player == null ? "" : player.toString();
        mediaView.setText(text);
        setContentDescription(text);
    }
}
