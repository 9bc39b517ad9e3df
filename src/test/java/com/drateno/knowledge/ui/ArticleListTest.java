/*
 * Checks the article lists of synced book 1. Tapping a folder row opens its articles; expanding a
 * folder reveals a sub-folder whose list shows the parent's name as the action bar subtitle;
 * tapping an article row opens the details. A row is also bound twice, once without a date and
 * once with it, to check that the date view comes back. Every step polls with waitFor, because the
 * screens load their data asynchronously.
 */
package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.ui.adapters.ArticleAdapter;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.fragments.ArticleFragment;
import com.drateno.knowledge.ui.fragments.DetailFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The article lists of a folder, of a sub-folder and of the must-read shortcut. */
@Config(shadows = NullStateWebViewShadow.class)
public class ArticleListTest extends BookScreensSupport {

    @Test
    public void folderArticlesOpenAndSubFolderShowsParentName() throws Exception {
        sync(1);
        LauncherActivity activity = openBook(1);
        RecyclerView folders = activity.findViewById(R.id.foldersRV);
        // The row positions tapped below depend on these nine folder rows keeping their order.
        waitFor("folders", () -> folders.getAdapter().getItemCount() == 9);

        tapInRow(folders, 1, 0);   // Must read: 101 only, its folder's name below it
        RecyclerView articles = articles(activity, 1);
        assertEquals("Welcome to the handbook", text(row(articles, 0), R.id.articleNameTV));
        assertEquals("Welcome", text(row(articles, 0), R.id.folderNameTV));
        // a row bound to an article without a date, then recycled for one with it, shows the date
        Article article = ((ArticleAdapter) articles.getAdapter()).getArticles().get(0);
        String date = article.getLastPublishedDate();
        RecyclerView.ViewHolder holder = articles.findViewHolderForAdapterPosition(0);
        // Binding the same holder first without a date and then with it mimics a recycled row, and
        // the date view must end up visible again.
        article.setLastPublishedDate(null);
        articles.getAdapter().onBindViewHolder(holder, 0);
        article.setLastPublishedDate(date);
        articles.getAdapter().onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.articleCreatedDateTimeTV).getVisibility());
        activity.onBackPressed();

        waitFor("folders again", () -> folders.getAdapter().getItemCount() == 9);
        // Expanding row 7 inserts its sub-folder at row 8, which is tapped next.
        tapInRow(folders, 7, R.id.expandIV);
        tapInRow(folders, 8, 0);   // Leave, under Policies
        articles = articles(activity, 1);
        assertEquals("Annual leave rules", text(row(articles, 0), R.id.articleNameTV));
        waitFor("parent name", () -> "Policies".equals(activity.getSupportActionBar().getSubtitle()));

        tapInRow(articles, 0, 0);
        waitFor("article opened", () -> shown(activity, DetailFragment.class) != null);
    }

    private RecyclerView articles(LauncherActivity activity, int count) throws Exception {
        // Waits for the fragment and its list first, then for the exact count, so that a list from
        // an earlier screen is not mistaken for this one.
        waitFor("article list", () -> shown(activity, ArticleFragment.class) != null
                && activity.findViewById(R.id.articlesRV) != null);
        RecyclerView list = activity.findViewById(R.id.articlesRV);
        waitFor(count + " articles", () -> list.getAdapter().getItemCount() == count);
        return list;
    }
}
