/*
 * Shows one article in a WebView. An HTML template from assets is loaded first, and once it
 * finishes, the fragment pushes the header, body, custom fields and tags into it by calling the
 * page's JavaScript functions. The article is taken at attach time from the arguments or from
 * TokenStore. Background tasks load the parent folder name, tags and custom fields; their
 * callbacks update the toolbar subtitle or inject more HTML, and they cache results on the article
 * so a later page load reuses them. A connectivity receiver, registered from onStart to onStop,
 * switches YouTube frames in the page, while the page calls back through the "Android" interface
 * to open tags, previews and attachments.
 */
package com.drateno.knowledge.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.Tag;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.receiver.NetworkChangeReceiver;
import com.drateno.knowledge.tasks.ArticleCustomFieldValuesTask;
import com.drateno.knowledge.tasks.GetParentFolderNameTask;
import com.drateno.knowledge.tasks.TagListTask;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.ViewInlineAttachmentsActivity;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.PermissionUtil;
import com.drateno.knowledge.util.TokenStore;
import com.drateno.knowledge.util.UIUtil;

import java.util.List;

/**
 * Implements four callback interfaces so the three tasks and the network receiver report straight
 * to this fragment.
 */
public class DetailFragment extends Fragment implements GetParentFolderNameTask.ParentFolderNameCallback,
        TagListTask.TagListListener, ArticleCustomFieldValuesTask.ArticleCustomFieldValuesListener,
        NetworkChangeReceiver.NetworkChangeListener {

    private final String TAG = "DetailFragment";

    /**
     * Set by ButterKnife in onCreateView and set back to null by unbind in onDestroyView, which is
     * why callbacks that can arrive late check it for null.
     */
    @BindView(R.id.pageInfoWV)
    WebView pageInfoWV;
    @BindView(R.id.videoContainerFL)
    FrameLayout videoContainerFL;

    /**
     * Assigned in onAttach; most methods after that use it without a null check.
     */
    private Article article;
    /**
     * Non-null only while a fullscreen video view is shown; onShowCustomView uses it to refuse a
     * second one.
     */
    private View customView;
    private Menu menu;
    /**
     * Empty until GetParentFolderNameTask answers; used as the toolbar subtitle.
     */
    private String parentFolderName = "";
    private Unbinder unbinder;
    private NetworkChangeReceiver connectivityReceiver;
    /**
     * Set by onDisconnected so that onConnected re-enables the frames only once per outage.
     */
    private boolean youtubePaused;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Taken from the host activity in setUpToolbar; hidden while fullscreen video is shown.
     */
    private Toolbar toolbar;
    /**
     * Host footer that is hidden and shown together with the toolbar around fullscreen video.
     */
    private LinearLayout footerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLogger.logInfo("DetailFragment", "onCreateView()");

        View view = inflater.inflate(R.layout.detail_fragment, container, false);

        // Binding has to come before setUpWebView, which configures pageInfoWV.
        unbinder = ButterKnife.bind(this, view);
        connectivityReceiver = new NetworkChangeReceiver(this);
        setHasOptionsMenu(true);
        setUpToolbar();
        setUpWebView();

        // Casts assume the host is LauncherActivity.
        footerLayout = ((LauncherActivity) getActivity()).getMessageLL();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 100 is the request code that showAttachment passes to requestPermissions.
        if (requestCode == 100) {
            // Only a denial is reported. An empty result (a cancelled request) or a grant shows
            // nothing, so the user has to tap the attachment again.
            boolean permissionDenied = (grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED);
            if (permissionDenied) {
                MessageHelper.showToast(WAKApplication.getInstance(), R.string.message_permission_not_granted);
            }
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Falls back to -1 when no counter was passed.
            int tokenID = bundle.getInt("KEY_DATA_COUNTER", -1);
            // TokenStore keeps only the latest article: the arguments keep this one for a recreated screen
            if (!bundle.containsKey("KEY_ARTICLE")) bundle.putParcelable("KEY_ARTICLE", TokenStore.getInstance().getRequest(tokenID));
            article = bundle.getParcelable("KEY_ARTICLE");
        }

        // Starts on every attach, before the view exists; the answer arrives in
        // onParentFolderNameLoaded.
        loadParentFolderName(article.getBookId(), article.getFolderId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.article_menu, menu);
        this.menu = menu;
        // The share item appears only for public articles; the menu is kept so that
        // setShareVisible can reach the item.
        setShareVisible(article.isPublic());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.shareIV) {
            shareArticle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFailure(ErrorResponse response) {
        // Callback from ArticleCustomFieldValuesTask; it only logs, so the page shows no custom
        // fields.
        AppLogger.logError(TAG, "onGetCustomFieldsForArticleTaskFailed" + response);
    }

    @Override
    public void onSuccess(List<ArticleAttribute> articleAttributes) {

        AppLogger.logDebug(TAG, "onGetCustomFieldsForArticleTaskSuccess");
        // a result arriving once the reader has closed finds its page unbound
        if (!articleAttributes.isEmpty() && pageInfoWV != null) {
            // Caches the fields on the article so that a later onPageFinished injects them without
            // fetching again.
            article.setArticleCustomFieldValues(articleAttributes);
            loadCustomFields(articleAttributes);
        }
    }

    @Override
    public void onParentFolderNameLoaded(String parentFolderName) {

        AppLogger.logDebug(TAG, "onGetParentFolderNameTaskSuccess : " + parentFolderName);

        // isAdded guards setUpToolbar, which needs getActivity.
        if (parentFolderName != null && isAdded()) {
            this.parentFolderName = parentFolderName;
            // Re-running the toolbar setup is what puts the new name into the subtitle.
            setUpToolbar();
        }
    }

    @Override
    public void onParentFolderNameError(ErrorResponse response) {
        AppLogger.logDebug(TAG, "onGetParentFolderNameTaskFailed : " + response);
    }

    @Override
    public void onTagsLoaded(List<Tag> tags) {

        AppLogger.logDebug(TAG, "onGetTagsByArticleIdTaskSuccess");

        // An empty list is not cached, so the next page load fetches the tags again.
        if (!tags.isEmpty() && pageInfoWV != null) {
            article.setTags(tags);
            loadTags(tags);
        }
    }

    @Override
    public void onError(ErrorResponse response) {
        // Failure callback of TagListTask; it only logs.
        AppLogger.logDebug(TAG, "onGetTagsByArticleIdTaskFailed");
    }

    @Override
    public void onConnected() {
        // Acts only after a disconnect, so repeated connect broadcasts do not reload the frames.
        if (youtubePaused) {
            youtubePaused = false;
            pageInfoWV.loadUrl("javascript:updateYoutubeFrame(true)");
        }
    }

    @Override
    public void onDisconnected() {
        // Each disconnect sets the flag and calls the page function, even if the frames are
        // already paused.
        youtubePaused = true;
        pageInfoWV.loadUrl("javascript:updateYoutubeFrame(false)");
    }

    @Override
    public void onStart() {

        super.onStart();

        AppLogger.logInfo("DetailFragment", "onStart()");

        // Paired with the unregister in onStop; the receiver reports through onConnected and
        // onDisconnected.
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

        AppLogger.logInfo("DetailFragment", "onViewStateRestored()");

        if (pageInfoWV != null) {
            // Restores the WebView state written by onSaveInstanceState.
            pageInfoWV.restoreState(savedInstanceState);
        }
    }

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

        AppLogger.logInfo("DetailFragment", "onStop()");

        // Must mirror the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        AppLogger.logInfo("DetailFragment", "onDestroyView()");

        if (unbinder != null) {
            // After this, pageInfoWV and videoContainerFL are null until the next onCreateView.
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if (pageInfoWV != null) {
            // pauseTimers and resumeTimers act on all WebViews in the process; timers are resumed
            // before the view, and onPause pauses them in reverse order.
            pageInfoWV.resumeTimers();
            pageInfoWV.onResume();
        }
    }

    @Override
    public void onPause() {

        if (pageInfoWV != null) {
            pageInfoWV.onPause();
            pageInfoWV.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        AppLogger.logInfo(TAG, "onDestroy");

        if (pageInfoWV != null) {
            // Stops any load still running when the fragment goes away.
            pageInfoWV.stopLoading();
        }
    }

    private void setShareVisible(boolean visible) {
        // menu stays null until onCreateOptionsMenu runs.
        if (menu != null) {
            menu.findItem(R.id.shareIV).setVisible(visible);
        }
    }

    private void setUpToolbar() {
        // Runs from onCreateView and again when the parent folder name arrives. The title is the
        // article's folder name and the subtitle is parentFolderName.
        toolbar = ((LauncherActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            ((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
            ((LauncherActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((LauncherActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
            ((LauncherActivity) getActivity()).getSupportActionBar().setTitle(article.getFolderName());
            ((LauncherActivity) getActivity()).getSupportActionBar().setSubtitle(parentFolderName);
        }
    }

    private void setUpWebView() {

        AppLogger.logInfo(TAG, "setUpWebView");

        pageInfoWV.setBackgroundColor(Color.TRANSPARENT);
        pageInfoWV.setVerticalScrollBarEnabled(false);

        WebSettings settings = pageInfoWV.getSettings();
        // JavaScript must be on because all content reaches the page as javascript: URLs.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //no script of the page reads local files
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // setMediaPlaybackRequiresUserGesture exists from API 17, the first level above
        // JELLY_BEAN; false lets embedded media start without a tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Remote debugging of page content is turned on only in debug builds on API 19 and above.
        if (AppConstants.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Uses a hardware layer on KitKat and later and a software layer below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pageInfoWV.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            pageInfoWV.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Exposes JsInterface to the page as the global object Android.
        pageInfoWV.addJavascriptInterface(new JsInterface(getActivity()), "Android");

        //load asset html...
        String baseUrl = "file://" + UIUtil.getAppFolderPath();
        // The base URL is a file: URL of the app folder, so relative resources in the template
        // resolve against that folder.
        String data = KnowledgeUtils.readAssetAsString(getContext(), "articleDetails.html");
        pageInfoWV.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
        // The chrome client hosts fullscreen video in videoContainerFL.
        pageInfoWV.setWebChromeClient(new CustomViewChromeClient());
        pageInfoWV.setWebViewClient(new WebViewClient() {

            // Wraps the link in a chooser; if no app can handle it, the exception is only logged.
            private void openInBrowser(Uri uri) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(Intent.createChooser(intent, MessageHelper.getString(R.string.label_choose_browser)));
                } catch (ActivityNotFoundException e) {
                    AppLogger.logErrorWithException(TAG, "ActivityNotFoundException", e);
                }
            }

            // All injection waits for this callback, because the template's JavaScript functions
            // exist only after the page has loaded. The order is header and body, then fields and
            // tags, then the network state.
            @Override
            public void onPageFinished(WebView view, String url) {

                AppLogger.logDebug(TAG, "onPageFinished... ");

                // Guards against the view having been unbound before the load finished.
                if (pageInfoWV != null) {
                    if (!AppConstants.COPY_PASTE_ENABLED) {
                        pageInfoWV.loadUrl("javascript:disableCopyPaste()");
                    }

                    loadArticleContent();

                    // An empty list means the fields were never fetched or came back empty; a
                    // fetch answers in onSuccess.
                    if (article.getArticleCustomFieldValues().isEmpty()) {
                        fetchCustomFields(article.getArticleId());
                    } else {
                        loadCustomFields(article.getArticleCustomFieldValues());
                    }

                    if (article.getTags().isEmpty()) {
                        fetchTags(article.getArticleId());
                    } else {
                        loadTags(article.getTags());
                    }

                    // The scrollbar was disabled in setUpWebView and is enabled only once content
                    // is injected.
                    pageInfoWV.setVerticalScrollBarEnabled(true);

                    // Sets the first YouTube frame state. Offline, onDisconnected also sets
                    // youtubePaused, so the next connect re-enables the frames.
                    if (WAKApplication.getInstance().isNetworkAvailable()) {
                        onConnected();
                    } else {
                        onDisconnected();
                    }
                }
            }

            // Used on API 24 and above. Every link goes to an external chooser, and returning true
            // keeps the WebView on its page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                openInBrowser(request.getUrl());

                return true;
            }

            // On N and above the request-based overload handles links, so this one opens them only
            // below N to avoid a second chooser; it always returns true.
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
     * Builds the header line, for example "Must Read - Expiring On: D | F | Public | A - P", where
     * D is the formatted expiry date, F the folder name, A the author name and P the publisher
     * name. It then injects the title, image and header, followed by either an iframe or the
     * article text.
     */
    private void loadArticleContent() {

        StringBuilder header = new StringBuilder();
        String departments;
        // When the author id equals the publisher id, only the author name is shown.
        if (article.getAuthor().getAuthorId() == article.getPublisher().getPublisherId()) {
            departments = article.getAuthor().getAuthorName();
        } else {
            departments = article.getAuthor().getAuthorName() + " - " + article.getPublisher().getPublisherName();
        }

        // The must-read prefix is shown only while the expiry time is now or later.
        if (article.getMustReadExpiryDateInMillis() >= System.currentTimeMillis()) {
            header.append("Must Read - Expiring On: " + KnowledgeUtils.formatDate(article.getMustReadExpiryDateInMillis()) + " | ");
        }

        header.append(article.getFolderName());

        if (article.isPublic()) {
            header.append(" | Public ");
        }

        if (departments != null && !departments.isEmpty()) {
            header.append(" | " + departments);
        }

        String userImageUrl = KnowledgeUtils.getImageUrl(article.getUserImage());
        // Each value is escaped because it sits inside a single-quoted JavaScript literal within
        // the javascript: URL.
        pageInfoWV.loadUrl("javascript:loadHeader('" + escapeJs(article.getArticleName()) + "', '" + escapeJs(userImageUrl) + "', '" + escapeJs(header.toString()) + "');");

        // Type 2 articles show an external URL; all other types show their text.
        if (2 == article.getArticleType()) {
            //load url into iframe..
            pageInfoWV.loadUrl("javascript:loadIFrame('" + escapeJs(article.getIFrameURL()) + "')");
        } else {
            String articleContent;
            if (article.getText() != null && !article.getText().isEmpty()) {
                articleContent = article.getText();
            } else {
                // Used when the text is null or empty.
                articleContent = getString(R.string.content_coming);
            }

            articleContent = escapeJs(articleContent);
            pageInfoWV.loadUrl("javascript:loadArticle('" + articleContent + "')");
        }
    }

    /**
     * Turns a string into content that fits inside a single-quoted JavaScript string. For example,
     * It's becomes It\'s, and "<" becomes \x3C so that a "</script>" in the text cannot end a
     * script block. U+2028 and U+2029 are escaped because older JavaScript treats them as line
     * breaks. null returns the four letters null, which the page receives as the text 'null'.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                case '<': out.append("\\x3C"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Shares a plain-text link built from the article id, folder id and name. The chooser starts
     * only if some activity can resolve it.
     */
    private void shareArticle() {

        Intent intent = ShareCompat.IntentBuilder.from(getActivity())
                .setType("text/plain")
                .setChooserTitle(R.string.title_chooser)
                .setText(KnowledgeUtils.buildExpandUrl(article.getArticleId(), article.getFolderId(), article.getArticleName()))
                .createChooserIntent();

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void loadParentFolderName(int bookId, int folderId) {
        // Runs on the thread pool, so it does not queue behind the tag and field tasks, which use
        // execute() and its default serial executor.
        new GetParentFolderNameTask(this, bookId, folderId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private String buildTagsHtml(List<Tag> tags) {
        StringBuilder tagString = new StringBuilder();

        for (Tag tag : tags) {
            // The tag id goes into the onclick handler as a bare number. The name is HTML-encoded,
            // and String.valueOf turns a null name into "null".
            tagString.append("<div class=eachTag onclick=onTagClick(" + tag.getTagId() + ")" + ">#" + TextUtils.htmlEncode(String.valueOf(tag.getTagName())) + "</div>");
        }

        return tagString.toString();
    }

    /**
     * Looks up the name in the cached tags. An unknown id yields a Tag with an empty name, never
     * null.
     */
    private Tag findTag(int tagId) {

        List<Tag> tags = article.getTags();
        String tagName = "";
        for (Tag tag : tags) {
            if (tag.getTagId() == tagId) {
                tagName = tag.getTagName();
                break;
            }
        }

        return new Tag(tagId, tagName);
    }

    private void loadTags(List<Tag> tags) {

        String htmlTags = buildTagsHtml(tags);

        // Empty only when the list is empty.
        if (!htmlTags.isEmpty()) {
            // The names were HTML-encoded in buildTagsHtml; this adds JavaScript escaping on top.
            pageInfoWV.loadUrl("javascript:loadTags('" + escapeJs(htmlTags) + "')");
        }
    }

    /**
     * Unlike buildTagsHtml, this returns markup that is already JavaScript-escaped, so callers
     * must not escape it again. An empty list yields "".
     */
    private String buildFieldsHtml(List<ArticleAttribute> fields) {

        StringBuilder buffer = new StringBuilder();

        for (ArticleAttribute attribute : fields) {
            buffer.append("<div class=txtGrey>" + TextUtils.htmlEncode(String.valueOf(attribute.getLabel())) + "</div>");
            buffer.append("<div class=txtValue>" + TextUtils.htmlEncode(String.valueOf(attribute.getValue())) + "</div>");
        }

        if (!KnowledgeUtils.isNullOrEmpty(buffer.toString())) {
            return escapeJs(buffer.toString());
        }

        return "";
    }

    private void fetchTags(int articleId) {
        // The answer arrives in onTagsLoaded or onError.
        new TagListTask(this, AppConstants.ACCESS_TOKEN, articleId).execute();
    }

    private void fetchCustomFields(int articleId) {
        // The answer arrives in onSuccess or onFailure.
        new ArticleCustomFieldValuesTask(this, AppConstants.ACCESS_TOKEN, articleId).execute();
    }

    private void loadCustomFields(List<ArticleAttribute> articleAttributes) {

        String htmlFields = buildFieldsHtml(articleAttributes);

        if (!htmlFields.isEmpty()) {
            // No escapeJs here, because buildFieldsHtml already escaped the markup.
            pageInfoWV.loadUrl("javascript:loadTemplateFields('" + htmlFields + "')");
        }
    }

    public class JsInterface {

        Activity activity;

        JsInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void closeActivity() {
            // Finishes the whole host activity, not just this fragment.
            activity.finish();
        }

        @JavascriptInterface
        public void onTagClick(int tagId) {

            AppLogger.logInfo(TAG, "onTagClick..........");

            Tag tag = findTag(tagId);

            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_TAG", tag);

            TagArticleFragment fragment = new TagArticleFragment();
            fragment.setArguments(bundle);

            // Swaps a TagArticleFragment for the clicked tag into R.id.fragmentFL under the name
            // TAG_FRAGMENT_TAG_ARTICLE.
            FragmentUtils.replaceFragment((LauncherActivity)
                            activity, fragment,
                    "TAG_FRAGMENT_TAG_ARTICLE",
                    R.id.fragmentFL, true, "TAG_FRAGMENT_TAG_ARTICLE");
        }

        @JavascriptInterface
        public void previewImage(String type, String localPath) {

            AppLogger.logInfo(TAG, "previewImage..........");

            // Opens the inline viewer with the local path and the file type "image".
            Intent intent = new Intent(getActivity(), ViewInlineAttachmentsActivity.class);
            intent.putExtra("FILE_TYPE", "image");
            intent.putExtra("FILE_PATH", localPath);
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void previewVideo(String youtubeId, String localPath) {

            AppLogger.logInfo(TAG, "previewVideo.........");

            // Video preview needs a network; offline, a toast is shown instead.
            if (WAKApplication.getInstance().isNetworkAvailable()) {

                Intent intent = new Intent(getActivity(), ViewInlineAttachmentsActivity.class);
                intent.putExtra("FILE_TYPE", "video");
                intent.putExtra("FILE_PATH", localPath);
                getActivity().startActivity(intent);
            } else {
                MessageHelper.showToast(getContext(), getContext().getResources().getString(R.string.video_no_internet), false);
            }
        }

        @JavascriptInterface
        public void showAttachment(String filePath, String localPath,
                                   String key, String type) {

            AppLogger.logInfo(TAG, "showAttachment..........");

            // Without storage permission, this only asks for it with code 100; the attachment
            // opens on a later tap once the permission is granted.
            if (!PermissionUtil.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            } else {

                // For files that are not images, this first looks for a copy under external
                // storage in a folder named after the app. For example, "docs/a/report.pdf" is
                // looked up as ".../<app name>/report.pdf" and opened directly if readable.
                if (!"image".equalsIgnoreCase(type)) {

                    String[] fileParts = filePath.split("/");
                    String fileName = fileParts[fileParts.length - 1];
                    String appDir = Environment.getExternalStorageDirectory().getPath() + "/" +
                            getString(R.string.app_name);
                    String downloadDir = appDir + "/" + fileName;

                    if (KnowledgeUtils.isFileReadable(downloadDir)) {
                        UIUtil.openFile(downloadDir, getActivity());
                        return;
                    }
                }

                // Images, and files with no readable local copy, go to UIUtil.openAttachment.
                UIUtil.openAttachment(filePath, localPath, key, type, getActivity());
            }
        }
    }

    /**
     * Places the page's fullscreen video view into videoContainerFL and hides the toolbar and
     * footer while it is shown.
     */
    private class CustomViewChromeClient extends WebChromeClient {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Only one custom view at a time; a second request is dismissed at once through its
            // own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            view.setLayoutParams(layoutParams);
            videoContainerFL.addView(view);
            customView = view;
            customViewCallback = callback;
            videoContainerFL.setVisibility(View.VISIBLE);

            toolbar.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {

            // Does nothing when no view is shown. Otherwise it removes the view, tells the WebView
            // through the stored callback, and shows the toolbar and footer again.
            if (customView != null) {
                videoContainerFL.removeView(customView);
                customView = null;
                videoContainerFL.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();

                toolbar.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
