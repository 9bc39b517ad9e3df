/*
 * Launch screen that hosts the books or folder fragment and handles entry from a push
 * notification. onCreate reads the launch intent. Without a push flag it adds a fragment or opens
 * an article named by TAG_FRAGMENT. With the flag it stores the pushed book id, runs
 * BookDetailsTask, and onBook then opens the article, shows an unavailable dialog or sends the
 * user to login. It registers with EventBus and a NetworkChangeReceiver in onCreate and releases
 * both in onDestroy. Each connect event runs a version check whose result either starts
 * SyncBooksService or shows an update dialog. A finished book-list sync reloads the book details.
 */
package com.drateno.knowledge.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.backgroundService.RegisterDeviceIntentService;
import com.drateno.knowledge.backgroundService.SyncBooksService;
import com.drateno.knowledge.api.DeviceManager;
import com.drateno.knowledge.core.events.BookListSyncedEvent;
import com.drateno.knowledge.core.events.LogoutEvent;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.receiver.NetworkChangeReceiver;
import com.drateno.knowledge.tasks.ArticleFullDetailsTask;
import com.drateno.knowledge.tasks.BookDetailsTask;
import com.drateno.knowledge.tasks.CheckVersionCodeTask;
import com.drateno.knowledge.tasks.LoadArticleTask;
import com.drateno.knowledge.ui.dialogs.BaseDialog;
import com.drateno.knowledge.ui.fragments.BooksFragment;
import com.drateno.knowledge.ui.fragments.FolderFragment;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.TokenStore;
import com.drateno.knowledge.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the books and folder fragments and handles navigation from push notifications.
 */
