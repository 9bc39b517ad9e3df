/*
 * Hosts a local search page in a WebView and relays its events to a SearchPageListener.
 * setUpWebView configures the settings and installs a page-finished hook that scrolls down and may
 * disable copy-paste. It also exposes a JavaScript bridge named "Android", then either loads
 * search.html from assets or restores a saved state. Scroll changes reach the callback field
 * through onScrollChanged. The callback installed in setUpWebView compares the scroll position
 * with the scaled content height to detect reaching the bottom. The bridge and that callback both
 * use the listener field, so setListener is expected before page events arrive.
 */
package com.drateno.knowledge.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drateno.knowledge.ui.SearchPageListener;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.UIUtil;

/**
 * WebView that shows search.html from assets, with the app folder as the base URL, and passes page
 * events to a SearchPageListener.
 */
public class CustomWebView extends WebView {
	final private String tag = "CustomWebView";
	private ScrollChangedCallback scrollChangeCallback;
	private String baseUrl;
	private SearchPageListener listener;

	public CustomWebView(Context context) {
		super(context);
		baseUrl = "file://" + UIUtil.getAppFolderPath();
	}

	public CustomWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		baseUrl = "file://" + UIUtil.getAppFolderPath();
	}

	public CustomWebView(Context context, AttributeSet attributeSet, int defStyleInt) {
		super(context, attributeSet, defStyleInt);
		baseUrl = "file://" + UIUtil.getAppFolderPath();
	}

	public interface ScrollChangedCallback {
		void onScrolled(int l, int t, int oldl, int oldt);
	}

	public void clearText() {
		// clearText is a function defined by search.html, so this has effect only once that page
		// is loaded.
		loadUrl("javascript:clearText()");
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public ScrollChangedCallback getOnScrollChangedCallback() {
		return scrollChangeCallback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first so that WebView's scroll state is updated before the callback
		// reads getScrollY.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeCallback != null) {
			scrollChangeCallback.onScrolled(l, t, oldl, oldt);
		}
	}

	public void setListener(SearchPageListener listener) {
		this.listener = listener;
	}

	public void setOnScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
		scrollChangeCallback = scrollChangedCallback;
	}

	/**
	 * @param savedInstanceState
	 * 
	 *            Does following.
	 * 
	 *            1. Turns on JS 2. Enable Zoom
	 * 
	 *            It adds JS interface which accepts certain calls from HTML.
	 * 
	 *            When savedInstanceState is null
	 * 
	 *            It loads search.html.
	 * 
	 *            if savedInstanceState is NOT null
	 * 
	 *            it restores the WebView
	 * 
	 */
	public void setUpWebView(Bundle savedInstanceState) {
		AppLogger.logInfo(tag, "setUpWebView()");
		// Transparent so that whatever is behind the view shows through the page's background.
		setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		// Wide viewport together with overview mode makes the page fit the screen width when first
		// shown.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		if (AppConstants.DEBUG_MODE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Runs only in debug builds and on API 19 and above, where this static method
				// exists; it enables remote inspection for every WebView in the process.
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}

		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				int contentHeight = view.getContentHeight();
				// Runs after every page finish, so both fresh loads and later navigations end up
				// scrolled toward the end of the content.
				view.scrollTo(0, contentHeight);
				if(!AppConstants.COPY_PASTE_ENABLED){
					// disableCopyPaste is a function of the loaded page, called only when the app
					// constant turns copy-paste off.
					loadUrl("javascript:disableCopyPaste()");
				}
			}
		});

		// Registered before any load so that page script can call Android.onArticleClick and
		// Android.onAttachmentClick from its first run.
		addJavascriptInterface(new JavascriptBridge(), "Android");
		if (savedInstanceState == null) {
			baseUrl = "file://" + UIUtil.getAppFolderPath();
			// readAssetAsString yields null if the asset can't be read.
			String html = KnowledgeUtils.readAssetAsString(getContext(), "search.html");
			loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);

		} else {
			// restoreState brings back the history saved earlier with saveState into this Bundle;
			// baseUrl keeps its constructor value.
			restoreState(savedInstanceState);
		}

		setOnScrollChangedCallback(new ScrollChangedCallback() {

			@Override
			public void onScrolled(int l, int t, int oldl, int oldt) {
				// Content height is in CSS pixels, and multiplying by getScale gives screen
				// pixels: for example, 1000 at scale 1.5 gives 1500.
				int webViewContentHeight = (int) Math.floor(getContentHeight() * getScale());
				int webViewCurrentHeight = getMeasuredHeight();
				// Position of the visible bottom edge. For example, height 800 and scrollY 700
				// give 1500, which is at least 1500; the previous top of 600 gives 1400, which is
				// below it, so the listener fires.
				int delta = webViewCurrentHeight + getScrollY();
				// Reaching the bottom from above (oldt is the previous vertical position) calls
				// onScrolledToBottom once, so setListener must run before the user scrolls.
				if (delta >= webViewContentHeight && webViewCurrentHeight + oldt < webViewContentHeight) {
					listener.onScrolledToBottom();
				}
			}
		});

	}

	private class JavascriptBridge {

		@JavascriptInterface
		public void onArticleClick(int articleId) {
			AppLogger.logInfo(tag, "onArticleClick");
			// The id comes straight from page script with no checks.
			listener.onArticleClick(articleId);
		}

		@JavascriptInterface
		public void onAttachmentClick(String assetLocation, String attachmentName, String size, String fileType) {
			AppLogger.logInfo(tag, "onAttachmentClick");
			listener.onAttachmentClick(assetLocation, attachmentName, size, fileType);
		}

	}

}
