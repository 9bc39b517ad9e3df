package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;

import org.junit.Test;

public class FolderScreenTest extends BookScreensSupport {

    @Test
    public void folderScreenListsShortcutsThenFolders() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        sync(1);
        for (String q : new String[]{"select * from article_tag", "select articleId, bookId, folderId, articleState, isAccessible, mustReadExpiryDate from article", "select * from tag"}) {
            android.database.Cursor c = com.drateno.knowledge.nlp.database.KnowledgeDatabase.getInstance(app, null).getReadableDatabase().rawQuery(q, null);
            System.out.println("DB " + q + " " + c.getCount());
            while (c.moveToNext()) { StringBuilder b = new StringBuilder(); for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' '); System.out.println("  " + b); }
        }
        LauncherActivity activity = openBook(1);
        final RecyclerView rv = activity.findViewById(R.id.foldersRV);
        waitFor("folders", () -> rv.getAdapter().getItemCount() > 4);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            System.out.println("ROW " + i + " " + (h == null ? null : ((TextView) h.itemView.findViewById(R.id.folderNameTV)).getText() + " | " + ((TextView) h.itemView.findViewById(R.id.articleCountTV)).getText()));
        }
        System.out.println("TITLE " + activity.getSupportActionBar().getTitle());
    }
}
