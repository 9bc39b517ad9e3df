/*
 * Opens book 1's index from the folder screen's Index shortcut and checks its rows, a tap on a
 * web-page row while offline, and navigation to a folder's articles and to an article's detail.
 * NullStateWebViewShadow is installed because a reader screen created without saved state passes
 * null to WebView.restoreState. The RecyclerView is looked up again after each screen change,
 * since a returning fragment builds a new one.
 */
package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.fragments.ArticleFragment;
import com.drateno.knowledge.ui.fragments.DetailFragment;
import com.drateno.knowledge.ui.fragments.IndexFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** The book's index of folders and articles. */
@Config(shadows = NullStateWebViewShadow.class)
public class IndexScreenTest extends BookScreensSupport {

    @Test
    public void indexRowsOpenFoldersAndArticles() throws Exception {
        sync(1);
        LauncherActivity activity = openBook(1);
        RecyclerView folders = activity.findViewById(R.id.foldersRV);
        waitFor("folders", () -> folders.getAdapter().getItemCount() == 9);
        tapInRow(folders, 3, 0);   // Index
        // The fragment is checked first because its RecyclerView exists only after the fragment's
        // layout is inflated.
        waitFor("index", () -> shown(activity, IndexFragment.class) != null && activity.findViewById(R.id.indexRV) != null);
        RecyclerView index = activity.findViewById(R.id.indexRV);
        waitFor("index rows", () -> index.getAdapter().getItemCount() > 0);
        assertEquals(9, index.getAdapter().getItemCount());   // 3 folders, 1 sub-folder, 5 articles
        // Row 7 is a sub-folder row, so its title sits in subFolderNameTV.
        assertEquals("Annual leave rules", text(row(index, 7), R.id.subFolderNameTV));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection; the previous network info
        // is kept so it can be restored before the next tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapInRow(index, 8, 0);   // Company Blog, a web page
        assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
        // Finding the same RecyclerView instance proves that no new screen replaced the index.
        assertEquals(index, activity.findViewById(R.id.indexRV));
        shadowOf(cm).setActiveNetworkInfo(online);

        tapInRow(index, 0, 0);   // Welcome
        // Welcome is a folder, so its three articles open in ArticleFragment.
        waitFor("folder's articles", () -> shown(activity, ArticleFragment.class) != null
                && ((RecyclerView) activity.findViewById(R.id.articlesRV)).getAdapter().getItemCount() == 3);
        activity.onBackPressed();

        // Back recreates the index view, so the old reference is dropped and the lookup is
        // repeated.
        waitFor("index again", () -> shown(activity, IndexFragment.class) != null && activity.findViewById(R.id.indexRV) != null);
        RecyclerView again = activity.findViewById(R.id.indexRV);
        waitFor("index rows", () -> again.getAdapter().getItemCount() == 9);
        tapInRow(again, 2, 0);   // How to search this book
        // An article row opens DetailFragment directly, with no article list in between.
        waitFor("article opened", () -> shown(activity, DetailFragment.class) != null);
    }
}
