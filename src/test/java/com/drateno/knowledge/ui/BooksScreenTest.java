package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;

import org.junit.Test;

public class BooksScreenTest extends BookScreensSupport {

    @Test
    public void booksListShowsSyncedBooks() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        sync();
        LauncherActivity activity = launch("TAG_FRAGMENT_BOOKS");
        final RecyclerView rv = activity.findViewById(R.id.booksRV);
        waitFor("books", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertEquals(4, rv.getAdapter().getItemCount());
    }
}
