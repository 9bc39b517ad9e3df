/*
 * Drives a book's folder screen using helpers inherited from BookScreensSupport. sync and openBook
 * put book 1 on LauncherActivity, waitFor polls until the RecyclerView adapter holds the expected
 * number of rows, and tapInRow taps a view inside a row. The tests check the order of shortcut
 * rows and folders, expanding a sub-folder in place, the message for a folder with no articles,
 * and that Back after paging rebuilds the list from its first page. ids turns the adapter's
 * folders into one string, so a whole row order can be checked in a single assertion.
 */
package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.adapters.FolderAdapter;
import com.drateno.knowledge.ui.fragments.FolderFragment;
import com.drateno.knowledge.ui.fragments.TagFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The folder screen of a book. */
public class FolderScreenTest extends BookScreensSupport {

    @Test
    public void shortcutsThenFoldersWithSubFoldersInPlace() throws Exception {
        sync(1);
        LauncherActivity activity = openBook(1);
        RecyclerView list = activity.findViewById(R.id.foldersRV);
        FolderAdapter adapter = (FolderAdapter) list.getAdapter();
        // The list fills asynchronously, so the row count is polled rather than asserted at once:
        // six negative-id shortcut rows plus three top folders make 9.
        waitFor("folders", () -> adapter.getItemCount() == 9);
        // botterjee, must read, policy maker, index, recent, tags, then the book's top folders
        assertEquals("[-10000, -10005, -10001, -10003, -10002, -10006, 10, 11, 13]", ids(adapter));
        // Row 1 is the second shortcut (id -10005), and its published-article count of 1 comes
        // from the synced data.
        assertEquals(1, adapter.getFolders().get(1).getTotalPublishedArticlesCount());
        assertEquals("Employee Handbook", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.getMessageLL().getVisibility());
        assertNull(activity.getToolbar().getMenu().findItem(R.id.bookIV));   // no book count stored
        // Row 6 is the first real folder (id 10), and its count of three articles is rendered as
        // the text "3 articles".
        assertEquals("3 articles", text(row(list, 6), R.id.articleCountTV));

        tapInRow(list, 7, R.id.expandIV);   // Policies holds Leave
        // Expanding inserts sub-folder 12 directly after its parent 11, not at the end, so the
        // count grows from 9 to 10.
        assertEquals("[-10000, -10005, -10001, -10003, -10002, -10006, 10, 11, 12, 13]", ids(adapter));
        // Collapsing the same row removes the inserted sub-folder, which brings the list back to
        // the 9 rows above.
        tapInRow(list, 7, R.id.collapseIV);
        assertEquals(9, adapter.getItemCount());

        Intent sync;
        // Opening the book can start several services, so the started services are drained in
        // order until the content sync appears. A sync that never started ends the loop on a null
        // intent and fails the test.
        do {
            sync = shadowOf(app).getNextStartedService();
        } while (!SyncBookContentService.class.getName().equals(sync.getComponent().getClassName()));
        // The sync is tied to the opened book through KEY_BOOK_ID; the default of 0 would mean the
        // extra was missing.
        assertEquals(1, sync.getIntExtra("KEY_BOOK_ID", 0));
    }

    @Test
    public void folderWithoutArticlesSaysSo() throws Exception {
        // Archive holds only a sub-folder with an article, so it is listed with no article of its own
        server.put("folder", "{\"folderId\":14,\"bookId\":1,\"folderName\":\"Archive\",\"orderNo\":4}");
        // Folder 15 names 14 as its parent, so it is a sub-folder and not a top-level row.
        server.put("folder", "{\"folderId\":15,\"bookId\":1,\"folderName\":\"2023\",\"orderNo\":1,\"parentFolderId\":14}");
        server.put("article", "{\"articleId\":107,\"folderId\":15,\"orderNo\":1,\"articleName\":\"Old rules\"}");
        // Article 107 is added to the access list next to 101 to 105, so the sync keeps it.
        server.setArticleAccess(1, 0, 101, 102, 103, 104, 105, 107);
        sync(1);
        LauncherActivity activity = openBook(1);
        RecyclerView list = activity.findViewById(R.id.foldersRV);
        // Six shortcuts plus four top folders (10, 11, 13 and Archive) make 10 rows, and 2023
        // stays hidden under Archive.
        waitFor("folders", () -> list.getAdapter().getItemCount() == 10);
        // Archive comes last (orderNo 4) at row 9, and because it has no article of its own it
        // reads "No article".
        assertEquals("No article", text(row(list, 9), R.id.articleCountTV));
        // Tapping the row itself (view id 0) on a folder without articles shows a toast instead of
        // opening a list.
        tapInRow(list, 9, 0);
        assertEquals(app.getString(R.string.msg_no_article), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterTheLastPageListsEachFolderOnce() throws Exception {
        for (int id = 200; id < 248; id++) {   // 3 top folders + 48 web folders: pages of 50 and 1
            // Using the id as orderNo keeps the 48 added folders after the three existing top
            // folders.
            server.put("folder", "{\"folderId\":" + id + ",\"bookId\":1,\"folderName\":\"Web " + id + "\",\"orderNo\":" + id + ",\"folderType\":2}");
        }
        sync(1);
        LauncherActivity activity = openBook(1);
        RecyclerView list = activity.findViewById(R.id.foldersRV);
        // The first page shows 6 shortcuts plus 50 folders, 56 rows in all.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 56);
        // Scrolling far past the end loads the next page, which holds the one remaining folder: 6
        // + 51 = 57 rows.
        list.scrollBy(0, 100000);
        waitFor("last page", () -> list.getAdapter().getItemCount() == 57);
        tapInRow(list, 5, 0);   // Tags, then Back: the list is made anew from its first page
        waitFor("tags", () -> shown(activity, TagFragment.class) != null);
        activity.onBackPressed();
        // After Back the fragment and its RecyclerView are new, so the view is looked up again. A
        // count of 56 shows the list restarted at page one and did not append it to rows it
        // already held.
        waitFor("first page again", () -> shown(activity, FolderFragment.class) != null
                && ((RecyclerView) activity.findViewById(R.id.foldersRV)).getAdapter().getItemCount() == 56);
    }

    /**
     * Collects folder ids in adapter order, so List.toString gives the bracketed form the
     * assertions compare.
     */
    private static String ids(FolderAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (Folder folder : adapter.getFolders()) {
            ids.add(folder.getFolderId());
        }
        return ids.toString();
    }
}
