/*
 * Provides a search screen over four result categories: article names, article text, attachment
 * names and attachment text, each shown in its own fragment in a four-page ViewPager tied to a
 * TabLayout. onSendIVClick checks the typed query and starts GetSearchResultsTask for the last
 * visited book. onResultsLoaded hands each list and count to its fragment, jumps to the first tab
 * with hits and puts that tab's count in the action bar title. Network changes after the first one
 * mark results stale, and refreshResultsIfNeeded reruns the saved query through a separate
 * listener that updates fragments and title without moving the tab. Tab indices 0–3 are shared by
 * several methods and follow the order used in setupViewPager.
 */
package com.drateno.knowledge.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.custom.FontEditText;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.AttachmentSearchResult;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.SearchResult;
import com.drateno.knowledge.model.SearchResultCount;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.receiver.NetworkChangeReceiver;
import com.drateno.knowledge.tasks.GetSearchResultsTask;
import com.drateno.knowledge.ui.adapters.TabPagerAdapter;
import com.drateno.knowledge.ui.fragments.search.SearchArticleContentFragment;
import com.drateno.knowledge.ui.fragments.search.SearchArticleFragment;
import com.drateno.knowledge.ui.fragments.search.SearchAttachmentContentFragment;
import com.drateno.knowledge.ui.fragments.search.SearchAttachmentFragment;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;

import java.util.List;

import javax.inject.Inject;

