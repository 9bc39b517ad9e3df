/*
 * Opens articles in DetailFragment through ReadingTestSupport: syncBook fills a book, article and
 * open hand an article to LauncherActivity, and pageLoaded returns the DeviceWebViewShadow that
 * records the page's scripts. Page content is checked as the JavaScript calls the fragment sends
 * to the WebView. User actions go through the WebView client and the JsInterface registered as
 * "Android", not through rendered HTML. Tests wait on scripts or idle the looper because the page
 * fills in asynchronously.
 */
package com.drateno.knowledge.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.drateno.knowledge.DeviceWebViewShadow;
import com.drateno.knowledge.ReadingTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.DownloadAttachmentActivity;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.ViewInlineAttachmentsActivity;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.TokenStore;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader (DetailFragment) opened as the app opens an article (LauncherActivity with the article
 * handed over by TokenStore, then UIUtil.openContent), on book 1 synced from the server stand-in.
 */
@Config(shadows = DeviceWebViewShadow.class)
public class ReaderTest extends ReadingTestSupport {

    /**
     * Asks the shown fragment to fill a RoboMenu, so item visibility can be checked without a real
     * toolbar.
     */
    private static Menu menu(LauncherActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.getSupportFragmentManager().findFragmentById(R.id.fragmentFL)
                .onCreateOptionsMenu(menu, activity.getMenuInflater());
        return menu;
    }

