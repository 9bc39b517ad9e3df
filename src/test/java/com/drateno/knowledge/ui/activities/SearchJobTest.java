/*
 * Exercises SearchActivity against the test server and, while offline, against local tables filled
 * by SyncBookContentService. search() stores book 1 as the last visited book before building the
 * activity, then types the query and taps send. tab() and page() reach each result tab's fragment
 * and the last URL its WebView loaded, so results are checked as the HTML the tab shows. Results
 * arrive asynchronously, so the tests poll through waitFor, mostly on the action bar title gaining
 * a count in parentheses.
 */
package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.ui.SearchPageListener;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.TokenStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Searching book 1 from the search screen: online from the server stand-in, offline from the synced local tables. */
public class SearchJobTest extends JobTestSupport {

    private SearchActivity search(String query) {
        // Stored before the activity is built, so the search it runs targets book 1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREF_LAST_VISITED_BOOK_ID", 1).commit();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.messageET.setText(query);
        activity.sendIV.performClick();
        return activity;
    }

    private Fragment tab(SearchActivity activity, int index) {
        // Relies on the fragment manager listing tab fragments in tab order, so an index here
        // matches the tab index used by tabLayout.
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    private String page(SearchActivity activity, int index) {
        WebView webView = tab(activity, index).getView().findViewById(R.id.webView);
        // String.valueOf turns a page that has not loaded yet into the text "null", so the
        // contains checks fail until results arrive instead of throwing.
        return String.valueOf(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void onlineResultsFillSeveralTabsAndAnArticleOpensInTheLauncher() throws Exception {
        SearchActivity activity = search("leave");
        // The title gains "(count)" only after results have come back, which marks the first page
        // as loaded.
        waitFor("search results", () -> String.valueOf(activity.getSupportActionBar().getTitle()).contains("("));

        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(app.getString(R.string.tab_label_article_search) + " (1)", activity.getSupportActionBar().getTitle());
        // Each tab holds different hits: article 103 on tab 0, article 101 on tab 1 and the
        // leave-form attachment on tab 2. The title follows the selected tab's count, here 2 for
        // tab 3.
        assertTrue(page(activity, 0), page(activity, 0).contains("onArticleClick(103)"));
        assertTrue(page(activity, 1), page(activity, 1).contains("onArticleClick(101)"));
        assertTrue(page(activity, 2), page(activity, 2).contains("a1003-leave-form.pdf"));
        activity.tabLayout.getTabAt(3).select();
        assertEquals(app.getString(R.string.tab_label_in_attachment_search) + " (2)", activity.getSupportActionBar().getTitle());

        // Granting storage first lets the attachment click go straight to the download screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Takes the arguments of the onAttachmentClick call embedded in the page and strips its
        // escaped quotes, so the listener is called with exactly the four comma-separated values
        // the page would pass.
        Matcher click = Pattern.compile("onAttachmentClick\\((.*?)\\)").matcher(page(activity, 2));
        assertTrue(click.find());
        String[] args = click.group(1).replace("\\'", "").split(",");
        ((SearchPageListener) tab(activity, 2)).onAttachmentClick(args[0], args[1], args[2], args[3]);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAttachmentActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(AppConstants.BASE_URL + "attachments/a1003-leave-form.pdf", download.getStringExtra("KEY_URL"));

        ((SearchPageListener) tab(activity, 0)).onArticleClick(103);
        // Opening an article is asynchronous; peek leaves the intent queued for the get below.
        waitFor("the article screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("TAG_FRAGMENT_ARTICLE_DETAILS", launcher.getStringExtra("TAG_FRAGMENT"));
        // The launcher gets only a counter; the article request itself is held in TokenStore under
        // that counter.
        assertEquals(103, TokenStore.getInstance().getRequest(launcher.getIntExtra("KEY_DATA_COUNTER", -1)).getArticleId());
    }

    @Test
    public void reachingTheBottomOfATabLoadsTheNextPageOfTwenty() throws Exception {
        // 21 articles are one more than a page of 20, so after scrolling the tab must hold exactly
        // one row.
        int[] ids = new int[21];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = 600 + i;
            server.put("article", "{articleId:" + ids[i] + ",folderId:10,articleName:'Travel claim " + i + "',text:'<p>Travel claims.</p>'}");
        }
        server.setArticleAccess(1, 0, ids);
        SearchActivity activity = search("travel");
        waitFor("the first page", () -> String.valueOf(activity.getSupportActionBar().getTitle()).contains("(21)"));
        // Splitting on the click marker gives one more piece than there are occurrences, hence the
        // minus one: 20 rows on the first page.
        assertEquals(20, page(activity, 0).split("onArticleClick").length - 1);

        ((SearchPageListener) tab(activity, 0)).onScrolledToBottom();
        // The next page replaces what the tab shows, leaving just the 21st article. The request
        // log proves it was fetched with offset 20 and limit 20.
        waitFor("the next page", () -> page(activity, 0).split("onArticleClick").length - 1 == 1);
        assertTrue(server.requests().toString().contains("searchStr=travel&entityType=articleName&offset=20&limit=20"));

        // A new search while a tab's next page still loads (the tasks run one at a time): that page is dropped.
        activity.messageET.setText("leave");
        activity.sendIV.performClick();
        ((SearchPageListener) tab(activity, 1)).onScrolledToBottom();
        waitFor("the new results", () -> page(activity, 1).contains("leave"));
        ((SearchPageListener) tab(activity, 1)).onArticleClick(600);   // runs after the page
        waitFor("the article screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The travel page queued before the new search has run by now and was dropped, so the tab
        // shows only the leave results.
        assertFalse(page(activity, 1), page(activity, 1).contains("Travel claim"));
    }

    @Test
    public void offlineSearchWithoutHitsShowsTheNoResultBlockAndRunsAgainOnceOnline() throws Exception {
        // Restores the database and syncs both books so the offline search has local tables. The
        // zebra article belongs to book 2, while the search runs on book 1.
        new KnowledgeDatabase(app, null).restoreFromAssets(app);
        server.put("article", "{articleId:201,templateId:1,fieldValues:{'2':'Zebra crossing crews'}}");   // book 2, not searched
        for (int book = 1; book <= 2; book++) {
            handle(SyncBookContentService.class, new Intent().putExtra("KEY_BOOK_ID", book));
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later to go back online.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A query containing an HTML tag is refused with a dialog.
        search("<b>leave");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.html_tags_error_message), message.getText().toString());

        SearchActivity activity = search("zebra");
        // Book 1 has no zebra match offline, so every one of the four tabs shows the no-result
        // block carrying the query, and the title shows no count.
        waitFor("no-result block", () -> page(activity, 0).contains("noResult"));
        for (int i = 0; i < 4; i++) {
            assertTrue(page(activity, i), page(activity, i).contains("zebra"));
        }
        assertEquals(app.getString(R.string.tab_label_article_search), activity.getSupportActionBar().getTitle());

        // Back online (the first connectivity broadcast stands for the sticky one sent on registering):
        // reaching the bottom of a tab runs the search again, now on the server.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers both broadcasts to the activity's receiver on the main looper before the
        // scroll below.
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchPageListener) tab(activity, 0)).onScrolledToBottom();
        // The request carries the zebra query with count=true, showing that the search ran against
        // the server.
        waitFor("the search on the server", () -> server.requests().toString().contains("/search?searchStr=zebra&count=true"));
    }
}
