/* Stand-in for ExoPlayer 2.7 (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;

/**
 * Playback controls. As with the real library, the app may give them a layout named
 * exo_playback_control_view; views with the ids exo_play and exo_pause in it play and pause.
 */
public class PlayerControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private Player player;
    private PlaybackPreparer playbackPreparer;
    private VisibilityListener visibilityListener;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no such layout the view stays empty and has no buttons, unlike ExoPlayer, which
        // inflates its own.
        int layout = resId(context, "exo_playback_control_view", "layout");
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this);
        }
        bindButton("exo_play", true);
        bindButton("exo_pause", false);
    }

    static int resId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private void bindButton(String idName, final boolean play) {
        int id = resId(getContext(), idName, "id");
        View button = id == 0 ? null : findViewById(id);
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player == null) {
                        return;
                    }
                    if (play && player.getPlaybackState() == Player.STATE_IDLE && playbackPreparer != null) {
                        playbackPreparer.preparePlayback();
                    }
                    player.setPlayWhenReady(play);
                }
            });
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Stays shown until hide is called; ExoPlayer hides the controls again after a timeout.
     */
    public void show() {
        setShown(VISIBLE);
    }

    public void hide() {
        setShown(GONE);
    }

    private void setShown(int visibility) {
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(visibility);
            }
        }
    }
}