    @Test
    public void readsAnArticleAndFollowsItsTagsLinksAndPreviews() throws Exception {
        syncBook(1);
        LauncherActivity activity = open(article(12, 103)).get();
        DeviceWebViewShadow page = pageLoaded(activity);
        // Tags and template fields arrive in later scripts than the article body, so the wait
        // covers both before any script assertion.
        waitFor("tags and fields", () -> page.scripts().contains("loadTags") && page.scripts().contains("loadTemplateFields"));

        String scripts = page.scripts();
        assertTrue(scripts.contains("disableCopyPaste()"));
        assertTrue(scripts.contains("loadHeader('Annual leave rules', '', 'Leave | HR Team')"));
        // Markup inside the script strings is escaped, with each '<' written as \x3C, as the body
        // and field assertions show.
        assertTrue(scripts.contains("loadArticle('\\x3Cp>Every colleague gets 24 days"));
        assertTrue(scripts.contains("Policy owner\\x3C/div>\\x3Cdiv class=txtValue>HR Team"));
        assertTrue(scripts.contains("onTagClick(3)>#leave"));
        assertEquals("Leave", activity.getSupportActionBar().getTitle());
        // The subtitle is set later than the title, once the parent folder is looked up, hence the
        // wait.
        waitFor("parent folder", () -> "Policies".equals(activity.getSupportActionBar().getSubtitle()));
        // Share stays hidden for this article, unlike the public one in the next test.
        assertFalse(menu(activity).findItem(R.id.shareIV).isVisible());

        WebView web = activity.findViewById(R.id.pageInfoWV);
        // File access from file URLs stays off in both its narrow and universal forms.
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs() || web.getSettings().getAllowUniversalAccessFromFileURLs());
        // An outside link is not loaded in the page: the client returns true and starts a chooser
        // wrapping a view of that address.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, request("https://example.org/leave")));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse("https://example.org/leave"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        DetailFragment.JsInterface bridge = (DetailFragment.JsInterface) page.getJavascriptInterface("Android");
        // Image and video previews both open ViewInlineAttachmentsActivity, told apart by
        // FILE_TYPE.
        bridge.previewImage("image", AppConstants.BASE_URL + "attachments/a1002-office-map.png");
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewInlineAttachmentsActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("image", preview.getStringExtra("FILE_TYPE"));
        // An empty file type still yields a video preview for this media address.
        bridge.previewVideo("", AppConstants.BASE_URL + "media/induction.mp4");
        assertEquals("video", shadowOf(activity).getNextStartedActivity().getStringExtra("FILE_TYPE"));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, the video preview starts nothing and shows a toast. The saved network is put
        // back afterwards so the rest of the test runs online.
        shadowOf(cm).setActiveNetworkInfo(null);
        bridge.previewVideo("", AppConstants.BASE_URL + "media/induction.mp4");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.video_no_internet), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        // With storage granted, the attachment opens the download screen at BASE_URL plus the
        // attachment path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.showAttachment("attachments/a1003-leave-form.pdf", "attachments/a1003-leave-form.pdf", "Leave request form.pdf", "pdf");
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAttachmentActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(AppConstants.BASE_URL + "attachments/a1003-leave-form.pdf", download.getStringExtra("KEY_URL"));

        // The tag click swaps TagArticleFragment into the same container; idling runs that
        // fragment transaction.
        bridge.onTagClick(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment tagArticles = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentFL);
        assertTrue(tagArticles instanceof TagArticleFragment);
        assertEquals("leave", ((com.drateno.knowledge.model.Tag) tagArticles.getArguments().getParcelable("KEY_TAG")).getTagName());
    }

    @Test
    public void publicArticleIsSharedAndLinkArticleLoadsItsFrame() throws Exception {
        syncBook(1);
        LauncherActivity activity = open(article(10, 101)).get();
        android.content.pm.ResolveInfo systemChooser = new android.content.pm.ResolveInfo();
        systemChooser.activityInfo = new android.content.pm.ActivityInfo();
        systemChooser.activityInfo.packageName = "android";
        systemChooser.activityInfo.name = "ChooserActivity";
        // A resolver entry for the chooser lets the share start an activity the test can capture.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), systemChooser);
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.shareIV).isVisible());
        activity.getSupportFragmentManager().findFragmentById(R.id.fragmentFL).onOptionsItemSelected(menu.findItem(R.id.shareIV));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is a web link built from folder 10, article 101 and the article title
        // joined with hyphens.
        assertEquals(AppConstants.BASE_URL + "web/expand#/10/101/Welcome-to-the-handbook",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        LauncherActivity link = open(article(11, 104)).get();
        // Article 104 shows its linked page in a frame instead of a body.
        assertTrue(pageLoaded(link).scripts().contains("loadIFrame('" + AppConstants.BASE_URL + "pages/holidays.html')"));
    }

    @Test
    public void keepsItsArticleWhenRecreatedAfterTokenStoreMovedOn() throws Exception {
        syncBook(1);
        ActivityController<LauncherActivity> controller = open(article(12, 103));
        // TokenStore now holds a different article. After recreation the reader must still show
        // 103, so the article it keeps must come from its own state rather than TokenStore.
        TokenStore.getInstance().storeRequest(article(10, 102));
        controller.recreate();
        DeviceWebViewShadow page = pageLoaded(controller.get());
        assertTrue(page.scripts().contains("loadHeader('Annual leave rules'"));
    }

    @Test
    public void storagePermissionAnswerReachesTheReader() throws Exception {
        syncBook(1);
        LauncherActivity activity = open(article(12, 103)).get();
        DetailFragment.JsInterface bridge = (DetailFragment.JsInterface) pageLoaded(activity).getJavascriptInterface("Android");
        // With no storage permission granted, the attachment click requests it, and the denial is
        // passed to the activity, which must reach the reader and show the not-granted toast.
        bridge.showAttachment("attachments/a1003-leave-form.pdf", "attachments/a1003-leave-form.pdf", "Leave request form.pdf", "pdf");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.message_permission_not_granted), ShadowToast.getTextOfLatestToast());
    }

    static WebResourceRequest request(final String url) {
        // Defaults to a main-frame request, as a link tapped in the page would be.
        return request(url, true);
    }

    static WebResourceRequest request(final String url, final boolean mainFrame) {
        // A GET request with a user gesture, no redirect and no headers, answering only the calls
        // the WebView client may make.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