public class LauncherActivity extends BaseActivity implements
        LoadArticleTask.LoadArticleListener,
        CheckVersionCodeTask.VersionCheckListener,
        ArticleFullDetailsTask.ArticleFullDetailsListener,
        BookDetailsTask.BookDetailsListener,
        NetworkChangeReceiver.NetworkChangeListener {

    //<editor-fold desc="Attributes">
    private static final String logTag = LauncherActivity.class.getSimpleName();
    /**
     * Filled by ButterKnife.bind in onCreate and nulled by unbinder in onDestroy. The same applies
     * to loadingPB and messageLL.
     */
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.loadingPB)
    ProgressBar loadingPB;
    private Unbinder unbinder;
    @BindView(R.id.messageLL)
    LinearLayout messageLL;
    /**
     * Set by the first back press on the folder screen and reset 2000 ms later. A second press
     * inside that window exits.
     */
    private boolean backPressedOnce = false;
    /**
     * Value of the TAG_FRAGMENT extra, or "" when the intent has no extras or no such key.
     */
    private String fragmentTag;
    /**
     * Only assigned on a fresh creation. A restored instance keeps false, so onBook will not open
     * a pushed article after recreation.
     */
    private boolean navigatedFromPush;

    /**
     * Defaults to true. The KEY_IS_VERSION_UPGRADE_NEEDED extra can turn it off. Nothing in this
     * class changes it after onCreate.
     */
    private boolean upgradeCheckNeeded = true;
    DeviceManager deviceApi;
    private NetworkChangeReceiver networkReceiver;
    //</editor-fold>

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logInfo(logTag, "onCreate()");

        if (AppConstants.ENABLE_ONLINE_CHECK) {
            if (WAKApplication.getInstance().isNetworkAvailable()) {
                initOnlineMode();
            } else {
                initOfflineMode();
            }
        }
        setContentView(R.layout.activity_launcher);
        // Binding must come before loadInitialFragment, because the push path makes loadingPB
        // visible there.
        unbinder = ButterKnife.bind(this);
        WAKApplication.getInstance().getComponent().inject(this);
        // The guard keeps a second register call from throwing when this instance is already a
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The receiver calls back onConnected and onDisconnected, and onConnected starts the
        // version check. It is unregistered in onDestroy.
        networkReceiver = new NetworkChangeReceiver(this);
        networkReceiver.register();

        // The default true passed here only matters if the key holds no boolean. When the key is
        // absent the field keeps its own default of true.
        if (getIntent().hasExtra("KEY_IS_VERSION_UPGRADE_NEEDED"))
            upgradeCheckNeeded = getIntent().getBooleanExtra("KEY_IS_VERSION_UPGRADE_NEEDED", true);

        // Device registration is skipped entirely when offline at creation. Nothing retries it
        // later in this class.
        if (WAKApplication.getInstance().isNetworkAvailable())
            registerDevice();

        // This must run before updateMessageVisibility, which reads the fragmentTag set here. A
        // restored instance reads it again from the launch intent.
        loadInitialFragment(savedInstanceState);

        setupToolbar();

        // Must follow loadInitialFragment, since fragmentTag is still null before it.
        updateMessageVisibility();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo(logTag, "onDestroy()");
        // Unregistering keeps EventBus from delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (networkReceiver != null)
            networkReceiver.unregister();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLogger.logInfo(logTag, "onOptionsItemSelected()");
        switch (item.getItemId()) {
            // Pops the framework back stack, not the support one. The count is read straight after
            // the pop request, and if it is zero or less the press is handled as a back press.
            case android.R.id.home:
                getFragmentManager().popBackStack();
                if (getFragmentManager().getBackStackEntryCount() <= 0)
                    onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        AppLogger.logInfo(logTag, "onBackPressed()");
        // Hides the keyboard using messageLL's window before any navigation.
        UIUtil.hideKeyboard(this, messageLL);
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // Back only acts when the framework stack is empty. Otherwise the press does nothing here.
        if (getFragmentManager().getBackStackEntryCount() <= 0) {
            // Example: a support stack of [BOOKS, SEARCH, SEARCH] has count 3. The loop pops twice
            // and stops at BOOKS. A stack of [BOOKS, FOLDER] pops only FOLDER.
            if (count > 0) {
                // When the top entry is TAG_FRAGMENT_SEARCH, fm.popBackStack() is called once for each
                // consecutive search entry at the top. It stops at the first other entry or when
                // the count reaches zero.
                if (fm.getBackStackEntryAt(count - 1).getName().equals("TAG_FRAGMENT_SEARCH")) {
                    while (count > 0 && fm.getBackStackEntryAt(count - 1).getName().equals("TAG_FRAGMENT_SEARCH")) {
                        fm.popBackStack();
                        count--;
                    }
                } else {
                    fm.popBackStack();
                }
            } else {
                // The two-press exit applies only to the folder screen. On any other tag the first
                // press with an empty stack calls super and leaves.
                if (!backPressedOnce && "TAG_FRAGMENT_FOLDER".equals(fragmentTag)) {
                    backPressedOnce = true;
                    Toast.makeText(this, R.string.msg_confirm_exit, Toast.LENGTH_SHORT).show();
                    // Each first press posts its own reset on a new main-thread Handler. After
                    // 2000 ms the next press counts as a first press again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 2000);
                } else {
                    super.onBackPressed();
                }
            }
        }

    }

    @OnClick(R.id.messageLL)
    public void onMessageLLClicked() {
        // The search screen slides in from the bottom through the paired enter and exit
        // animations.
        startActivity(new Intent(this, SearchActivity.class));
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * Exposed so hosted fragments can reach the activity's toolbar and search bar.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    public LinearLayout getMessageLL() {
        return messageLL;
    }

    //<editor-fold desc="Private Methods">
    private void loadInitialFragment(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        // A launch without TAG_FRAGMENT, or with a value outside the three cases below, adds no
        // fragment; a restored instance reads the tag again too.
        fragmentTag = extras != null ? extras.getString("TAG_FRAGMENT", "") : "";
        // On recreation the fragment manager brings back the fragments it held, so only a fresh
        // start adds one.
        if (savedInstanceState == null) {
            // A push launch always has extras, and openArticleFromIntent later relies on that.
            navigatedFromPush = extras != null && extras.getBoolean("NAVIGATED_FROM_PUSH_NOTIFICATION");
            if (!navigatedFromPush) {
                switch (fragmentTag) {
                    case "TAG_FRAGMENT_BOOKS": {
                        Fragment fragment = Fragment.instantiate(this, BooksFragment.class.getName());
                        // The local fragmentTag shadows the field, with the same value. It is used
                        // as both the transaction tag and the back-stack name.
                        String fragmentTag = "TAG_FRAGMENT_BOOKS";
                        FragmentUtils.addFragment(this, fragment, fragmentTag, R.id.fragmentFL, false, fragmentTag);
                        break;
                    }
                    case "TAG_FRAGMENT_FOLDER": {
                        Fragment fragment = Fragment.instantiate(this, FolderFragment.class.getName());
                        String fragmentTag = "TAG_FRAGMENT_FOLDER";
                        FragmentUtils.addFragment(this, fragment, fragmentTag, R.id.fragmentFL, false, fragmentTag);
                        break;
                    }

                    case "TAG_FRAGMENT_ARTICLE_DETAILS": {
                        // A missing counter gives -1, which is passed to TokenStore unchanged.
                        int dataCounter = getIntent().getIntExtra("KEY_DATA_COUNTER", -1);
                        Article data = TokenStore.getInstance().getRequest(dataCounter);
                        // The article case opens content directly and adds no fragment to
                        // fragmentFL.
                        UIUtil.openContent(data, this, false);
                        break;
                    }
                }
            } else {
                // The id is stored in preferences because loadBookDetails and onBook read it back
                // from there, not from the intent. A missing KEY_BOOK_ID stores 0.
                int bookId = extras.getInt("KEY_BOOK_ID");
                preferences.putInt("PREF_LAST_VISITED_BOOK_ID", bookId);
                // Stays visible until onBook, onBookError or an article callback hides it.
                loadingPB.setVisibility(View.VISIBLE);
                loadBookDetails();
            }
        }
    }

    private void updateMessageVisibility() {
        // The search bar is shown only on the folder screen and is gone for every other tag,
        // including "".
        messageLL.setVisibility("TAG_FRAGMENT_FOLDER".equals(fragmentTag) ? View.VISIBLE : View.GONE);
    }

    private void setupToolbar() {
        // setSupportActionBar makes getSupportActionBar non-null for the calls that follow. The
        // home button then goes through onOptionsItemSelected.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setSubtitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        }
    }

    private void registerDevice() {
        // When Play Services is unusable, the device service is not started. checkPlayServices may
        // already have shown a dialog or finished this activity.
        if (checkPlayServices()) {
            Intent intent;
            try {
                intent = new Intent(getApplicationContext(), RegisterDeviceIntentService.class);
                // A failure to start the service is only logged, and the launch continues.
                startService(intent);
            } catch (Exception e) {
                AppLogger.logError(logTag, "failed to start RegisterDeviceIntentService");
            }
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // 2404 is passed as the request code of the error dialog. A user-resolvable error shows
        // that dialog. Any other failure finishes the activity.
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 2404).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void fetchArticleOffline(int bookId, int articleId) {
        // Loads the article without network. The result returns through this activity's listener
        // callbacks, which hide loadingPB.
        new LoadArticleTask(this, bookId, articleId).execute();
    }

    private void fetchArticleOnline(int bookId, int articleId) {
        // Fetches the article over the network. As with the offline task, a callback on this
        // activity hides loadingPB.
        new ArticleFullDetailsTask(this, bookId, articleId).execute();
    }

    private void openArticleFromIntent() {
        // Only reached from onBook with navigatedFromPush true, which requires non-null extras.
        // Missing ids read as 0.
        Bundle extras = getIntent().getExtras();
        int articleId = extras.getInt("KEY_ARTICLE_ID");
        int bookId = extras.getInt("KEY_BOOK_ID");
        loadingPB.setVisibility(View.VISIBLE);
        if (WAKApplication.getInstance().isNetworkAvailable()) {
            fetchArticleOnline(bookId, articleId);
        } else {
            fetchArticleOffline(bookId, articleId);
        }
    }

    private void checkVersionCodeSupport() {
        // Skipped offline or when the launch intent disabled the check. Otherwise every call
        // starts a new CheckVersionCodeTask.
        if (WAKApplication.getInstance().isNetworkAvailable() && upgradeCheckNeeded)
            new CheckVersionCodeTask(this, AppConstants.APP_ID).execute();
    }

    private void startSyncService() {
        try {
            // A start failure is only logged, so no sync runs for this launch.
            Intent intent = new Intent(this, SyncBooksService.class);
            startService(intent);
        } catch (Exception e) {
            AppLogger.logError(logTag, "Cannot start SyncService in background " + e);
        }
    }

    private void loadBookDetails() {
        AppLogger.logDebug(logTag, "loadBookDetails");
        // Injection runs again before reading preferences, because this method is also reached
        // from the book-list-synced event.
        WAKApplication.getInstance().getComponent().inject(this);
        // Reads the id stored on the push path. With nothing stored it asks for book 0.
        int bookId = preferences.getInt("PREF_LAST_VISITED_BOOK_ID", 0);
        new BookDetailsTask(this, bookId).execute();
    }

    private boolean isBookAccessible(Book data) {
        // Type "Open" in any case is readable without login. Every other type needs a logged-in
        // user.
        if (data.getBookType().equalsIgnoreCase("Open")) {
            return true;
        } else {
            return new KnowledgeUtils().isUserLoggedIn();
        }
    }

    private void showBookUnavailableDialog(int title, int description) {
        BaseDialog baseDialog = new BaseDialog(this);
        baseDialog.setTitleResId(title);
        baseDialog.setDescriptionResId(description);
        baseDialog.setPositiveResId(R.string.label_ok);
        // The dialog is not cancelable, so OK is the only way out. OK forgets the last visited
        // book and falls back to the books list, and onCancelled does nothing.
        baseDialog.setListener(new BaseDialog.ButtonListener() {
            @Override
            public void onButtonClicked(int id) {
                new KnowledgeUtils().clearLastVisitedBook();
                Fragment fragment = Fragment.instantiate(LauncherActivity.this, BooksFragment.class.getName());
                FragmentUtils.addFragment(LauncherActivity.this, fragment, "TAG_FRAGMENT_BOOKS", R.id.fragmentFL, false, "TAG_FRAGMENT_BOOKS");
            }

            @Override
            public void onCancelled() {

            }
        });
        baseDialog.setCancelable(false);
        baseDialog.show();
    }

    //</editor-fold>

    //<editor-fold desc="Callbacks">
    @Override
    public void onVersionChecked(final int status, long timestamp) {
        AppLogger.logDebug(logTag, "onCheckVersionCodeSupportSuccess " + timestamp);
        // The task can finish after the user has left. Without this check a dialog would be built
        // on a finishing activity.
        if (isFinishing())
            return;

        // Status 1 starts the sync with no dialog. 2 offers an update and 3 forces one. Once three
        // dialogs have been shown (launchCount 3), status 2 syncs with no dialog.
        // Status 3 is always shown. Any other value gets the dialog with no message.
        if (1 == status) {
            startSyncService();
        } else if (WAKApplication.getInstance().launchCount >= 3 && status != 3) {
            startSyncService();
        } else {
            // Counted in the application object, so the count is shared with anything else reading
            // WAKApplication.launchCount.
            WAKApplication.getInstance().launchCount++;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = MessageHelper.getString(R.string.title_dlg_update);
            builder.setCancelable(false);
            builder.setTitle(title);
            if (status == 3)
                builder.setMessage(MessageHelper.getFormattedString(R.string.version_update_message, MessageHelper.getString(R.string.app_name)));
            else if (status == 2)
                builder.setMessage(MessageHelper.getFormattedString(R.string.update_available_message, MessageHelper.getString(R.string.app_name)));
            // The positive button opens the app's store page and closes this screen in every
            // status.
            builder.setPositiveButton(title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&hl=en"));
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton(MessageHelper.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling a forced update closes the screen. Cancelling any other status
                    // continues with the sync.
                    if (status == 3)
                        finish();
                    else
                        startSyncService();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onError(ErrorResponse error) {
        // A failed version check is only logged, so no sync is started from here.
        AppLogger.logError(logTag, "onCheckVersionCodeSupportFailure " + error);
    }

    @Override
    public void onArticleLoaded(Article data) {
        AppLogger.logDebug(logTag, "onGetArticleDetailsTaskSuccess");
        if (isFinishing())
            return;
        loadingPB.setVisibility(View.GONE);
        // Null data leaves the launcher as it is, with the spinner hidden.
        if (data != null) {
            UIUtil.openContent(data, this, false);
        }
    }

    @Override
    public void onArticleDetailsFailure(ErrorResponse error) {
        AppLogger.logError(logTag, "onGetArticleDetailsTaskFailed " + error);
        if (isFinishing())
            return;
        loadingPB.setVisibility(View.GONE);
    }

    @Override
    public void onArticleLoadFailed(ErrorResponse error) {
        AppLogger.logError(logTag, "onLoadArticleTaskFailed " + error);
        if (isFinishing())
            return;
        loadingPB.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Article data) {
        AppLogger.logDebug(logTag, "onGetArticleDetailsTaskSuccess");
        if (isFinishing())
            return;
        loadingPB.setVisibility(View.GONE);
        // Same handling as onArticleLoaded for the other article task.
        if (data != null) {
            UIUtil.openContent(data, this, false);
        }
    }

    @Override
    public void onBook(Book data) {
        AppLogger.logDebug(logTag, "onGetBookDetailsTaskSuccess");
        if (isFinishing()) return;
        loadingPB.setVisibility(View.GONE);
        //if current book is opened and request by push is for the current active book, then handle push navigation
        if (preferences.getInt("PREF_LAST_VISITED_BOOK_ID", 0) == data.getBookId()) {
            // Status 2 shows the unpublished dialog for a NonCorporate app or a logged-in user.
            // Otherwise control falls through to goToLogin at the end.
            if (2 == data.getBookStatus()) {
                if ("NonCorporate".equalsIgnoreCase(AppConstants.APP_TYPE) || new KnowledgeUtils().isUserLoggedIn()) {
                    showBookUnavailableDialog(R.string.book_unpublished_title, R.string.book_unpublished_text);
                    return;
                }
            } else {
                // A book without subscription data returns silently, with the spinner already
                // hidden.
                if (data == null || data.getSubscription() == null)
                    return;
                // Only NonCorporate apps check the subscription window. An expired window shows
                // the dialog and stops here.
                if ("NonCorporate".equalsIgnoreCase(AppConstants.APP_TYPE)
                        && !KnowledgeUtils.isWithinTimeRange(data.getSubscription().getStartDate(),
                        data.getSubscription().getEndDate())) {
                    showBookUnavailableDialog(R.string.subscription_expired_title, R.string.subscription_expired_text);
                    return;
                }
                if (isBookAccessible(data)) {
                    // An accessible book opens the pushed article only on a push launch, saving
                    // its name first. Without a push nothing more happens.
                    if (navigatedFromPush) {
                        preferences.putString("PREF_LAST_VISITED_BOOK_NAME", data.getBookName());
                        openArticleFromIntent();
                    }
                    return;
                }
            }
            // Reached by a status-2 book in a corporate app with no logged-in user, or by a book
            // that isn't accessible.
            UIUtil.goToLogin(this, true);
        }
    }

    @Override
    public void onBookError(ErrorResponse error) {
        AppLogger.logDebug(logTag, "onGetBookDetailsTaskFailed");
        // The failure only hides the spinner, with no retry and no message.
        loadingPB.setVisibility(View.GONE);
    }
    //</editor-fold>

    @Subscribe
    public void onBookListSynced(BookListSyncedEvent event) {
        // Uses EventBus's default delivery on the posting thread. Each synced book list re-runs
        // BookDetailsTask for the stored book id.
        loadBookDetails();
    }

    /**
     * Logout runs on the main thread because it touches UI, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(LogoutEvent event) {
        UIUtil.logout(this);
    }

    @Override
    public void onConnected() {
        AppLogger.logInfo(logTag, "Online");
        // Each reconnect can run a version check, because upgradeCheckNeeded stays as it was.
        checkVersionCodeSupport();
    }

    @Override
    public void onDisconnected() {
        // Going offline is only logged, and no running task is stopped.
        AppLogger.logInfo(logTag, "Offline");
    }
}
