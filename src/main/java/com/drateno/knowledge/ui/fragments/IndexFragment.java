/*
 * Shows the index of the last visited book as a paged list and opens the folders or articles the
 * adapter asks for. onAttach reads the book id from preferences and starts the first
 * GetIndexListTask. onIndexListLoaded adds each page to the adapter, and the scroll listener
 * requests the next page once the end of the list is visible. offset, hasMore and isLoading are
 * shared by the fetch, the callback and the scroll listener, and an EventBus event restarts paging
 * from offset 0. A folder swaps in an ArticleFragment, while an article is loaded with
 * LoadArticleTask and opened through UIUtil.
 */
package com.drateno.knowledge.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.tasks.GetIndexListTask;
import com.drateno.knowledge.tasks.LoadArticleTask;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ContentEntity;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.core.events.Events;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.adapters.IndexAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This class displays the knowledge articles index
 *
 */
public class IndexFragment extends Fragment
        implements GetIndexListTask.IndexListCallback, LoadArticleTask.LoadArticleListener,
        IndexAdapter.IndexListener {

    private static final String TAG = IndexFragment.class.getSimpleName();
    /**
     * Injected in onAttach, and it must be set before lastVisitedBookId is read there.
     */
    PreferenceStore preferences;

    @BindView(R.id.indexRV)
    RecyclerView indexRV;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;

    private List<ContentEntity> indexItems = new ArrayList<>();
    private IndexAdapter adapter;
    /**
     * Start index of the next page to request; it grows by 50 for each full page and is reset to 0
     * by refreshUI.
     */
    private int offset;
    /**
     * Snapshot of the layout manager's positions, taken on each downward scroll to decide whether
     * the end of the list is visible.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Book whose index is listed; it is read from preferences with 0 as default and passed to both
     * tasks.
     */
    private int lastVisitedBookId;
    /**
     * hasMore starts false, so scroll paging begins only after a full page of 50 has arrived;
     * isLoading stops a second fetch while one is pending.
     */
    private boolean hasMore, isLoading;


    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
                             Bundle pSavedInstanceState) {
        View rootView = pInflater.inflate(R.layout.fragment_index, pContainer, false);
        unbinder = ButterKnife.bind(this, rootView);

        setUpToolbar();
        // The pull gesture is off; the layout is only used to show the spinner while a page loads.
        swipeRefreshLayout.setEnabled(false);
        setUpRecyclerView();

        // The check avoids registering twice when the view is created again, since EventBus throws
        // on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context pContext) {
        AppLogger.logInfo(TAG, "onAttach()");
        super.onAttach(pContext);

        WAKApplication.getInstance().getComponent().inject(this);
        lastVisitedBookId = preferences.getInt("PREF_LAST_VISITED_BOOK_ID", 0);

        fetchIndexList();
    }

    /**
     * #Callback from GetIndexListTask
     */
    @Override
    public void onIndexListLoaded(List<ContentEntity> pIndexItems) {
        AppLogger.logInfo(TAG, "onGetFolderListTaskSuccess()");
        // The result is ignored unless getActivity() is non-null and isAdded() holds.
        if (getActivity() != null && isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;

            if ( pIndexItems != null && !pIndexItems.isEmpty()) {
                // A non-empty result at offset 0 is a first page or a refresh, so older rows are
                // cleared before adding; an empty result leaves the list as it was.
                if (offset == 0) adapter.clearItems();
                // A page shorter than 50 is the last; a full page moves offset on. Example: 120
                // items arrive as pages of 50, 50 and 20 at offsets 0, 50 and 100, and after the
                // third page hasMore is false.
                if (pIndexItems.size() < 50) hasMore = false;
                else {
                    hasMore = true;
                    offset += 50;
                }

                if (adapter != null) adapter.addItems(pIndexItems);
            }
        }
    }

    /**
     * #Callback from GetIndexListTask
     */
    @Override
    public void onError(ErrorResponse pErrorResponse) {
        AppLogger.logInfo(TAG, "onGetIndexListTaskFailed()");
        if (getActivity() != null && isAdded()) {
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;

            // isLoading is cleared so a later scroll can retry the same offset, which was not
            // advanced.
            MessageHelper.showToast(pErrorResponse != null ? WAKApplication.getInstance() : getActivity(), R.string.msg_no_results);
        }
    }


    @Override
    public void onDestroyView() {
        AppLogger.logInfo(TAG, "onDestroyView()");
        super.onDestroyView();

        if (unbinder != null) unbinder.unbind();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * #Callback from {@link IndexAdapter}
     * to open a folder
     *
     * @param pFolder refers to {@link Folder}
     */
    @Override
    public void openFolder(Folder pFolder) {
        openArticles(pFolder);
    }

    /**
     * #Callback from LoadArticleTask
     * to open the article fetched
     *
     * @param pArticle refers to {@link Article}
     */
    @Override
    public void onArticleLoaded(Article pArticle) {
        // A null article is ignored and nothing opens.
        if (pArticle != null) openLoadedArticle(pArticle);
    }

    @Override
    public void onArticleLoadFailed(ErrorResponse pErrorResponse) {

    }

    @Override
    public void openArticle(int pArticleId) {
        // The article is looked up within lastVisitedBookId, and the result returns through
        // onArticleLoaded.
        new LoadArticleTask(this, lastVisitedBookId, pArticleId).execute();
    }


    /**
     *              *         USED PRIVATE METHODS                     *
     */

    private void setUpRecyclerView() {
        AppLogger.logInfo(TAG, "setUpRecyclerView() ");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        adapter = new IndexAdapter(getActivity(), this, indexRV, indexItems);
        indexRV.setHasFixedSize(true);
        indexRV.setLayoutManager(layoutManager);
        indexRV.setAdapter(adapter);

        // # To detect list scroll down
        indexRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView pRecyclerView, int pDx, int pDy) {
                super.onScrolled(pRecyclerView, pDx, pDy);
                // Only downward scrolls can reach the end, so upward ones skip the check.
                if (pDy > 0) { // check for scroll down
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();

                    // Fires when the last item is on screen: with first visible 40, 10 visible and
                    // 50 total, 40 + 10 >= 50 starts the next page.
                    if (hasMore && !isLoading
                            && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                        AppLogger.logInfo(TAG, "onScrolled");
                        swipeRefreshLayout.setRefreshing(true);
                        fetchIndexList();
                    }
                }
            }
        });
    }

    private void fetchIndexList() {
        AppLogger.logInfo(TAG, "fetchIndexList()");

        // Set before the task starts so the scroll listener cannot queue a second request for the
        // same page; both callbacks clear it.
        isLoading = true;

        // Requests 50 items from offset; this page size matches the 50 that onIndexListLoaded uses
        // to judge whether more remain.
        new GetIndexListTask(this, lastVisitedBookId, offset, 50).execute();
    }

    /**
     * #Invoked from {@link #onArticleLoaded}
     * Open the loaded article
     *
     * @param pArticle refers to {@link Article}
     */
    private void openLoadedArticle(Article pArticle) {
        UIUtil.openContent(pArticle, getActivity(), true);
    }

    private void setUpToolbar() {
        // The host activity must be a LauncherActivity, otherwise the cast throws.
        Toolbar toolbar = ((LauncherActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            ((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
            ((LauncherActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((LauncherActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
            ((LauncherActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_index));
            ((LauncherActivity) getActivity()).getSupportActionBar().setSubtitle("");
        }
    }

    /**
     * #Triggered from {@link #openFolder(Folder)}
     * to open the articles of a folder by replacing the current fragment
     *
     * @param pFolder refers to the {@link Folder} tapped in
     *                {@link com.drateno.knowledge.ui.adapters.IndexAdapter}
     */
    private void openArticles(Folder pFolder) {
        ArticleFragment articleFragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        // Passes the chosen folder and a fixed folder type value as ArticleFragment's arguments.
        bundle.putInt("KEY_SELECTED_FOLDER_TYPE", 4);
        bundle.putParcelable("KEY_SELECTED_FOLDER", pFolder);
        articleFragment.setArguments(bundle);

        FragmentUtils.replaceFragment(getActivity(), articleFragment,
                "TAG_FRAGMENT_ARTICLE", R.id.fragmentFL, true, "TAG_FRAGMENT_ARTICLE");
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void refreshUI(Events event) {
        // Any Events post restarts paging: offset 0 makes the next non-empty result clear the
        // adapter before adding.
        offset = 0;
        fetchIndexList();
    }
}
