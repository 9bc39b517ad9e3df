/*
 * Opens the Tags shortcut of book 1 and checks its rows, then runs the book's content sync while
 * lists are open to see new tags and tagged articles appear without reopening. newArticle adds an
 * article on the test server, grants access to it and hands an intent straight to
 * SyncBookContentService. Both the tag list and a tag's article list must refresh from that one
 * sync.
 */
package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.fragments.TagArticleFragment;
import com.drateno.knowledge.ui.fragments.TagFragment;

import org.junit.Test;

/** The book's tags and a tag's articles. */
public class TagScreenTest extends BookScreensSupport {

    @Test
    public void tagsListAndATagsArticles() throws Exception {
        sync(1);
        LauncherActivity activity = openBook(1);
        RecyclerView folders = activity.findViewById(R.id.foldersRV);
        waitFor("folders", () -> folders.getAdapter().getItemCount() == 9);
        tapInRow(folders, 5, 0);   // Tags
        // The fragment, its RecyclerView and at least one row must all exist before the list is
        // read.
        waitFor("tags", () -> shown(activity, TagFragment.class) != null && activity.findViewById(R.id.tagRV) != null
                && ((RecyclerView) activity.findViewById(R.id.tagRV)).getAdapter().getItemCount() > 0);
        RecyclerView tags = activity.findViewById(R.id.tagRV);
        assertEquals(3, tags.getAdapter().getItemCount());   // gst belongs to another book
        // Tags are shown with a leading #, and row 0 is #how-to.
        assertEquals("#how-to", text(row(tags, 0), R.id.tagNameTV));
        // the book's sync brings a new tag (on a new article) into the open list
        server.put("tag", "{\"id\":6,\"tagName\":\"travel\"}");
        newArticle(107, 101, 102, 103, 104, 105, 107);
        // Tag 6 arrives with article 107, so the open list grows from 3 to 4 without being
        // reopened.
        waitFor("new tag", () -> tags.getAdapter().getItemCount() == 4);

        tapInRow(tags, 2, 0);   // #onboarding: 101, 103, 105, 107
        waitFor("tag's articles", () -> shown(activity, TagArticleFragment.class) != null
                && activity.findViewById(R.id.tagArticleRV) != null
                && ((RecyclerView) activity.findViewById(R.id.tagArticleRV)).getAdapter().getItemCount() == 4);
        // The tag's name is shown in a header inside the fragment container.
        assertEquals("#onboarding", text(activity.findViewById(R.id.fragmentFL), R.id.tagNameTV));
        // The tag icon stays hidden on a tag's own article list.
        assertEquals(View.GONE, activity.findViewById(R.id.tagIV).getVisibility());
        // Article 108 also carries tag 1, the #onboarding tag that 107 shares, so the open list
        // grows from 4 to 5.
        newArticle(108, 101, 102, 103, 104, 105, 107, 108);
        waitFor("new article", () -> ((RecyclerView) activity.findViewById(R.id.tagArticleRV)).getAdapter().getItemCount() == 5);
    }

    /** A new article tagged #travel and #onboarding on the server, then the book's content sync. */
    private void newArticle(int id, int... access) throws Exception {
        // Each new article goes into folder 10, uses its id as orderNo and carries tags 6 and 1.
        server.put("article", "{\"articleId\":" + id + ",\"folderId\":10,\"orderNo\":" + id + ",\"articleName\":\"Trip " + id + "\",\"tagIds\":[6,1]}");
        // The access list names every article the book should keep, old and new, so no article is
        // dropped by the sync.
        server.setArticleAccess(1, 0, access);
        // The service is handed the intent directly, with book 1 as in the test's other syncs.
        handle(SyncBookContentService.class, new Intent().putExtra("KEY_BOOK_ID", 1));
    }
}
