/*
 * Gives the reading tests a synced book and an opened article. The book is synced into the
 * restored database from the server, the article is looked up through ArticleProvider and opened
 * in LauncherActivity with the extras the app uses, and the end of the page load is then reported
 * so that the page's onPageFinished work runs.
 */
package com.drateno.knowledge;

import android.content.Intent;
import android.webkit.WebView;

import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.nlp.provider.ArticleProvider;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.TokenStore;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * The reading tests open articles as the app does, on book 1 synced from the server stand-in.
 */
public abstract class ReadingTestSupport extends JobTestSupport {

    /** Restores the asset database and syncs a book from the server as SyncBookContentService does. */
    protected void syncBook(int bookId) throws Exception {
        restoreDatabase();
        // An anonymous subclass can reach the protected onHandleIntent, so the sync runs on the
        // test thread without starting the service.
        new SyncBookContentService() {
            void sync(int id) {
                onHandleIntent(new Intent().putExtra("KEY_BOOK_ID", id));
            }
        }.sync(bookId);
    }

    /** The synced article as the folder's article list gives it. */
    protected static Article article(int folderId, int articleId) {
        for (Article a : new ArticleProvider(com.drateno.knowledge.app.WAKApplication.getInstance(), null)
                .getArticlesByFolder(1, folderId, 0, 20)) {
            // The id is matched against the folder's list, and if none matches the test fails with
            // an AssertionError naming the article.
            if (a.getArticleId() == articleId) return a;
        }
        throw new AssertionError("article " + articleId + " not synced");
    }

    protected ActivityController<LauncherActivity> open(Article article) {
        // These are the same extras that openLauncherFragment and openContent use; storeRequest
        // runs just before launch because TokenStore hands out only the latest article.
        return launch(new Intent(app, LauncherActivity.class)
                .putExtra("TAG_FRAGMENT", "TAG_FRAGMENT_ARTICLE_DETAILS")
                .putExtra("KEY_DATA_COUNTER", TokenStore.getInstance().storeRequest(article)));
    }

    /** The page reports it has loaded; returns the web view's shadow. */
    protected static DeviceWebViewShadow pageLoaded(LauncherActivity activity) {
        WebView web = activity.findViewById(R.id.pageInfoWV);
        DeviceWebViewShadow shadow = Shadow.extract(web);
        // The page is reported as finished with the base URL of the last loadDataWithBaseURL call,
        // as a device would after rendering that HTML.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadDataWithBaseURL().baseUrl);
        return shadow;
    }
}