public class SearchActivity extends BaseActivity implements
        GetSearchResultsTask.SearchResultsCallback, NetworkChangeReceiver.NetworkChangeListener {

    @BindView(R.id.toolBar)
    Toolbar toolbar;

    @BindView(R.id.messageET)
    FontEditText messageET;

    @BindView(R.id.sendIV)
    ImageView sendIV;

    @BindView(R.id.botIV)
    ImageView botIV;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Inject
    PreferenceStore prefs;

    private Unbinder unbinder;
    /**
     * currentTab is the page shown and the index used for titles; previousTab starts at 0 and lets
     * the tab listener hide the keyboard only when the selection actually moves.
     */
    private int lastVisitedBookId, currentTab, previousTab;
    private TabPagerAdapter pagerAdapter;

    private SearchArticleFragment articleFragment;
    private SearchArticleContentFragment articleContentFragment;
    private SearchAttachmentFragment attachmentFragment;
    private SearchAttachmentContentFragment attachmentContentFragment;

    private String searchQuery;
    /**
     * initialLoadDone absorbs the first connectivity callback; needsRefresh is set by later ones
     * and cleared only when a refresh returns a non-null result.
     */
    private boolean initialLoadDone, needsRefresh;

    /**
     * Never null after onCreate: it starts as an empty result so updateTabTitle can read counts
     * before any search finishes, onError resets it the same way, and the success paths assign
     * only non-null results.
     */
    private SearchResult searchResult;

    private NetworkChangeReceiver connectivityReceiver;

    public SearchActivity() {
        currentTab = 0;
    }

    private void fetchSearchResults(String query) {
        AppLogger.logInfo("SearchActivity", "fetchSearchResults()");
        // Passes this activity as the callback, so the outcome reaches onResultsLoaded or onError;
        // the book id comes from preferences in onCreate and the trailing arguments are fixed.
        GetSearchResultsTask searchResultsTask = new GetSearchResultsTask(this,
                lastVisitedBookId, query, true, 0, 20);
        searchResultsTask.execute();
    }

    private void selectFirstNonZeroTab(SearchResult searchResult) {
        AppLogger.logInfo("SearchActivity", "enableFirstNonZeroEntity()");
        SearchResultCount searchResultCount = searchResult.getSearchResultCount();

        // Priority is article name, article text, attachment name, attachment text. Example:
        // counts 0, 0, 5, 2 pick tab 2; all zero falls back to tab 0.
        if (searchResultCount.getArticleName() == 0) {
            if (searchResultCount.getArticleText() != 0) {
                currentTab = 1;
            } else {
                if (searchResultCount.getAttachmentName() != 0) {
                    currentTab = 2;
                } else if (searchResultCount.getAttachmentText() != 0) {
                    currentTab = 3;
                } else {
                    currentTab = 0;
                }
            }

        } else {
            currentTab = 0;
        }
        viewPager.setCurrentItem(currentTab, true);
    }

    private void updateFragments(SearchResult searchResult) {
        AppLogger.logInfo("SearchActivity", "update fragment list");
        List<ArticleSearchResult> articleNameList = searchResult.getArticleName();
        List<ArticleSearchResult> articleTextList = searchResult.getArticleText();
        List<AttachmentSearchResult> attachmentNameList = searchResult.getAttachmentName();
        List<AttachmentSearchResult> attachmentTextList = searchResult.getAttachmentText();
        SearchResultCount searchResultCount = searchResult.getSearchResultCount();

        // Each fragment gets its list and the matching count from SearchResultCount; the two
        // attachment fragments take them through refreshResults rather than showSearchResults.
        articleFragment.showSearchResults(articleNameList, searchResultCount.getArticleName());
        articleContentFragment.showSearchResults(articleTextList, searchResultCount.getArticleText());
        attachmentFragment.refreshResults(attachmentNameList, searchResultCount.getAttachmentName());
        attachmentContentFragment.refreshResults(attachmentTextList, searchResultCount.getAttachmentText());
    }

    private void updateTabTitle(int itemIndex) {
        ActionBar actionBar;
        SearchResultCount searchResultCount = searchResult.getSearchResultCount();
        int titleRes;

        // Each case reads that tab's count; a count above zero returns early with a title such as
        // "label (7)", while zero breaks out to the plain label below. Indices outside 0–3 leave
        // the title unchanged.
        switch (itemIndex) {
            case 0:
                int articleNameCount = searchResultCount.getArticleName();
                titleRes = R.string.tab_label_article_search;
                if (articleNameCount > 0) {
                    actionBar = getSupportActionBar();
                    actionBar.setTitle(MessageHelper.getString(titleRes) + " (" + articleNameCount + ")");
                    return;
                }
                break;

            case 1:
                int articleTextCount = searchResultCount.getArticleText();
                titleRes = R.string.tab_label_in_article_search;
                if (articleTextCount > 0) {
                    actionBar = getSupportActionBar();
                    actionBar.setTitle(MessageHelper.getString(titleRes) + " (" + articleTextCount + ")");
                    return;
                }
                break;

            case 2:
                int attachmentNameCount = searchResultCount.getAttachmentName();
                titleRes = R.string.tab_label_attachment_search;
                if (attachmentNameCount > 0) {
                    actionBar = getSupportActionBar();
                    actionBar.setTitle(MessageHelper.getString(titleRes) + " (" + attachmentNameCount + ")");
                    return;
                }
                break;

            case 3:
                int attachmentTextCount = searchResultCount.getAttachmentText();
                titleRes = R.string.tab_label_in_attachment_search;
                if (attachmentTextCount > 0) {
                    actionBar = getSupportActionBar();
                    actionBar.setTitle(MessageHelper.getString(titleRes) + " (" + attachmentTextCount + ")");
                    return;
                }
                break;

            default:
                return;
        }
        // No results for this tab: show the plain label without a count
        getSupportActionBar().setTitle(MessageHelper.getString(titleRes));
    }

    private void setupToolbar() {
        // Runs only when a toolbar is bound; setupViewPager later calls
        // getSupportActionBar().setTitle, so setupToolbar must run before setupMessageInput, as
        // onCreate does.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title_botterjee));
            getSupportActionBar().setSubtitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        }
    }

    private void setupMessageInput() {
        messageET.requestFocus();
        messageET.setHorizontallyScrolling(false);
        messageET.setMaxLines(4);
        messageET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the icon changes here; onSendIVClick repeats the three-character check, so
                // the disabled look is not what blocks short queries.
                if (s.toString().trim().length() < 3) { // minimum characters for search
                    sendIV.setBackground(UIUtil.getDrawable(R.drawable.ic_send_disable));
                } else {
                    sendIV.setBackground(UIUtil.getDrawable(R.drawable.ic_send));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });
        // Pager setup is chained here, so calling setupMessageInput also builds the tabs.
        setupViewPager();
    }

    /**
     * The order fragments are added here fixes the tab indices that selectFirstNonZeroTab,
     * updateTabTitle, updateFragments and createTabView rely on.
     */
    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        articleFragment = new SearchArticleFragment();
        pagerAdapter.addFragment(MessageHelper.getString(R.string.tab_label_article_search), articleFragment);

        articleContentFragment = new SearchArticleContentFragment();
        pagerAdapter.addFragment(MessageHelper.getString(R.string.tab_label_in_article_search), articleContentFragment);

        attachmentFragment = new SearchAttachmentFragment();
        pagerAdapter.addFragment(MessageHelper.getString(R.string.tab_label_attachment_search), attachmentFragment);

        attachmentContentFragment = new SearchAttachmentContentFragment();
        pagerAdapter.addFragment(MessageHelper.getString(R.string.tab_label_in_attachment_search), attachmentContentFragment);

        viewPager.setAdapter(pagerAdapter);

        // currentTab is still 0 from the constructor, so the first page is shown without
        // animation.
        viewPager.setCurrentItem(currentTab, false);

        // Retains every page on either side of the current one, so all four fragments keep their
        // views while updateFragments fills them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // setupWithViewPager creates the four tabs from the adapter titles; it must come before
        // setupTabIcons, or getTabAt would find no tabs to decorate.
        tabLayout.setupWithViewPager(viewPager);

        // The title starts as the first tab's plain label, matching the page shown.
        getSupportActionBar().setTitle(pagerAdapter.getPageTitle(0));

        setupTabIcons();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                currentTab = position;

                // The keyboard is hidden only on a real tab change, not when the same position is
                // reported again.
                if (previousTab != position) {
                    if (tabLayout != null) {
                        UIUtil.hideKeyboard(SearchActivity.this, tabLayout);
                    }
                }

                updateTabTitle(position);
                previousTab = position;
                viewPager.setCurrentItem(currentTab, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupTabIcons() {
        // Indices 0 to 3 must match the four fragments added in setupViewPager; each tab gets the
        // icon view chosen by createTabView.
        tabLayout.getTabAt(0).setCustomView(this.createTabView(0));
        tabLayout.getTabAt(1).setCustomView(this.createTabView(1));
        tabLayout.getTabAt(2).setCustomView(this.createTabView(2));
        tabLayout.getTabAt(3).setCustomView(this.createTabView(3));
    }

    private void markResultsStale() {
        // Example: the first onConnected or onDisconnected only sets initialLoadDone; the second
        // and every later call sets needsRefresh, which refreshResultsIfNeeded acts on.
        if (initialLoadDone) {
            AppLogger.logInfo("SearchActivity", "toggleNeedToRefreshListFlag online offline case()");
            needsRefresh = true;
        } else {
            initialLoadDone = true;
        }
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        AppLogger.logInfo("SearchActivity", "onGetSearchResultsTaskFailed()");
        // Resetting to an empty result keeps later title updates reading counts from a non-null
        // object.
        searchResult = new SearchResult(new SearchResultCount());
        if (!isFinishing()) {
            // Restores the enabled send icon that onSendIVClick swapped out when the search
            // started.
            sendIV.setBackground(UIUtil.getDrawable(R.drawable.ic_send));
        }
        // The toast uses the application context, so it is shown even when the activity is
        // finishing.
        MessageHelper.showToast(WAKApplication.getInstance(), R.string.error_message);
    }

    @Override
    public void onResultsLoaded(SearchResult searchResult) {
        AppLogger.logInfo("SearchActivity", "onGetSearchResultsTaskSuccess()");
        // Results for a finishing activity are dropped entirely, including the fragment, tab and
        // title updates.
        if (!isFinishing()) {
            sendIV.setBackground(UIUtil.getDrawable(R.drawable.ic_send));

            if (searchResult != null) {
                this.searchResult = searchResult;
                updateFragments(searchResult);
                // Changing the pager page selects the matching tab, and the tab listener then
                // updates the title for that tab; a page already shown gets its title here.
                selectFirstNonZeroTab(searchResult);
                updateTabTitle(currentTab);
            }
        }
    }

    public View createTabView(int tabIndex) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the width and height set on tab_item's root are not applied as layout
        // params before TabLayout adds the view.
        View tab = inflater.inflate(R.layout.tab_item, null, false);

        ImageView imageView = tab.findViewById(R.id.tabImage);
        int imageRes;
        switch (tabIndex) {
            case 0: {
                imageRes = R.drawable.ic_tabarticle;
                break;
            }
            case 1: {
                imageRes = R.drawable.ic_tabinarticle;
                break;
            }
            case 2: {
                imageRes = R.drawable.ic_tabfiles;
                break;
            }
            case 3: {
                imageRes = R.drawable.ic_tabinfiles;
                break;
            }
            // Any index outside 0–3 returns the inflated tab without setting an icon.
            default:
                return tab;
        }
        imageView.setImageResource(imageRes);
        return tab;
    }


    @Override
    public void onDisconnected() {
        markResultsStale();
    }

    @Override
    public void onConnected() {
        markResultsStale();
    }

    public int getLastVisitedBookId() {
        return lastVisitedBookId;
    }

    public String getSearchQuery() {
        return searchQuery;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        // Injection fills prefs, which the next line reads, so it must come before any preference
        // access.
        WAKApplication.getInstance().getComponent().inject(this);

        // A missing preference gives book id 0, which every search from this screen then uses.
        lastVisitedBookId = prefs.getInt("PREF_LAST_VISITED_BOOK_ID", 0);
        searchResult = new SearchResult(new SearchResultCount());
        connectivityReceiver = new NetworkChangeReceiver(this);

        setupToolbar();
        setupMessageInput();
        // Registered last and unregistered in onDestroy; its callbacks arrive in onConnected and
        // onDisconnected.
        connectivityReceiver.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Unregistering stops onConnected and onDisconnected from reaching a destroyed activity.
        if (connectivityReceiver != null) {
            connectivityReceiver.unregister();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow, enabled in setupToolbar, simply closes this screen.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.sendIV)
    public void onSendIVClick() {
        UIUtil.hideKeyboard(this, messageET);
        // The release-details code is tested before the length check, so it opens
        // ReleaseDetailsActivity whatever its length and never becomes a search.
        if (AppConstants.RELEASE_DETAILS_CODE.equals(messageET.getText().toString().trim())) {
            Intent i = new Intent(SearchActivity.this, ReleaseDetailsActivity.class);
            startActivity(i);
            return;
        }

        String searchQueryText = messageET.getText().toString().trim();
        // Example: "  ab " trims to two characters and is ignored without any message.
        if (searchQueryText.length() < 3) { // minimum characters for search
            return;
        }

        // Queries containing angle brackets are refused with a dialog instead of being searched.
        if (!KnowledgeUtils.containsAngleBrackets(searchQueryText)) {
            searchQuery = searchQueryText.trim();
            fetchSearchResults(searchQuery);
            // The send icon shows as disabled until onResultsLoaded or onError restores it.
            sendIV.setBackground(UIUtil.getDrawable(R.drawable.ic_send_disable));
        } else {
            UIUtil.showMessageDialog(this, getString(R.string.html_tags_error_message));
        }
    }

    @OnClick(R.id.botIV)
    public void onBotIVClick() {
        // The bot image does not search; it only calls KnowledgeDatabase.exportDatabase.
        KnowledgeDatabase.exportDatabase();

    }

    public boolean refreshResultsIfNeeded() {
        AppLogger.logDebug("SearchActivity", "refresh ui:  " + needsRefresh);
        // Returns true only when a refresh task was started; the task reuses the last submitted
        // query and book id.
        if (needsRefresh) {
            GetSearchResultsTask searchResultsTask = new GetSearchResultsTask(searchResultListener,
                    lastVisitedBookId, searchQuery, true, 0, 20);
            searchResultsTask.execute();
            return true;
        }
        return false;
    }

    /**
     * Separate callback for stale-result refreshes. Unlike onResultsLoaded, it keeps the current
     * tab and only refreshes fragment contents and the title. needsRefresh stays set on an error
     * or a null result, so the next refreshResultsIfNeeded call tries again.
     */
    private GetSearchResultsTask.SearchResultsCallback searchResultListener =
            new GetSearchResultsTask.SearchResultsCallback() {

                @Override
                public void onResultsLoaded(SearchResult searchResult) {
                    AppLogger.logInfo("SearchActivity", "onGetSearchResultsTaskSuccess: online offline case()");

                    if (searchResult != null) {
                        // The stored result is replaced even when the activity is finishing; only
                        // the view updates are skipped.
                        SearchActivity.this.searchResult = searchResult;
                        AppLogger.logInfo("SearchActivity", "searchResult updated succcessfully");

                        if (!isFinishing()) {
                            updateFragments(searchResult);
                            updateTabTitle(currentTab);
                        }
                        needsRefresh = false;
                    }

                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    AppLogger.logInfo("SearchActivity", "onGetSearchResultsTaskFailed: online offline case()");
                }
            };

}
