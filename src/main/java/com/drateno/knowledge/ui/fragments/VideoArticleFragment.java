/*
 * Shows one article: its name, date and folder in text views, its body in a WebView, and a
 * DRM-protected DASH video that plays in a fullscreen dialog. onCreateView gets the Article, fills
 * the header and toolbar, sets up the WebView and the player view, and starts a task that later
 * adds the parent folder name as toolbar subtitle. Tapping the background image runs
 * VideoDetailsTask; onVideoDetails stores the license info, builds or reuses the player through
 * initializePlayer and opens the dialog. The player, the resume position, needsPrepare, isFetching
 * and isFullscreen are shared between the lifecycle callbacks, the player listener and the task
 * callbacks. The network receiver is registered in onStart and removed in onStop, and the player
 * is paused in onPause and released in onDestroy.
 */
package com.drateno.knowledge.ui.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.custom.BoldTextView;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ContentLicense;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.receiver.NetworkChangeReceiver;
import com.drateno.knowledge.tasks.GetParentFolderNameTask;
import com.drateno.knowledge.tasks.VideoDetailsTask;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.TokenStore;
import com.drateno.knowledge.util.UIUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;

/**
 * Acts as its own listener for the player controls, the retry preparer, both background tasks and
 * network changes, so all their callbacks land on this instance and share its fields.
 */
