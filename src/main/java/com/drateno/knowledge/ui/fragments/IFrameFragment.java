/*
 * Shows a web page in a WebView, taking the URL, title and folder type from the fragment
 * arguments. onCreateView binds the views, reads the arguments and configures the WebView: it
 * loads the URL on first creation and otherwise restores saved WebView state. onSaveInstanceState
 * writes that state and onViewStateRestored restores it. The WebViewClient shows the progress bar
 * while a page loads and, on a main-frame error, hides the page and shows the error text; onResume
 * sets up the toolbar with a back arrow and a title picked by folder type.
 */
package com.drateno.knowledge.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.AppLogger;

public class IFrameFragment extends Fragment {
    private static final String TAG = "IFrameFragment";
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.errorMessageTV)
    TextView errorMessageTV;
    /**
     * Read from the arguments in onCreateView; they stay null, and folderType stays 0, when no
     * arguments are given.
     */
    private String url, title;
    private Unbinder unbinder;
    private int folderType;

    private void setUpToolbar() {
        AppLogger.logInfo(TAG, "setUpToolBar()");

        // The host must be a LauncherActivity; with no toolbar the action bar is left as it is.
        Toolbar toolbar = ((LauncherActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            ((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
            ((LauncherActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((LauncherActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
            ((LauncherActivity) getActivity()).getSupportActionBar().setSubtitle("");
            String toolbarTitle = title;
            // Folder types 2 and 3 use fixed titles; any other type uses the KEY_IFRAME_TITLE
            // argument.
            if (folderType == 2) {
                toolbarTitle = getString(R.string.title_botterjee);
            } else if (folderType == 3) {
                toolbarTitle = getString(R.string.title_policy_maker);
            }
            toolbar.setTitle(toolbarTitle);
        }

    }

    private void setUpWebView(Bundle savedInstanceState) {
        AppLogger.logInfo(TAG, "setUpWebView()" + url);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on, pinch zoom is on with the on-screen zoom buttons hidden, and the wide
        // viewport with overview mode opens the page scaled to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // A fresh view loads the URL; a recreated one restores the WebView's saved page and
        // back/forward list instead of loading again.
        if (savedInstanceState == null) {
            webView.loadUrl(url);
        } else {
            webView.restoreState(savedInstanceState);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.logInfo(TAG, "onPageFinished()");
                // The views are null-checked because page events can still arrive after
                // onDestroyView has unbound them.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLogger.logInfo(TAG, "onPageStarted()");
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only errors on the main document replace the page with the error text; a failed
                // image or script inside the page leaves it shown.
                if (request.isForMainFrame() && errorMessageTV != null && progressBar != null && webView != null) {
                    errorMessageTV.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        AppLogger.logInfo(TAG, "onCreateView()");
        // The instance is kept across configuration changes, so the fields read below survive
        // while the view and the WebView are made again.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_iframe, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("KEY_IFRAME_URL");
            folderType = args.getInt("KEY_SELECTED_FOLDER_TYPE");
            title = args.getString("KEY_IFRAME_TITLE");
        }

        setUpWebView(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that the toolbar gets this page's title and up arrow back after
        // another screen has changed them.
        setUpToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.logInfo(TAG, "onSaveInstanceState()");
        // Saves the WebView history that setUpWebView and onViewStateRestored() restore from.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which the WebViewClient callbacks check for.
        unbinder.unbind();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        AppLogger.logInfo(TAG, "onViewStateRestored()");
        webView.restoreState(savedInstanceState);
    }
}
