/*
 * Shows search results that match article names for the book last visited in SearchActivity,
 * appended as HTML to a CustomWebView in pages of 20. showSearchResults begins each query with
 * results from the activity or by fetching the first page. onScrolledToBottom fetches later pages
 * through ArticleSearchTask, and onSuccess and onFailure append markup through the page's
 * appendText script. offset, searchLoading and hasMore carry the paging state between these calls.
 * A tapped result is loaded by SearchArticleTask and opened in LauncherActivity through a
 * TokenStore counter, unless it is type 2 and the device is offline.
 */
package com.drateno.knowledge.ui.fragments.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.custom.CustomWebView;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.tasks.ArticleSearchTask;
import com.drateno.knowledge.tasks.SearchArticleTask;
import com.drateno.knowledge.ui.SearchPageListener;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.SearchActivity;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.TokenStore;

import java.util.List;

public class SearchArticleFragment extends Fragment
        implements SearchArticleTask.ArticleSearchListener, ArticleSearchTask.ArticleSearchListener,
        SearchPageListener {
    /**
     * Read from SearchActivity in onCreateView and sent with every page and article request.
     */
    private int bookId;
    /**
     * Set at each showSearchResults; later pages, article loads and the no-results message use it.
     */
    private String query;

    /**
     * Start index of the next page; it moves by 20 only after a full page, so 0 means nothing is
     * shown yet for this query.
     */
    private int offset;
    /**
     * True from loadNextPage until that page's callback arrives or a new query cancels it, so at
     * most one page request runs.
     */
    private boolean searchLoading;
    /**
     * Set while a tapped article loads; taps are ignored until onArticlesLoaded or onSearchFailed
     * clears it.
     */
    private boolean articleClickBusy;
    /**
     * False after a page of fewer than 20 results, which ends paging.
     */
    private boolean hasMore;
    /**
     * Kept so showSearchResults can cancel a page still loading for the previous query.
     */
    private ArticleSearchTask searchTask;

    private Unbinder unbinder;

    @BindView(R.id.webView)
    CustomWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        unbinder = ButterKnife.bind(this, view);

        webView.setUpWebView(savedInstanceState);
        webView.setListener(this);

        // The host must be a SearchActivity, or this cast throws ClassCastException.
        bookId = ((SearchActivity) getActivity()).getLastVisitedBookId();

        return view;
    }

    /**
     * Example: a page of 20 takes offset from 20 to 40 with more pages expected; a page of 5 stops
     * paging and keeps offset; an empty page appends nothing at all.
     */
    @Override
    public void onSuccess(List<ArticleSearchResult> articleSearchResults) {

        // Replies that arrive after the fragment has left its activity are dropped without
        // touching state.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        searchLoading = false;

        if (articleSearchResults.size() < 20) {
            hasMore = false;
        } else {
            hasMore = true;
            offset += 20;
        }

        if (articleSearchResults.isEmpty()) {
            return;
        }

        appendResults(articleSearchResults);
    }

    /**
     * Three cases: a non-empty list is shown and offset becomes 20 whatever its size; a null or
     * empty list with totalResults above 0 fetches the first page from offset 0; otherwise the
     * no-results block is shown.
     */
    public void showSearchResults(List<ArticleSearchResult> articleSearchResults,
                                  int totalResults) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        List<ArticleSearchResult> resultsList = articleSearchResults;

        offset = 0;
        // A page still loading for the last query is dropped, so it cannot land under this one.
        if (searchLoading) {
            searchTask.cancel(false);
            searchLoading = false;
        }
        webView.clearText();
        webView.scrollTo(0, 0);
        query = ((SearchActivity) getActivity()).getSearchQuery();

        if (articleSearchResults != null && !articleSearchResults.isEmpty()) {
            hasMore = true;
            offset += 20;
        } else if (totalResults > 0) {
            hasMore = true;
            loadNextPage();
            return;
        } else {
            resultsList = null;
        }

        appendResults(resultsList);
    }

    /**
     * Builds one batch of markup. A null or empty list gives a no-results block with the escaped
     * query. Otherwise each result gets one block with its snippets and escaped folder name, whose
     * click calls the page's onArticleClick with the article id.
     */
    private String buildResultsHtml(List<ArticleSearchResult> articleSearchResults) {
        StringBuilder details = new StringBuilder();

        details.append("<div class=\"article\">");

        if (articleSearchResults == null || articleSearchResults.isEmpty()) {
            details.append("<div class=\"nlpNoResultOuter\">");
            details.append("<div class=\"noResult\">");
            details.append(MessageHelper.getFormattedString(R.string.error_message_from_nlp,
                    escapeHtml(query)));
            details.append("</div>");
            details.append("</div>");
        } else {
            for (ArticleSearchResult articleToRead : articleSearchResults) {
                List<String> articleSnippet = articleToRead.getArticleSnippet();

                // The onclick value is left unquoted; it holds only the function name, parentheses
                // and the id, so the HTML parser still reads it as one value.
                details.append("<div class=\"eachArticle\" " +
                        "onclick=onArticleClick(" +
                        articleToRead.getArticleId() + ")>");

                details.append("<div class=\"search-ArticleHeading\">");

                // Each snippet is followed by a line break.
                for (int index = 0; index < articleSnippet.size(); index++) {
                    details.append(articleSnippet.get(index));
                    details.append("<br>");
                }

                details.append("</div>");

                details.append("<div class=\"search-ArticleFolder\">");
                details.append(escapeHtml(articleToRead.getFolderName()));
                details.append("</div>");

                details.append("</div>");
            }
        }

        details.append("</div>");

        // appendResults places this markup inside a single-quoted JavaScript string. Doubling
        // backslashes before escaping quotes keeps the added escapes intact, so it's becomes it\'s
        // and a\b becomes a\\b.
        return details.toString().replace("\\", "\\\\").replace("'", "\\'");
    }

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

  private void appendResults(List<ArticleSearchResult> articleSearchResults) {
    // build results
    String html = buildResultsHtml(articleSearchResults);

    // offset is advanced before this runs, so only a short first page, the no-results block or a
    // failed first page (offset 0) scrolls to the top here.
    if (offset < 20) {
      webView.scrollTo(0, 0);
    }

    webView.loadUrl("javascript:appendText('" + html + "')");
  }

    /**
     * Stops when SearchActivity reports that it refreshed the results; otherwise fetches the next
     * page only if more are expected and none is loading.
     */
    @Override
    public void onScrolledToBottom() {
        if (getActivity() == null) {
            return;
        }

        if (((SearchActivity) getActivity()).refreshResultsIfNeeded()) {
            return;
        }

        if (hasMore && !searchLoading) {
            loadNextPage();
        }
    }

    /**
     * Requests 20 results from offset, searching the articleName field; does nothing while a page
     * is loading.
     */
    private void loadNextPage() {
        if (!searchLoading) {
            searchTask = new ArticleSearchTask(
                    this, bookId, query, "articleName", offset, 20);
            searchTask.execute();
            searchLoading = true;
        }
    }

    @Override
    public void onFailure(ErrorResponse errorResponse) {

        AppLogger.logInfo("SearchArticleFragment", "onGetArticleSearchResultsTaskFailed() ");

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // hasMore is left as it was, so the next scroll to the bottom asks for the same offset
        // again.
        searchLoading = false;

        // Results already shown stay; the no-results block is only for a first page.
        if (offset == 0) {
            appendResults(null);
        }
    }

    /**
     * Attachment taps are ignored on this screen.
     */
    @Override
    public void onAttachmentClick(String assetLocation,
                                String attachmentName,
                                String size,
                                String fileType) {
    }

    @Override
    public void onSearchFailed(ErrorResponse errorResponse) {

        AppLogger.logInfo("SearchArticleFragment", "onGetSearchedArticleFailed() ");

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Clears the busy flag so another result can be tapped.
        articleClickBusy = false;

        String errorMessage = MessageHelper.getString(R.string.msg_no_results);

        // A non-zero code picks the message mapped under "article"; a missing response or a code
        // of 0 falls back to the no-results text.
        if (errorResponse != null && errorResponse.getErrorCode() != 0) {
            int errorId = MessageHelper.getStringId("article", errorResponse.getErrorCode());
            errorMessage = MessageHelper.getString(errorId);
            MessageHelper.showToast(WAKApplication.getInstance(), errorMessage);
        } else {
            MessageHelper.showToast(WAKApplication.getInstance(), errorMessage);
        }

    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo("SearchArticleFragment", "onDestroyView()");

        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Only one article load runs at a time; the current query goes to the task as its execute
     * argument.
     */
    @Override
    public void onArticleClick(int articleId) {
        AppLogger.logInfo("SearchArticleFragment", "onArticleClick");

        if (!articleClickBusy) {
            SearchArticleTask loadArticleTask = new SearchArticleTask(
                    this, bookId, articleId);
            loadArticleTask.execute(query);
            articleClickBusy = true;
        }

    }

    @Override
    public void onArticlesLoaded(ArticleSearchResult article) {

        AppLogger.logInfo("SearchArticleFragment", "onGetSearchedArticleSuccess() ");

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The flag is cleared before the null check, so a null article still frees taps.
        articleClickBusy = false;

        if (article != null) {
            List<String> articleSnippet = article.getArticleSnippet();
            if (articleSnippet != null && !articleSnippet.isEmpty()) {
                // The first snippet becomes the article's text before it is opened.
                article.setText(articleSnippet.get(0));
            }

            openArticle(article);
        }
    }

    private void openArticle(ArticleSearchResult article) {
        Intent intent = new Intent(getActivity(),
                LauncherActivity.class);

        Bundle bundle = new Bundle();

        // articles of type 2 can only be opened while online
        if (2 == article.getArticleType()
                && !WAKApplication.getInstance().isNetworkAvailable()) {
            MessageHelper.showToast(getActivity(), R.string.error_internet);
            return;
        }

        bundle.putString("TAG_FRAGMENT",
                "TAG_FRAGMENT_ARTICLE_DETAILS");

        // TokenStore keeps the article instead of the intent; only the int counter it returns
        // travels as KEY_DATA_COUNTER.
        int dataTokenCounter = TokenStore.getInstance().storeRequest(article);
        intent.putExtra("KEY_DATA_COUNTER", dataTokenCounter);
        intent.putExtra("KEY_IS_VERSION_UPGRADE_NEEDED", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
