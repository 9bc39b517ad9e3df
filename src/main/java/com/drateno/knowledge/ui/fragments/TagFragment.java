/*
 * Lists the tags of the last visited book, loading them from a TagListPagedTask in pages of 50.
 * onAttach injects preferences, reads the book id and starts the first fetch. onCreateView binds
 * the list, sets up the toolbar and RecyclerView, and registers with EventBus. onTagsLoaded fills
 * the adapter and moves the offset forward. The scroll listener fetches the next page while
 * hasMore is set and loading is clear, and an Events post reloads from offset 0.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.events.Events;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.Tag;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.tasks.TagListPagedTask;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.adapters.TagAdapter;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.MessageHelper;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagFragment extends Fragment implements TagListPagedTask.TagListPagedListener {
    private static final String TAG = "TagFragment";
    private TagAdapter adapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.tagRV)
    RecyclerView tagRV;
    @Inject
    PreferenceStore preferences;
    private int bookId;
    /**
     * Position of the next page's first tag; it moves forward by 50 only after a full page.
     */
    private int offset;
    /**
     * Becomes true only after a full page of 50; it is cleared by a short page or an empty one.
     */
    private boolean hasMore;
    /**
     * Blocks overlapping page requests from the scroll listener until a callback clears it.
     */
    private boolean loading;
    private Unbinder unbinder;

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

    private void setUpRecyclerView() {
        AppLogger.logInfo(TAG, "setUpRecyclerView");
        // The adapter is created only once, so tags already shown are kept when the view is
        // rebuilt.
        layoutManager = new LinearLayoutManager(getActivity());
        if (adapter == null) {
            adapter = new TagAdapter(getActivity(), tagRV);
        }

        tagRV.setHasFixedSize(true);
        tagRV.setLayoutManager(layoutManager);
        tagRV.setAdapter(adapter);
        tagRV.addOnScrollListener(new TagsScrollListener());
    }

    private void fetchTags() {
        AppLogger.logInfo(TAG, "fetchTagList");
        loading = true;
        // The page size of 50 here is the same number onTagsLoaded uses to decide whether more
        // pages exist.
        new TagListPagedTask(this, AppConstants.API_PARAM, bookId, offset, 50).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_tag, container, false);
        unbinder = ButterKnife.bind(this, view);
        setUpToolbar();
        setUpRecyclerView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        AppLogger.logInfo(TAG, "onAttach");
        super.onAttach(context);

        WAKApplication.getInstance().getComponent().inject(this);
        // Book id 0 is used when no book has been visited; the fetch starts before any view
        // exists.
        bookId = preferences.getInt("PREF_LAST_VISITED_BOOK_ID", 0);
        fetchTags();

    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        AppLogger.logError(TAG, "onGetTagListTaskFailed" + errorResponse);
        // If the fragment is no longer attached, nothing is updated and loading stays set.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        loading = false;
        MessageHelper.showToast(getActivity(), R.string.msg_no_results);
    }

    @Override
    public void onTagsLoaded(List<Tag> tags) {
        AppLogger.logDebug(TAG, "onGetTagListTaskSuccess" + tags);
        if (getActivity() == null || !isAdded()) {
            return;
        }
        loading = false;

        // An empty result ends paging and keeps offset and the shown tags.
        if (tags == null || tags.isEmpty()) {
            hasMore = false;
            MessageHelper.showToast(getActivity(), R.string.msg_no_results);
            return;
        }
        // Only the first page replaces the current list; later pages are appended.
        if (offset == 0)
            adapter.clearTags();
        // Example: a first page of 50 moves offset to 50 and keeps paging on; a second page of 12
        // stops paging with offset still at 50.
        if (tags.size() < 50) {
            hasMore = false;
        } else {
            hasMore = true;
            offset = offset + 50;
        }
        if (adapter != null) {
            adapter.addTags(tags);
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
        // Resetting offset makes the next result replace the list instead of being added to it;
        // the event's contents are not read.
        offset = 0;
        fetchTags();
    }

    /**
     * Loads the next page once the list is scrolled down to its end.
     */
    private class TagsScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {

                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.getChildCount();
                // Example: 45 as the first visible position plus 5 visible children meets a total
                // of 50, so the next page is fetched at offset 50.
                if (hasMore && !loading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    AppLogger.logInfo(TAG, "onScrolled");
                    fetchTags();
                }
            }

        }
    }

}
