/*
 * Shows a book's folders as a paged RecyclerView headed by built-in rows. onCreateView and each
 * EventBus refreshUI event start the same chain: buildBaseFolders fills the fixed rows and
 * requests the must-read count, that count (or its failure) requests the tag count, and the tag
 * result (or its failure) runs reloadFolderList, which inserts the optional rows and loads folders
 * from offset 0. onFolderListLoaded puts the built-in rows first on page one and appends later
 * pages, which the scroll listener requests 50 at a time near the bottom. The flags isLoading,
 * refreshing and mustReadRequested keep these requests from overlapping.
 */
package com.drateno.knowledge.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.tasks.GetFolderListTask;
import com.drateno.knowledge.tasks.GetMustReadArticlesCountTask;
import com.drateno.knowledge.tasks.TagCountTask;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.core.events.Events;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.adapters.FolderAdapter;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.MessageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderFragment extends Fragment implements
        GetFolderListTask.FolderListCallback, GetMustReadArticlesCountTask.MustReadCountCallback,
        TagCountTask.TagCountListener {

    private static final String TAG = "FolderFragment";
    @BindView(R.id.foldersRV)
    RecyclerView foldersRV;
    @Inject
    PreferenceStore prefs;

    /**
     * Message bar owned by the host activity; this fragment only makes it visible when its view is
     * built.
     */
    private LinearLayout launcherBar;
    private FolderAdapter adapter;
    private Unbinder unbinder;
    /**
     * Position where addTagItem inserts the tag row: set to the number of fixed rows at the end of
     * buildBaseFolders, then moved up by one when a must-read row goes in ahead of it.
     */
    private int tagSectionIndex;
    /**
     * bookId starts from the last visited book in preferences and is replaced by the KEY_BOOK_ID
     * argument when one is given; the two counts decide whether the must-read and tag rows are
     * added.
     */
    private int bookId, mustReadCount, tagCount;
    /**
     * Offset of the next folder page to request. 0 means the next result replaces all rows, and
     * each full page of 50 moves it on by 50.
     */
    private int pageOffset;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * True from a page request until either folder callback, so scrolling cannot start a second
     * page request meanwhile.
     */
    private boolean isLoading;
    /**
     * Set after each non-empty page, false when it held fewer than 50 rows. It starts false, so
     * scrolling requests nothing before the first page has arrived.
     */
    private boolean hasMorePages;
    /**
     * refreshing is true while the count chain runs; mustReadRequested is true while a must-read
     * count request is pending and blocks a second one.
     */
    private boolean refreshing, mustReadRequested;
    /**
     * folders backs the adapter; baseFolders holds only the built-in rows, which are copied to the
     * top of the adapter whenever page one arrives.
     */
    private List<Folder> folders = new ArrayList<>();
    private List<Folder> baseFolders = new ArrayList<>();

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    /**
     * When the fragment instance outlives its view, the old adapter and its row list are reused,
     * so the rows stay until page one replaces them. A new layout manager and a new scroll
     * listener are attached to each new RecyclerView.
     */
    private void setUpRecyclerView() {
        AppLogger.logInfo(TAG, "setUpRecyclerView() ");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        if (adapter == null) {
            adapter = new FolderAdapter(getActivity(), foldersRV, folders);
        } else {
            folders = adapter.getFolders();
        }


        foldersRV.setHasFixedSize(true);
        foldersRV.setLayoutManager(mLayoutManager);
        foldersRV.setAdapter(adapter);
        foldersRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can request more rows.
                if (dy > 0) {
                    //Check for scroll down
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    totalItemCount = mLayoutManager.getItemCount();
                    visibleItemCount = mLayoutManager.getChildCount();

                    // No request while one is pending, while the count chain is rebuilding, or
                    // after a short page.
                    if (hasMorePages && !isLoading && !refreshing) {
                        // Fires once the last visible row reaches the end: with the first visible
                        // row at 40 and 10 rows visible, 40 + 10 = 50, which meets a total of 50
                        // rows and calls fetchFolderList.
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            AppLogger.logInfo(TAG, "onScrolled");
                            fetchFolderList();
                        }
                    }
                }
            }
        });
    }

    private void fetchFolderList() {
        AppLogger.logInfo(TAG, "fetchFolderList()");
        // Set before the request so scroll events that arrive meanwhile do not ask for the same
        // page again; both folder callbacks clear it.
        isLoading = true;
        // Asks for up to 50 folders from pageOffset; onFolderListLoaded compares each result
        // against the same page size of 50.
        new GetFolderListTask(this, bookId, pageOffset, 50).execute();
    }

    /**
     * Builds the must-read row with its article count and inserts it at position 2 when the check
     * holds, otherwise at 1. buildBaseFolders always adds at least the index and recent rows, so
     * both positions exist.
     */
    private void addMustReadItem() {
        Folder mustReadFolder = new Folder();
        mustReadFolder.setFolderName(MessageHelper.getString(R.string.label_must_read));
        mustReadFolder.setFolderId(-10005);
        mustReadFolder.setTotalPublishedArticlesCount(mustReadCount);

        if ("gst".equalsIgnoreCase("finPlanYadnya")) {
            baseFolders.add(2, mustReadFolder);
        } else {
            baseFolders.add(1, mustReadFolder);
        }
    }

    /**
     * Shifts tagSectionIndex past the must-read row, which reloadFolderList inserts first under
     * the same mustReadCount > 0 test. Example with neither SHOW flag set: the rows [Index,
     * Recent] give index 2; a must-read row makes them [Index, Must read, Recent] and the index 3,
     * so the tag row goes last.
     */
    private void addTagItem() {
        if (mustReadCount > 0) {
            tagSectionIndex++;
        }
        Folder tagFolder = new Folder();
        tagFolder.setFolderName(MessageHelper.getString(R.string.title_tag));
        tagFolder.setFolderId(-10006);

        baseFolders.add(tagSectionIndex, tagFolder);
    }

    private void buildBaseFolders() {
        // Stays set until reloadFolderList runs. Meanwhile paging and further refreshUI rebuilds
        // are skipped. The must-read count leads on to the tag count and the reload, even when it
        // fails.
        refreshing = true;
        // Starts from an empty list each time, so repeated refreshes do not duplicate the built-in
        // rows.
        baseFolders.clear();

        // If a count request is already pending, none is started here and the chain goes on from
        // that pending request's callback.
        fetchMustReadCount();

        if (AppConstants.SHOW_BOTTERJEE) {
            Folder botterjeeFolder = new Folder();
            botterjeeFolder.setFolderName(MessageHelper.getString(R.string.title_botterjee));
            botterjeeFolder.setFolderId(-10000);
            baseFolders.add(botterjeeFolder);
        }

        if (AppConstants.SHOW_POLICY_MAKER) {
            Folder policyMakerFolder = new Folder();
            policyMakerFolder.setFolderName(MessageHelper.getString(R.string.title_policy_maker));
            policyMakerFolder.setFolderId(-10001);
            baseFolders.add(policyMakerFolder);
        }

        Folder indexFolder = new Folder();
        indexFolder.setFolderName(MessageHelper.getString(R.string.title_index));
        indexFolder.setFolderId(-10003);
        baseFolders.add(indexFolder);


        if ("gst".equalsIgnoreCase("finPlanYadnya")) {
            Folder hsnSacFinderFolder = new Folder();
            hsnSacFinderFolder.setFolderName(MessageHelper.getString(R.string.title_hsn_sac_finder));
            hsnSacFinderFolder.setFolderId(-10004);
            baseFolders.add(hsnSacFinderFolder);
        }

        Folder recentFolder = new Folder();
        recentFolder.setFolderName(MessageHelper.getString(R.string.label_recent_articles));
        recentFolder.setFolderId(-10002);
        baseFolders.add(recentFolder);

        // addTagItem later uses this count of fixed rows as the tag row's position.
        tagSectionIndex = baseFolders.size();
    }

    private void fetchMustReadCount() {
        AppLogger.logInfo(TAG, "getMustReadArticlesCount()");
        if (!mustReadRequested) {
            new GetMustReadArticlesCountTask(this, bookId).execute();
            mustReadRequested = true;
        }
    }

    private void fetchTagCount() {
        AppLogger.logInfo(TAG, "getTagsCount()");
        // The tag count is requested for the same bookId as the folder pages.
        new TagCountTask(this, AppConstants.REQUEST_TYPE, bookId).execute();
    }

    /**
     * The host must be a LauncherActivity. The title is skipped when the fragment has no activity
     * or the activity has no action bar.
     */
    private void setToolbarTitle(String title) {
        if (getActivity() != null && ((LauncherActivity) getActivity()).getSupportActionBar() != null)
            ((LauncherActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    /**
     * Makes the activity's toolbar the action bar, with no up arrow, the last visited book name as
     * title and an empty subtitle; with no toolbar nothing changes.
     */
    private void setUpToolbar() {
        Toolbar toolbar = ((LauncherActivity) getActivity()).getToolbar();

        String bookName = prefs.getString("PREF_LAST_VISITED_BOOK_NAME", "");

        if (toolbar != null) {
            ((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
            ((LauncherActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            setToolbarTitle(bookName);
            ((LauncherActivity) getActivity()).getSupportActionBar().setSubtitle("");

        }
    }

    /**
     * Starts SyncBookContentService for the given book. Any exception while building or starting
     * the intent is logged and not rethrown, so attaching goes on.
     */
    private void startBookSync(int bookId) {
        try {
            Intent bookContentSyncIntent = new Intent(getContext(), SyncBookContentService.class);
            bookContentSyncIntent.putExtra("KEY_BOOK_ID", bookId);
            getActivity().startService(bookContentSyncIntent);
        } catch (Exception e) {
            AppLogger.logError(TAG, "Cannot start SyncService" + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logInfo(TAG, "onCreateView()");
        // With no container nothing can be attached, so no view is made and none of the setup
        // below runs.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.folder_fragment, container, false);
        // Binding comes first so that foldersRV is set before setUpRecyclerView uses it;
        // onDestroyView releases it through unbinder.
        unbinder = ButterKnife.bind(this, view);

        setUpToolbar();
        setHasOptionsMenu(true);
        launcherBar = ((LauncherActivity) getActivity()).getMessageLL();
        launcherBar.setVisibility(View.VISIBLE);
        setUpRecyclerView();
        // A view made again reloads from the first page, which replaces the kept rows.
        pageOffset = 0;
        buildBaseFolders();

        // The view can be created again for the same instance, so the fragment registers only if
        // it is not already registered. onDestroyView() unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        AppLogger.logInfo(TAG, "onAttach()");
        super.onAttach(context);
        // Injection has to happen before prefs is read on the next line.
        WAKApplication.getInstance().getComponent().inject(this);
        bookId = prefs.getInt("PREF_LAST_VISITED_BOOK_ID", 0);
        // Sync starts here on every attach, using the id read from preferences.
        startBookSync(bookId);
        // An argument id takes priority over the stored one for the count and folder requests made
        // after this.
        if (getArguments() != null) {
            bookId = getArguments().getInt("KEY_BOOK_ID");
        }
    }

    @Override
    public void onFolderListLoaded(List<Folder> folderList) {
        AppLogger.logInfo(TAG, "onGetFolderListTaskSuccess()");

        // A result that arrives after the activity is gone, or while isDetached() is true, is dropped.
        if (getActivity() == null || isDetached()) {
            return;
        }
        isLoading = false;

        // For a non-empty page on page one (pageOffset 0), the adapter is emptied and refilled
        // with the built-in rows before the server folders; later pages are appended.
        if (folderList != null && !folderList.isEmpty()) {
            if (adapter != null) {
                if (pageOffset == 0) {
                    adapter.clearFolders();
                    adapter.addFolders(baseFolders);
                }
                adapter.addFolders(folderList);
            }
            // A full page of 50 means more may follow, so the offset moves on, for example from 0
            // to 50; a shorter page, for example 30 rows, ends paging.
            if (folderList.size() < 50) {
                hasMorePages = false;
            } else {
                hasMorePages = true;
                pageOffset += 50;
            }
        } else {
            // An empty result on page one still shows the built-in rows. On later pages nothing
            // changes and hasMorePages keeps its value, so a further scroll can ask again.
            if (pageOffset == 0) {
                adapter.clearFolders();
                adapter.addFolders(baseFolders);
            }
        }
    }

    @Override
    public void onFolderListFailed(ErrorResponse errorResponse) {
        // Cleared before the attached check so paging is not left blocked.
        isLoading = false;
        AppLogger.logInfo(TAG, "onGetFolderListTaskFailed()");

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Shows a no-results message and leaves this screen by popping the back stack.
        MessageHelper.showToast(errorResponse != null ? WAKApplication.getInstance() : getActivity(), R.string.msg_no_results);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCountLoaded(int articleCount) {
        // Cleared so the next rebuild can request the count again; the count is stored and the
        // chain goes on to the tag count.
        mustReadRequested = false;
        AppLogger.logInfo(TAG, "onGetMustReadArticlesCountTaskSuccess()");
        mustReadCount = articleCount;
        fetchTagCount();
    }

    @Override
    public void onMustReadCountError(ErrorResponse errorResponse) {
        // On failure mustReadCount keeps its previous value (0 at first), and the chain still goes
        // on to the tag count.
        mustReadRequested = false;
        AppLogger.logInfo(TAG, "onGetMustReadArticlesCountTaskFailed()");
        fetchTagCount();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The book-switch menu appears only when preferences record more than one book; with 0 or
        // 1 no menu is inflated.
        int numberOfBooks = prefs.getInt("PREF_NO_OF_BOOKS", 0);
        if (numberOfBooks > 1) {
            inflater.inflate(R.menu.folder_menu, menu);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The book icon replaces this screen with BooksFragment in the fragmentFL container.
        if (id == R.id.bookIV) {
            Fragment bookFragment = Fragment.instantiate(getActivity(), BooksFragment.class.getName());
            FragmentUtils.replaceFragment(getActivity(), bookFragment, "TAG_FRAGMENT_BOOKS",
                    R.id.fragmentFL, false, "TAG_FRAGMENT_BOOKS");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTagCount(int tagCount) {
        AppLogger.logInfo(TAG, "onGetTagCountTaskSuccess()");
        // Stored for reloadFolderList, which adds the tag row only when the count is above 0.
        this.tagCount = tagCount;
        reloadFolderList();
    }

    /**
     * Last step of the refresh chain, run from either tag callback. It adds the optional rows to
     * the list buildBaseFolders just cleared, drops refreshing so that paging and refresh events
     * work again, and requests page one.
     */
    private void reloadFolderList() {

        if (mustReadCount > 0) {
            addMustReadItem();
        }

        if (tagCount > 0) {
            addTagItem();
        }

        refreshing = false;
        fetchFolderList();
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // tagCount keeps its previous value here, so the tag row still appears if an earlier count
        // was above 0.
        AppLogger.logError(TAG, "onGetTagCountTaskFailed()");
        // A failed tag count still loads the folders.
        reloadFolderList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo(TAG, "onDestroyView()");
        super.onDestroyView();
        // unbinder is null when onCreateView returned early for lack of a container.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void refreshUI(Events event) {
        // Reset even while a rebuild is running, so that rebuild's first page also replaces the
        // rows.
        pageOffset = 0;
        final String bookName = prefs.getString("PREF_LAST_VISITED_BOOK_NAME", "");

        if (!refreshing) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setToolbarTitle(bookName);
                    buildBaseFolders();
                }
            });
        }

    }
}