public class VideoArticleFragment extends android.support.v4.app.Fragment implements com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlaybackPreparer,
        GetParentFolderNameTask.ParentFolderNameCallback, VideoDetailsTask.VideoDetailsListener,
        NetworkChangeReceiver.NetworkChangeListener {

    private static final String TAG = "VideoArticleFragment";

    @BindView(R.id.pageInfoWV)
    WebView pageInfoWV;
    @BindView(R.id.articleNameTV)
    BoldTextView articleNameTV;
    @BindView(R.id.lastPublishedDateTV)
    FontTextView lastPublishedDateTV;
    @BindView(R.id.folderNameTV)
    FontTextView folderNameTV;
    @BindView(R.id.player_view)
    SimpleExoPlayerView simpleExoPlayerView;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.imageBgIV)
    ImageView imageBgIV;
    @BindView(R.id.videoParentLL)
    LinearLayout videoParentLL;
    @BindView(R.id.blackLL)
    LinearLayout blackLL;

    private Unbinder unbinder;
    /**
     * License URL, token and stream URL from VideoDetailsTask; null until onVideoDetails, and
     * initializePlayer reads it, so a player can only be built after a successful fetch.
     */
    private ContentLicense videoInfo;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Found in the controller layout and hidden by bindFullscreenControls.
     */
    private FrameLayout fullscreenButton;
    private ImageView fullscreenIcon;
    /**
     * Holds the player view for the rest of the view's life once createFullscreenDialog has moved
     * it there.
     */
    private Dialog fullscreenDialog;
    /**
     * Created in setUpPlayerView on the thread that runs it; the DRM session manager and media
     * source deliver their events through it, so it must exist before initializePlayer.
     */
    private Handler mainHandler;


    private Article article;
    /**
     * Used as toolbar subtitle; stays empty until onParentFolderNameLoaded gives a non-null name.
     */
    private String parentFolderName = "";
    /**
     * True while a VideoDetailsTask is running; onClick starts no second fetch while it is set,
     * and both task callbacks clear it.
     */
    private boolean isFetching;
    /**
     * Set by enterFullscreen and cleared by exitFullscreen; it decides back handling, reconnect
     * resumes and landscape auto-entry.
     */
    private boolean isFullscreen;
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    private String videoId;
    private Toolbar toolbar;
    /**
     * Last track groups seen by onTracksChanged, so the unsupported-track toasts appear once per
     * new set of tracks rather than on every event.
     */
    private TrackGroupArray lastTrackGroups;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private com.google.android.exoplayer2.util.EventLogger eventLogger;
    /**
     * Set after a player error and cleared once a source is prepared; while set, position jumps
     * update the stored resume position.
     */
    private boolean needsPrepare;
    /**
     * Taken from the released player and applied to the next one, so a new player keeps the play
     * or pause choice.
     */
    private boolean playWhenReady;
    /**
     * -1 means there is no resume point; initializePlayer only seeks when this differs from -1.
     */
    private int resumeWindowIndex;
    private long resumePosition;
    private SimpleExoPlayer player;
    /**
     * One static manager shared by every instance; setUpPlayerView installs it as the process-wide
     * default cookie handler.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * Shared by adaptive track selection and by data source factories built with the meter, so
     * their transfer rates feed one estimate.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    static {
        // Accepts only cookies whose domain matches the host that sent them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Binding must come first because showArticle writes to the bound views, and the Article must
     * be known before showArticle and the id extraction read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logInfo(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.video_article_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        networkReceiver = new NetworkChangeReceiver(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no counter stored, -1 is passed to TokenStore.
            int dataCounter = arguments.getInt("KEY_DATA_COUNTER", -1);
            // TokenStore keeps only the latest article: the arguments keep this one for a recreated view
            if (!arguments.containsKey("KEY_ARTICLE")) arguments.putParcelable("KEY_ARTICLE", TokenStore.getInstance().getRequest(dataCounter));
            article = arguments.getParcelable("KEY_ARTICLE");
        }
        // Also creates the fullscreen dialog and moves the player view into it.
        showArticle(article);
        // May be null, and fetchVideoDetails then does nothing.
        videoId = KnowledgeUtils.extractVideoImageId(article.getText());
        // The result arrives later in onParentFolderNameLoaded or onParentFolderNameError.
        loadParentFolderName();
        return view;
    }


    /**
     * Builds a session manager whose license requests go to licenseUrl with the token as
     * Authorization header, through an HTTP factory without the bandwidth meter. Its events go to
     * eventLogger on mainHandler, so initializePlayer creates eventLogger before calling this and
     * setUpPlayerView has already created mainHandler.
     */
    private com.google.android.exoplayer2.drm.DrmSessionManager<FrameworkMediaCrypto>
    createDrmSessionManager(UUID uuid, String licenseUrl, String token, boolean multiSession) throws UnsupportedDrmException {
        com.google.android.exoplayer2.drm.HttpMediaDrmCallback drmCallback = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(
                licenseUrl,
                buildHttpDataSourceFactory(false));
        drmCallback.setKeyRequestProperty("Authorization", token);
        // The null argument passes no optional key request parameters.
        return new com.google.android.exoplayer2.drm.DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, mainHandler,
                eventLogger, multiSession);
    }


    /**
     * Always builds a DASH source: segments load through dataSourceFactory, which reports to the
     * bandwidth meter, while the manifest loads through a separate factory without it.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension, Handler handler, MediaSourceEventListener listener) {
        // The inferred content type is not used; every source is built the same way.
        if (TextUtils.isEmpty(overrideExtension)) {
            Util.inferContentType(uri);
        } else {
            Util.inferContentType("." + overrideExtension);
        }
        return new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(
                new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory), buildDataSourceFactory(false))
                .createMediaSource(uri, handler, listener);
    }

    /**
     * Passing the shared meter lets the application's factory report transfer sizes and times for
     * adaptive track selection; false passes null.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((WAKApplication) getActivity().getApplication())
                .createDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * The view setup order follows the fields each step needs: toolbar, texts, then WebView and
     * player view.
     */
    private void showArticle(Article article) {
        updateToolbar();
        articleNameTV.setText(article.getArticleName());
        lastPublishedDateTV.setText(KnowledgeUtils.formatDateTime(article.getLastPublishedDate()));
        folderNameTV.setText(article.getFolderName());
        setUpWebView();
        setUpPlayerView();
    }

    /**
     * Runs once at creation with an empty subtitle and again when the parent folder name arrives;
     * the casts require the host activity to be a LauncherActivity.
     */
    private void updateToolbar() {
        toolbar = ((LauncherActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            ((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
            ((LauncherActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((LauncherActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
            ((LauncherActivity) getActivity()).getSupportActionBar().setTitle(article.getFolderName());
            ((LauncherActivity) getActivity()).getSupportActionBar().setSubtitle(parentFolderName);
        }
    }

    /**
     * Loads a bundled HTML template into the WebView and, once that page finishes, injects the
     * article text with a JavaScript call; links tapped inside the page are sent to an external
     * app.
     */
    private void setUpWebView() {
        AppLogger.logInfo(TAG, "setUpWebView");
        pageInfoWV.setBackgroundColor(Color.TRANSPARENT);
        pageInfoWV.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = pageInfoWV.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Greater than JELLY_BEAN means API 17 and up, where media in the page may start without a
        // user tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        /* Enable debugging on webview */
        if (AppConstants.DEBUG_MODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Hardware layers from KitKat on, software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pageInfoWV.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            pageInfoWV.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The app folder is the base URL, so relative paths in the template and article resolve
        // against local files.
        String baseURL =  "file://" + UIUtil.getAppFolderPath();
        String data = KnowledgeUtils.readAssetAsString(getContext(), "articleDetails.html");
        pageInfoWV.loadDataWithBaseURL(baseURL, data, "text/html", "UTF-8", null);
        pageInfoWV.setWebViewClient(new WebViewClient() {

            // Lets the user pick an app for the link; when none can handle it the failure is only
            // logged.
            private void openInBrowser(Uri uri) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(Intent.createChooser(intent, MessageHelper.getString(R.string.label_choose_browser)));
                } catch (ActivityNotFoundException e) {
                    AppLogger.logErrorWithException(TAG, "ActivityNotFoundException", e);
                }
            }

            // Guarded because the bound WebView field can already be null when the page finishes
            // after the view is gone.
            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.logDebug(TAG, "onPageFinished... ");
                if (pageInfoWV != null) {
                    loadArticleIntoWebView();
                    pageInfoWV.setVerticalScrollBarEnabled(true);
                    WAKApplication.getInstance().isNetworkAvailable();
                }
            }


            // API 24 and up call this form; returning true keeps every navigation out of the
            // WebView, so the template page stays loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                openInBrowser(request.getUrl());
                return true;
            }

            // Also returns true everywhere, but opens the link only below N, where the request
            // form does not exist, so one tap never opens two choosers.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    openInBrowser(Uri.parse(url));
                }
                return true;
            }

        });

    }

    /**
     * Moves the player view into the dialog, hides the fullscreen controls, clears any resume
     * point and prepares the data source, handler and cookies that initializePlayer needs later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setUpPlayerView() {
        createFullscreenDialog();
        bindFullscreenControls();
        playWhenReady = true;
        resetPlaybackState();
        dataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        // Compares identity, so the default handler is only replaced when another handler is
        // installed.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        simpleExoPlayerView.setControllerVisibilityListener(this);
        simpleExoPlayerView.requestFocus();
        // A secure surface keeps video frames out of screenshots and non-secure displays; the cast
        // requires the player view to use a SurfaceView.
        if (AppConstants.SECURE_VIDEO) {
            ((SurfaceView) simpleExoPlayerView.getVideoSurfaceView()).setSecure(true);
        }
    }

    /**
     * After this the next prepare starts from the default position, because initializePlayer only
     * seeks when the window index is not -1.
     */
    private void resetPlaybackState() {
        // Unset window index and position
        resumeWindowIndex = -1;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Builds the player only when none exists, then builds a fresh media source from videoInfo and
     * prepares it each call. Example: after a source error caused by BehindLiveWindowException the
     * listener resets the resume point and calls this again, so the same player is prepared anew
     * from the default position.
     */
    private void initializePlayer() {
        boolean needNewPlayer = player == null;
        // The keep-screen-on flag is cleared again in releasePlayer.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (needNewPlayer) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
            lastTrackGroups = null;
            eventLogger = new com.google.android.exoplayer2.util.EventLogger(trackSelector);

            String drmLicenseUrl = videoInfo.getLicenseUrl();

            int drmErrorStringId = R.string.error_drm_not_supported;
            com.google.android.exoplayer2.drm.DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            // Below API 18 no session manager is built, so the "not supported" message is shown
            // below.
            if (Util.SDK_INT < 18) {
                drmErrorStringId = R.string.error_drm_not_supported;
            } else {
                drmErrorStringId = R.string.error_drm_unsupported_scheme;
                try {
                    // Resolves the scheme name to its UUID; a null result leaves the
                    // unsupported-scheme message in place.
                    UUID drmSchemeUuid = Util.getDrmUuid("widevine");
                    if (drmSchemeUuid != null) {
                        drmSessionManager = createDrmSessionManager(drmSchemeUuid, drmLicenseUrl, videoInfo.getToken(), false);
                        drmErrorStringId = R.string.error_drm_unknown;
                    }
                } catch (UnsupportedDrmException e) {
                    // Maps the exception reason to a message: unsupported scheme or unknown.
                    drmErrorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                            ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
                }
            }
            // Without a session manager no player is created and nothing is prepared; player stays
            // null, so startPlayer and pausePlayer do nothing.
            if (drmSessionManager == null) {
                MessageHelper.showToast(getActivity(), drmErrorStringId);
                return;
            }

            // Extension renderers are enabled only when the application reports debug mode.
            int extensionRendererMode = ((WAKApplication) getActivity().getApplication())
                    .isDebugMode() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(getContext(), drmSessionManager, extensionRendererMode);

            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
            player.addListener(new PlayerEventListener());
            // One logger is registered under four listener types.
            player.addListener(eventLogger);
            player.addMetadataOutput(eventLogger);
            player.addAudioDebugListener(eventLogger);
            player.addVideoDebugListener(eventLogger);
            player.setPlayWhenReady(playWhenReady);
            simpleExoPlayerView.setPlayer(player);
            // With a preparer set, the control view's retry calls preparePlayback, which reruns
            // this method.
            simpleExoPlayerView.setPlaybackPreparer(this);
        }

        // One URL gives one source, so the concatenating branch below is not reached.
        Uri[] uris = new Uri[1];
        String[] extensions = new String[1];
        uris[0] = Uri.parse(videoInfo.getUrl());
        extensions[0] = null;

        // When the URI needs storage permission, the request is made and preparation waits until
        // this method is called again.
        if (Util.maybeRequestReadExternalStoragePermission(getActivity(), uris)) {
            return;
        }

        MediaSource[] mediaSources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = buildMediaSource(uris[i], extensions[i], mainHandler, eventLogger);
        }
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new com.google.android.exoplayer2.source.ConcatenatingMediaSource(mediaSources);

        // Example: released at window 0 and 42000 ms, the player seeks there and prepare keeps
        // that position; with index -1 prepare resets to the default start.
        boolean haveResumePosition = resumeWindowIndex != -1;
        if (haveResumePosition) {
            player.seekTo(resumeWindowIndex, resumePosition);
        }
        // The third argument false keeps the player's other state across the new prepare.
        player.prepare(mediaSource, !haveResumePosition, false);
        needsPrepare = false;
    }

    private void startPlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Keeps the play choice and position before releasing, so a later initializePlayer resumes
     * where this player stopped.
     */
    private void releasePlayer() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            updatePlaybackPosition();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    /**
     * Needs a non-null player; negative content positions are stored as 0.
     */
    private void updatePlaybackPosition() {
        resumeWindowIndex = player.getCurrentWindowIndex();
        resumePosition = Math.max(0, player.getContentPosition());
    }

    /**
     * Calls the template's loadArticle function with the article text, or a placeholder when the
     * text is null or empty.
     */
    private void loadArticleIntoWebView() {
        String textData = (article.getText() != null && !article.getText().isEmpty()) ? article.getText() :
                getString(R.string.content_coming);
        // Escape the text so it stays inside the single-quoted JavaScript string
        textData = textData.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        pageInfoWV.loadUrl("javascript:" + "loadArticle('" + textData + "');");
    }

    /**
     * Reports unsupported tracks and decoder failures and decides how playback recovers from
     * errors.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
            // Compares by reference, so only a new track group array runs the checks again.
            if (trackGroups != lastTrackGroups) {
                com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // Renderer type 2 is video, 1 is audio; support value 1 means unsupported tracks
                    if (mappedTrackInfo.getTrackTypeRendererSupport(2) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        MessageHelper.showToast(VideoArticleFragment.this.getContext(), R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTrackTypeRendererSupport(1) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        MessageHelper.showToast(VideoArticleFragment.this.getContext(), R.string.error_unsupported_audio);
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }


        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                default:
                    break;
            }
        }

        /**
         * After an error, position jumps keep the resume point current for the next prepare.
         */
        @Override
        public void onPositionDiscontinuity(int reason) {
            if (needsPrepare) {
                updatePlaybackPosition();
            }
        }

        /**
         * Only renderer errors caused by decoder initialization get a specific message. Every
         * error sets needsPrepare; when the source error chain holds a BehindLiveWindowException
         * the player is prepared again from the default position, otherwise the current position
         * is saved for a retry.
         */
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String errorString = null;
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null decoder name means no decoder was chosen: the cause tells a failed
                    // decoder query from a missing secure or plain decoder for the MIME type; a
                    // named decoder means it failed to start.
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                            errorString = VideoArticleFragment.this.getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = VideoArticleFragment.this.getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType);
                        } else {
                            errorString = VideoArticleFragment.this.getString(R.string.error_no_decoder,
                                    decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = VideoArticleFragment.this.getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.decoderName);
                    }
                }
            }
            if (errorString != null) {
                MessageHelper.showToast(VideoArticleFragment.this.getContext(), errorString);
            }
            needsPrepare = true;
            if (isCausedByUnsupportedError(e)) {
                resetPlaybackState();
                initializePlayer();
            } else {
                updatePlaybackPosition();
            }
        }
    }


    /**
     * enterFullscreen runs even when initializePlayer returned without a player; startPlayer then
     * has nothing to start.
     */
    private void showFullscreenPlayer() {
        initializePlayer();
        enterFullscreen();
    }

    /**
     * Detaches the player view from the fragment layout and adds it to a fullscreen dialog, so the
     * video is only visible while the dialog is shown.
     */
    private void createFullscreenDialog() {
        fullscreenDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

            @Override
            public void onBackPressed() {
                // Restores the article views and pauses before the default back handling runs.
                if (isFullscreen) {
                    exitFullscreen();
                }
                super.onBackPressed();
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // FLAG_SECURE on the dialog window keeps its contents out of screenshots and
                // recordings.
                if (AppConstants.SECURE_VIDEO) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        };

        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
        fullscreenDialog.addContentView(simpleExoPlayerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The black layout covers the fragment area and the scroll view is hidden while the dialog
     * sits on top.
     */
    private void enterFullscreen() {
        blackLL.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.GONE);
        fullscreenDialog.show();
        simpleExoPlayerView.setVisibility(View.VISIBLE);
        isFullscreen = true;
        startPlayer();
    }

    /**
     * Pauses before dismissing, so audio does not go on after the dialog closes.
     */
    private void exitFullscreen() {
        blackLL.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
        pausePlayer();
        fullscreenDialog.dismiss();
        simpleExoPlayerView.setVisibility(View.GONE);
        isFullscreen = false;
    }

    /**
     * The fullscreen controls are hidden for good. The exo_controller view must be a
     * PlayerControlView.
     */
    private void bindFullscreenControls() {
        // Requires the player layout to contain exo_controller and the two fullscreen views; a
        // missing view fails at the next line.
        com.google.android.exoplayer2.ui.PlayerControlView ctrl =
                simpleExoPlayerView.findViewById(R.id.exo_controller);
        fullscreenIcon = ctrl.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton = ctrl.findViewById(R.id.exo_fullscreen_button);
        fullscreenIcon.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
    }

    /**
     * Used for DRM license requests; the meter is passed only when asked for.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((WAKApplication) getActivity().getApplication()).createHttpDataSourceFactory(useBandwidthMeter ? bandwidthMeter
                : null);
    }


    /**
     * Does nothing for a null id, so isFetching stays false and a later tap can try again.
     */
    private void fetchVideoDetails(String videoId) {
        if (videoId != null) {
            isFetching = true;
            new VideoDetailsTask(this, article.getBookId()).execute(videoId);
        }
    }

    /**
     * The isAdded check drops results that arrive after the fragment has left its activity.
     */
    @Override
    public void onError(ErrorResponse response) {
        if (getActivity() != null && isAdded()) {
            isFetching = false;
            Toast.makeText(getContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the license info before showing, because initializePlayer reads videoInfo.
     */
    @Override
    public void onVideoDetails(ContentLicense response) {
        if (getActivity() != null && isAdded()) {
            videoInfo = response;
            isFetching = false;
            showFullscreenPlayer();
        }
    }

    @Override
    public void onParentFolderNameLoaded(String parentFolderName) {
        AppLogger.logDebug(TAG, "onGetParentFolderNameTaskSuccess : " + parentFolderName);
        // A null name keeps the previous value; a name arriving once the screen has closed is dropped.
        if (parentFolderName != null && isAdded()) {
            this.parentFolderName = parentFolderName;
            updateToolbar();
        }
    }

    @Override
    public void onParentFolderNameError(ErrorResponse errorResponse) {
        AppLogger.logDebug(TAG, "onGetParentFolderNameTaskFailed : " + errorResponse);
    }

    /**
     * Uses the application context, so the toast does not depend on the fragment still being
     * attached.
     */
    @Override
    public void onDisconnected() {
        MessageHelper.showToast(WAKApplication.getInstance(), R.string.error_internet);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.logInfo(TAG, "onStart()");
        // Registered here and unregistered in onStop(); the two calls must stay paired.
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Adds the WebView's state to the same bundle as the fragment state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pageInfoWV != null) {
            pageInfoWV.saveState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.logInfo(TAG, "onStop()");
        // Must follow the registration in onStart; unregistering a receiver that is not registered
        // throws.
        getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Unbinding sets the bound view fields to null, which is why other methods check pageInfoWV
     * before use.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.logInfo(TAG, "onDestroyView()");
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The thread pool executor lets this task run alongside other AsyncTasks instead of queuing
     * behind them on the default serial executor.
     */
    public void loadParentFolderName() {
        GetParentFolderNameTask getParentFolderNameTask = new GetParentFolderNameTask(this,
                article.getBookId(), article.getFolderId());
        getParentFolderNameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onConnected() {
        // Resumes only a player that already exists, and only while it is shown fullscreen.
        if (isFullscreen) {
            startPlayer();
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    /**
     * Called by the player view's retry control; reuses the existing player and prepares a new
     * source.
     */
    @Override
    public void preparePlayback() {
        initializePlayer();
    }

    /**
     * A tap fetches the video details only when the network is up and no fetch is running; without
     * a network a toast is shown instead.
     */
    @OnClick(R.id.imageBgIV)
    public void onClick() {
        boolean isConnected = WAKApplication.getInstance().isNetworkAvailable();
        if (isConnected) {
            if (!isFetching) {
                fetchVideoDetails(videoId);
            }
        } else {
            MessageHelper.showToast(WAKApplication.getInstance(), R.string.error_internet);
        }
    }

    /**
     * Reads the orientation from the current resources, not from newConfig. In landscape, with the
     * background image gone and no dialog open, the dialog is opened.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (imageBgIV.getVisibility() == View.GONE && !isFullscreen) {
                    enterFullscreen();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo(TAG, "onResume()");
        // Resumes the WebView timers paused in onPause.
        if (pageInfoWV != null) {
            pageInfoWV.resumeTimers();
            pageInfoWV.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logInfo(TAG, "onPause()");
        if (pageInfoWV != null) {
            pageInfoWV.onPause();
            // pauseTimers applies to all WebViews in the process, not only this one; onResume() resumes
            // them.
            pageInfoWV.pauseTimers();
        }
        // Pauses the video as well, even when the dialog is open.
        pausePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo(TAG, "onDestroy");
        if (pageInfoWV != null) {
            pageInfoWV.stopLoading();
        }
        // Releasing here stores the play choice and position, and clears the keep-screen-on flag.
        releasePlayer();
    }

    /**
     * Walks the cause chain of a source error and returns true if any cause is a
     * BehindLiveWindowException; other error types return false at once. Example: a source error
     * wrapping an IOException that wraps that exception returns true.
     */
    private static boolean isCausedByUnsupportedError(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        for (Throwable cause = e.getSourceException(); cause != null; cause = cause.getCause()) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
        }
        return false;
    }

}
