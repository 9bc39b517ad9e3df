package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.fragments.TagArticleFragment;
import com.drateno.knowledge.ui.fragments.TagFragment;

import org.junit.Test;

/** Issue 12: the book's tags and a tag's articles. */
public class TagScreenTest extends BookScreensSupport {

    @Test
    public void tagsListAndATagsArticles() throws Exception {
        sync(1);
        LauncherActivity activity = openBook(1);
        RecyclerView folders = activity.findViewById(R.id.foldersRV);
        waitFor("folders", () -> folders.getAdapter().getItemCount() == 9);
        tapInRow(folders, 5, 0);   // Tags
        waitFor("tags", () -> shown(activity, TagFragment.class) != null && activity.findViewById(R.id.tagRV) != null
                && ((RecyclerView) activity.findViewById(R.id.tagRV)).getAdapter().getItemCount() > 0);
        RecyclerView tags = activity.findViewById(R.id.tagRV);
        assertEquals(3, tags.getAdapter().getItemCount());   // gst belongs to another book
        assertEquals("#how-to", text(row(tags, 0), R.id.tagNameTV));

        tapInRow(tags, 2, 0);   // #onboarding: 101, 103, 105
        waitFor("tag's articles", () -> shown(activity, TagArticleFragment.class) != null
                && activity.findViewById(R.id.tagArticleRV) != null
                && ((RecyclerView) activity.findViewById(R.id.tagArticleRV)).getAdapter().getItemCount() == 3);
        assertEquals("#onboarding", text(activity.findViewById(R.id.fragmentFL), R.id.tagNameTV));
        assertEquals(View.GONE, activity.findViewById(R.id.tagIV).getVisibility());
    }
}
