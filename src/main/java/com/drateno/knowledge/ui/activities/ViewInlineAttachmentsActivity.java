/*
 * Shows one remote attachment, chosen by the FILE_TYPE extra: either an image loaded through Glide
 * into a CustomTouchImageView, or a video streamed in a VideoView. Both requests send the client
 * id and the stored auth token as HTTP headers, read from preferences after BaseActivity.onCreate
 * has injected them. The progress bar stays visible until the image or video has loaded or failed.
 * For video, onPause saves the playback position, onResume and onPrepared restore it, and onStop
 * stops playback.
 */
package com.drateno.knowledge.ui.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drateno.knowledge.custom.CustomTouchImageView;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class ViewInlineAttachmentsActivity extends BaseActivity {

    @BindView(R.id.attachmentImageView)
    CustomTouchImageView attachmentImageView;
    @BindView(R.id.attachmentVideoView)
    VideoView attachmentVideoView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private String fileType;
    private String filePath;
    private String token;
    private String tokenHeaderName;
    private Unbinder unbinder;
    private MediaController mediaController;

    private String logTag = ViewInlineAttachmentsActivity.class.getSimpleName();
    /**
     * Playback position in milliseconds, saved in onPause. It is -1 until then, and any value of 0
     * or less makes playback seek to 1 ms instead.
     */
    private int seekPosition = -1;

    private void loadVideo() {
        AppLogger.logDebug(logTag, "loadVideo()");
        attachmentImageView.setVisibility(View.GONE);
        attachmentVideoView.setVisibility(View.VISIBLE);

        // Passing false leaves out the fast-forward and rewind buttons.
        mediaController = new MediaController(this, false);
        mediaController.setAnchorView(attachmentVideoView);
        attachmentVideoView.setMediaController(mediaController);
        attachmentVideoView.requestFocus();

        // The video is streamed with the client id and the auth token sent as request headers
        Uri uri = Uri.parse(filePath);
        Map<String, String> map = new HashMap<>();
        map.put("client-id", AppConstants.CLIENT_ID);
        map.put(tokenHeaderName, token);
        // tokenHeaderName and token must already be set, which onCreate does before calling this
        // method.
        attachmentVideoView.setVideoURI(uri, map);
        attachmentVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                // On first load seekPosition is -1, so playback starts at 1 ms. After a pause it
                // resumes at the saved position.
                if (seekPosition > 0) {
                    attachmentVideoView.seekTo(seekPosition);
                } else {
                    attachmentVideoView.seekTo(1);
                }
                // A failure to start is logged and not rethrown, so the screen stays open.
                try {
                    attachmentVideoView.start();
                } catch (Exception e) {
                    AppLogger.logErrorWithException(logTag, "error :", e);
                }
            }
        });

        attachmentVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLogger.logDebug(logTag, "video view on error " + what + " " + extra);
                progressBar.setVisibility(View.GONE);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own; only the progress bar disappears.
                return true;
            }
        });
    }

    private void loadImage() {
        AppLogger.logDebug(logTag, "loadImage()");
        attachmentVideoView.setVisibility(View.GONE);
        attachmentImageView.setVisibility(View.VISIBLE);
        // LazyHeaders attaches the same two headers as the video request to the image download.
        GlideUrl model = new GlideUrl(filePath, new LazyHeaders.Builder()
                .addHeader("client-id", AppConstants.CLIENT_ID)
                .addHeader(tokenHeaderName, token)
                .build());

        // Hides the progress bar once loading has finished, successfully or not
        RequestListener<GlideUrl, GlideDrawable> requestListener =
                new RequestListener<GlideUrl, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrl model,
                    Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on to set the image into the target as usual.
                return false;
            }

            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target,
                    boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false here lets Glide apply its own failure handling to the target.
                return false;
            }
        };

        Glide.with(this)
                .load(model)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5F)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(requestListener)
                .into(attachmentImageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_inline_attachment);
        ButterKnife.bind(this);
        unbinder = ButterKnife.bind(this);
        // The header name falls back to "x-kapps-token" when no key is stored, and the token to
        // empty (not signed in: Glide cannot take a null header value).
        tokenHeaderName = preferences.getString("PREF_TOKEN_KEY", "x-kapps-token");
        token = preferences.getString("PREF_TOKEN", "");
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with FILE_TYPE and FILE_PATH. fileType is
        // dereferenced here and in every lifecycle callback below.
        fileType = extras.getString("FILE_TYPE");
        filePath = extras.getString("FILE_PATH");
        // Any type other than "image", compared ignoring case, is treated as video.
        if (fileType.equalsIgnoreCase("image")) {
            loadImage();
        } else {
            loadVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the three view fields bound in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!fileType.equalsIgnoreCase("image") && attachmentVideoView != null) {
            // The position is saved before pausing, so onResume or the next onPrepared can seek
            // back to it.
            seekPosition = attachmentVideoView.getCurrentPosition();
            attachmentVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!fileType.equalsIgnoreCase("image")) {
            if (seekPosition > 0) {
                attachmentVideoView.seekTo(seekPosition);
            } else {
                attachmentVideoView.seekTo(1);
            }
            try {
                // resume reopens the video after onStop's stopPlayback, which leads to onPrepared
                // running again.
                attachmentVideoView.resume();
            } catch (Exception e) {
                AppLogger.logErrorWithException(logTag, "error :", e);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!fileType.equalsIgnoreCase("image") && attachmentVideoView != null) {
            // Releases the player. This runs after onPause, so the position has already been
            // saved.
            attachmentVideoView.stopPlayback();
        }
    }
}
