/*
 * Shows a two-column grid of books that BookListTask loads in pages of 20. The grid refreshes on
 * an OnRefresh event, and the progress message changes with network state. onCreateView binds the
 * views, registers for events, sets up the toolbar and list, starts the first fetch and registers
 * a network receiver; onDestroyView undoes the bindings and registrations. fetchBookList sets
 * isLoading and starts a task, and the result comes back through onBooksLoaded or onError. Those
 * callbacks clear isLoading, hide the progress area and, on success, move pageOffset and
 * canLoadMore on, which gate the next fetch that scrolling starts. A tap on a book cover or title
 * saves the book, then opens a folder fragment, the login screen or a details fragment.
 */
package com.drateno.knowledge.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.data.event.OnRefresh;
import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.receiver.NetworkChangeReceiver;
import com.drateno.knowledge.tasks.BookListTask;
import com.drateno.knowledge.ui.activities.BooksAdapter;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives task results, network callbacks and adapter clicks on itself, so each of those paths
 * can change the paging fields below.
 */
public class BooksFragment extends Fragment
        implements BookListTask.BookListListener, NetworkChangeReceiver.NetworkChangeListener, BooksAdapter.OnBookClickListener {

    private static final String TAG = BooksFragment.class.getName();
    @BindView(R.id.booksRV)
    RecyclerView booksRV;
    @BindView(R.id.progressLL)
    LinearLayout progressLL;
    @BindView(R.id.booksPB)
    ProgressBar booksPB;
    @BindView(R.id.progressTV)
    FontTextView progressTV;
    @Inject
    PreferenceStore appPreferences;
    private Unbinder unbinder;
    private BooksAdapter booksAdapter;
    /**
     * Handed to the adapter only when the adapter is first created.
     */
    private List<Book> books = new ArrayList<>();
    /**
     * Refreshed only while the list scrolls down, and used only for the load-more check.
     */
    private int visibleItemCount, firstVisibleItem, totalItemCount;
    /**
     * Starts false, so scrolling fetches nothing until a full page of 20 books has arrived.
     */
    private boolean canLoadMore;
    /**
     * Set just before a task starts and cleared in both onBooksLoaded and onError, which stops a
     * scroll from starting a second fetch while one is running.
     */
    private boolean isLoading;
    /**
     * Offset of the next page to request; it grows by 20 only after a full page and goes back to 0
     * in refreshUI.
     */
    private int pageOffset;
    private NetworkChangeReceiver networkReceiver;
    private LinearLayout launcherBottomBar;
    /**
     * Set in onConnected, so onDisconnected changes the message only after a connection has been
     * reported.
     */
    private boolean isSyncing;

    /**
     * Always makes the progress area visible; the flag only picks between a spinner with the text
     * and the text alone.
     */
    private void showProgress(boolean showProgressBar, String message) {
        progressLL.setVisibility(View.VISIBLE);
        if (showProgressBar) {
            booksPB.setVisibility(View.VISIBLE);
        } else {
            booksPB.setVisibility(View.GONE);
        }
        progressTV.setText(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        AppLogger.logInfo(TAG, "onCreateView()");
        View contentView = inflater.inflate(R.layout.books_fragment, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // The check stops a second registration of the same subscriber when the view is created
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views are set up before the fetch, so a fetch that can't run can replace the first-sync
        // message with the no-internet message.
        setUpViews();
        fetchBookList();
        registerNetworkReceiver();
        return contentView;
    }

    private void setUpViews() {
        setUpToolbar();
        setUpRecyclerView();
        // Assumes the host activity is a LauncherActivity; the cast fails with any other host.
        launcherBottomBar = ((LauncherActivity) getActivity()).getMessageLL();
        launcherBottomBar.setVisibility(View.GONE);
    }

    private void setUpToolbar() {
        Toolbar toolbar = ((LauncherActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            ((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
            ((LauncherActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((LauncherActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        }
    }

    private void setUpRecyclerView() {
        AppLogger.logInfo(TAG, "setUpRecyclerView() ");
        showFirstTimeSyncMessage();
        // The adapter is kept when the view is created again, but a new layout manager and scroll
        // listener are attached each time.
        if (booksAdapter == null) {
            booksAdapter = new BooksAdapter(this, booksRV, books);
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                2, GridLayoutManager.VERTICAL, false);
        booksRV.setLayoutManager(layoutManager);
        booksRV.setAdapter(booksAdapter);
        // load the next page once the end of the list is reached while scrolling down
        booksRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                      @Override
                      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                          super.onScrolled(recyclerView, dx, dy);
                          if (dy > 0) {
                              firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                              totalItemCount = layoutManager.getItemCount();
                              visibleItemCount = layoutManager.getChildCount();
                              // Example: first visible item 16, 4 visible children and 20 items in
                              // all gives 16 + 4 >= 20, so the next page is requested.
                              if (canLoadMore && !isLoading && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                                  AppLogger.logInfo(TAG, "onScrolled");
                                  fetchBookList();
                              }
                          }
                      }
                  }
        );

    }

    private void showFirstTimeSyncMessage() {
        // Until this preference reads true, the progress area shows a spinner with the sync
        // message.
        if (!appPreferences.getBoolean("PREF_FIRST_TIME_BOOK_SYNC_DONE", false)) {
            showProgress(true, MessageHelper.getString(R.string.msg_sync));
        }
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver(this);
        networkReceiver.register();
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
    }

    private void hideProgress() {
        if (progressLL != null) {
            progressLL.setVisibility(View.GONE);
        }
    }

    private void fetchBookList() {
        AppLogger.logDebug(TAG, "fetchBookList");
        boolean isSyncDone = appPreferences.getBoolean("PREF_FIRST_TIME_BOOK_SYNC_DONE", false);
        // A fetch runs when the network is up or the first sync is done; otherwise only an error
        // is shown, with no spinner, and isLoading keeps its value.
        if (WAKApplication.getInstance().isNetworkAvailable() || isSyncDone) {
            isLoading = true;
            // The page size of 20 must match the 20 that onBooksLoaded checks to decide whether
            // more pages exist.
            new BookListTask(this, AppConstants.BOOK_LIST_SOURCE, pageOffset, 20).execute();
        } else {
            showProgress(false, MessageHelper.getString(R.string.error_internet));
        }
    }

    private void showFolderFragment() {
        // Passes false for the fourth argument of replaceFragment, where onBookTitleClick passes
        // true.
        Fragment fragment = Fragment.instantiate(getContext(), FolderFragment.class.getName());
        FragmentUtils.replaceFragment(getActivity(),
                fragment,
                "TAG_FRAGMENT_FOLDER",
                R.id.fragmentFL,
                false,
                "TAG_FRAGMENT_FOLDER");
    }

    @Override
    public void onAttach(Context context) {
        AppLogger.logInfo(TAG, "onAttach()");
        super.onAttach(context);
        // Injection runs here so appPreferences is set before onCreateView reads it.
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo(TAG, "onDestroyView()");
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterNetworkReceiver();
    }

    @Override
    public void onConnected() {
        isSyncing = true;
        // Only a progress area that is already shown switches back to the spinner; no fetch is
        // started from here.
        if (progressLL.getVisibility() == View.VISIBLE) {
            showProgress(true, MessageHelper.getString(R.string.msg_sync));
        }
    }

    @Override
    public void onDisconnected() {
        if (isSyncing) {
            isSyncing = false;
            if (progressLL.getVisibility() == View.VISIBLE) {
                showProgress(false, MessageHelper.getString(R.string.error_internet));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(OnRefresh event) {
        AppLogger.logDebug(TAG, " refresh book list ...");
        // Resetting the offset and clearing the adapter first makes the next result fill the list
        // from page 0.
        pageOffset = 0;
        if (booksAdapter != null) {
            booksAdapter.clearBooks();
        }
        fetchBookList();
    }

    @Override
    public void onBookCoverClick(final Book book) {
        // The book is stored as last visited before any navigation, including the login redirect.
        //save book object
        new KnowledgeUtils().saveLastVisitedBook(book);
        // Corporate always opens the folder. NonCorporate opens "Open" books at once and
        // "AuthOnly" or "Paid" books only for a logged-in user. Any other app or book type does
        // nothing beyond saving the book.
        switch (AppConstants.APP_TYPE) {
            case "Corporate":
                //open folder fragment
                showFolderFragment();
                break;
            case "NonCorporate":
                if (book.getBookType().equalsIgnoreCase("Open")) {
                    showFolderFragment();
                } else if (book.getBookType().equalsIgnoreCase("AuthOnly") ||
                        book.getBookType().equalsIgnoreCase("Paid")) {
                    if (!new KnowledgeUtils().isUserLoggedIn()) {
                        UIUtil.goToLogin(getActivity(), false);
                    } else {
                        showFolderFragment();
                    }
                }
                break;
        }
    }

    @Override
    public void onBookTitleClick(Book book) {
        Fragment fragment = Fragment.instantiate(getContext(), BookDetailsFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_BOOK", book);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getActivity(),
                fragment,
                "TAG_FRAGMENT_BOOK_DETAIL",
                R.id.fragmentFL,
                true,
                "TAG_FRAGMENT_BOOK_DETAIL");
    }

    /**
     * Results that arrive once the fragment is removed (its views may be unbound while it leaves)
     * are dropped without touching the views.
     */
    @Override
    public void onBooksLoaded(List<Book> list) {
        AppLogger.logDebug(TAG, "onLoadBooksListTaskSuccess");
        if (getActivity() != null && isAdded()) {
            isLoading = false;
            hideProgress();
            if (list != null && !list.isEmpty()) {
                // Stores the number of books loaded so far: this page's offset plus its size.
                appPreferences.putInt("PREF_NO_OF_BOOKS", pageOffset + list.size());
                // A first page with a single book opens it directly instead of listing it. A null
                // or empty list only hides the progress.
                if (list.size() > 1 || pageOffset > 0) {
                    booksRV.setVisibility(View.VISIBLE);
                    // Example: a full page of 20 moves pageOffset from 0 to 20 and keeps loading
                    // on; a page of 7 stops further loads.
                    if (list.size() < 20) {
                        canLoadMore = false;
                    } else {
                        canLoadMore = true;
                        pageOffset += 20;
                    }
                    // After the step above, the offset can be 0 only when the first page was
                    // short, so the grid is cleared before those books are added.
                    if (pageOffset == 0) {
                        booksAdapter.clearBooks();
                    }
                    if (booksAdapter != null) {
                        booksAdapter.addBooks(list);
                    }
                } else if (list.size() == 1) {
                    // With one book on the first page, the grid stays as it was and the
                    // cover-click routing runs, which may lead to the login screen.
                    onBookCoverClick(list.get(0));
                }
            }
        }
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        AppLogger.logDebug(TAG, "onLoadBooksListTaskFailed");
        if (getActivity() != null && isAdded()) {
            isLoading = false;
            hideProgress();
            booksRV.setVisibility(View.VISIBLE);
            // pageOffset and canLoadMore stay as they were, so a later scroll can ask for the same
            // page again.
            MessageHelper.showToast((errorResponse != null) ? WAKApplication.getInstance() : getActivity(), R.string.msg_no_results);
        }
    }
}
