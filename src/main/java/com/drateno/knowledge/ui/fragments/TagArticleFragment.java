/*
 * Shows the articles that carry one tag, fetching them from a TagArticleListTask in pages of 50.
 * onAttach reads the tag and source arguments, injects preferences, reads the last visited book id
 * and starts the first fetch. onCreateView then binds the views, builds the toolbar, header and
 * list, and registers with EventBus. onArticles clears the adapter on the first page, adds each
 * page and moves the offset forward. The scroll listener requests the next page while hasMore is
 * set and no load is running, and any Events post restarts the list from offset 0.
 */
package com.drateno.knowledge.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.events.Events;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.Tag;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.custom.ItalicTextView;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.tasks.TagArticleListTask;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.adapters.ArticleAdapter;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagArticleFragment extends Fragment implements TagArticleListTask.ArticleListListener {
    private static final String TAG = "TagArticleFragment";
    private ArticleAdapter adapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.tagArticleRV)
    RecyclerView tagArticleRV;
    @BindView(R.id.tagNameTV)
    ItalicTextView tagNameTV;
    @BindView(R.id.tagIV)
    ImageView tagIV;
    @Inject
    PreferenceStore preferences;
    private Tag tag;
    private int bookId;
    /**
     * Position of the first article of the next page to request; it grows by 50 only when a full
     * page arrives.
     */
    private int offset;
    /**
     * Set only in onArticles; it starts false, so the scroll listener stays idle until the first
     * full page arrives.
     */
    private boolean hasMore;
    /**
     * Set while a task is running and cleared in both callbacks, so the scroll listener cannot
     * start overlapping fetches.
     */
    private boolean loading;
    private Unbinder unbinder;
    /**
     * Taken from the "TAG_FRAGMENT" argument; it equals "TAG_FRAGMENT_TAG" (in any case) when the
     * fragment was opened from the tag list.
     */
    private String source;

    private void setUpViews() {
        setUpToolbar();
        updateTagHeader();
        setUpRecyclerView();
    }

    private void setUpToolbar() {

        Toolbar toolbar = ((LauncherActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            ((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((LauncherActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_backarrow);
                actionBar.setTitle(getString(R.string.title_tag));
                actionBar.setSubtitle("");

            }
        }

    }

    private void updateTagHeader() {
        if (tag != null) {
            // The name is trimmed before the hash is added, so " budget " shows as "#budget".
            tagNameTV.setText("#" + tag.getTagName().trim());
        }

        // the tag icon is hidden when opened from the tag list itself
        if (KnowledgeUtils.isNullOrEmpty(source) || !source.equalsIgnoreCase("TAG_FRAGMENT_TAG"))
            tagIV.setVisibility(View.VISIBLE);
        else tagIV.setVisibility(View.GONE);
    }

    private void setUpRecyclerView() {
        AppLogger.logInfo(TAG, "setUpRecyclerView");
        // A new layout manager is made for each new view, but the adapter is kept, so articles
        // already loaded survive a view rebuild.
        layoutManager = new LinearLayoutManager(getActivity());
        if (adapter == null) {
            adapter = new ArticleAdapter(getActivity(), tagArticleRV, new ArrayList<Article>(), 1);
        }

        tagArticleRV.setHasFixedSize(true);
        tagArticleRV.setLayoutManager(layoutManager);
        tagArticleRV.setAdapter(adapter);
        // The listener is added to the RecyclerView that was just inflated, so each new view gets
        // exactly one.
        tagArticleRV.addOnScrollListener(new LoadMoreScrollListener());
    }

    private void fetchTagArticles() {
        AppLogger.logInfo(TAG, "fetchTagArticleList");
        loading = true;
        // tag must be set by now because its id is read here. The page size of 50 must match the
        // 50 that onArticles compares against.
        new TagArticleListTask(this, AppConstants.API_PARAM, bookId, tag.getTagId(), offset, 50).execute();
    }

    @OnClick(R.id.tagIV)
    public void onTagIconClicked() {
        // The new TagFragment takes no arguments and loads its own tag list for the last visited
        // book.
        AppLogger.logInfo(TAG, "showTag()");
        TagFragment fragment = new TagFragment();
        FragmentUtils.replaceFragment(getActivity(), fragment, "TAG_FRAGMENT_TAG", R.id.fragmentFL, true, "TAG_FRAGMENT_TAG");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_tag_article, container, false);
        unbinder = ButterKnife.bind(this, view);
        setUpViews();
        // The guard avoids a second registration if a view is created again while this instance is
        // still registered; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        AppLogger.logInfo(TAG, "onAttach");
        super.onAttach(context);

        // The arguments are read here, before the fetch below, because fetchTagArticles needs the
        // tag's id.
        final Bundle data = getArguments();
        if (data != null) {
            tag = data.getParcelable("KEY_TAG");
            source = data.getString("TAG_FRAGMENT");

        }
        WAKApplication.getInstance().getComponent().inject(this);
        // Falls back to book id 0 when no book was recorded.
        bookId = preferences.getInt("PREF_LAST_VISITED_BOOK_ID", 0);
        fetchTagArticles();


    }

    @Override
    public void onArticlesError(ErrorResponse errorResponse) {
        AppLogger.logError(TAG, "onGetArticlesByTagIdTaskFailed" + errorResponse);
        // A result can arrive after the fragment has left its activity. All UI work is then
        // skipped, including clearing loading.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        loading = false;
        MessageHelper.showToast(getActivity(), R.string.msg_no_results);
    }

    @Override
    public void onArticles(List<Article> articleList) {
        AppLogger.logDebug(TAG, "onGetArticlesByTagIdTaskSuccess" + articleList);
        if (getActivity() == null || !isAdded()) {
            return;
        }
        loading = false;
        // An empty page shows a toast and leaves hasMore, offset and the listed articles as they
        // were.
        if (articleList == null || articleList.isEmpty()) {
            MessageHelper.showToast(getActivity(), R.string.msg_no_results);
            return;
        }
        if (offset == 0)
            adapter.clearArticles();
        // Example: at offset 0 a page of 50 sets hasMore and moves offset to 50; a next page of 20
        // clears hasMore and leaves offset at 50.
        if (articleList.size() < 50) {
            hasMore = false;
        } else {
            hasMore = true;
            offset = offset + 50;
        }
        if (adapter != null) {
            adapter.addArticles(articleList);
        }
    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo(TAG, "onDestroyView");
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void refreshUI(Events event) {
        AppLogger.logInfo(TAG, "refreshUI");
        // With offset back at 0, onArticles clears the adapter before it adds the first page.
        // hasMore is left as it is, and the event's contents are not read.
        offset = 0;
        fetchTagArticles();
    }

    /**
     * Loads the next page once the list is scrolled down to its end.
     */
    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolling can trigger a load.
            if (dy > 0) {

                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.getChildCount();
                // Example: first visible position 40 plus 10 visible children reaches a total of
                // 50, so the page at offset 50 is requested.
                if (hasMore && !loading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    AppLogger.logInfo(TAG, "onScrolled");
                    fetchTagArticles();
                }
            }

        }
    }

}
