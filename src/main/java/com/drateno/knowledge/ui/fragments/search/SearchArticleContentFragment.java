/*
 * Shows search results that match article text for the book last visited in SearchActivity, as
 * HTML appended to a CustomWebView in pages of 20. showSearchResults starts each new query, either
 * showing results passed in by the activity or fetching the first page. onScrolledToBottom fetches
 * further pages through ArticleSearchTask, whose onSuccess and onFailure append markup through the
 * page's appendText script. The offset, searchLoading and hasMore fields are shared by these paths
 * and decide what is requested next. A tapped result runs SearchArticleTask, and the loaded
 * article is opened in LauncherActivity through a TokenStore counter.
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
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.tasks.ArticleSearchTask;
import com.drateno.knowledge.tasks.SearchArticleTask;
import com.drateno.knowledge.ui.SearchPageListener;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.SearchActivity;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.TokenStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchArticleContentFragment extends Fragment
        implements SearchArticleTask.ArticleSearchListener, ArticleSearchTask.ArticleSearchListener,
        SearchPageListener {

    /**
     * Taken from SearchActivity in onCreateView and used for every page request and article load.
     */
    private int bookId;
    /**
     * Set from SearchActivity at each showSearchResults and reused for later pages, article loads
     * and the no-results message.
     */
    private String query;

    @BindView(R.id.webView)
    CustomWebView webView;

    /**
     * Start index of the next page to request; it grows by 20 only when a full page arrives, so 0
     * also means nothing has been shown yet for the current query.
     */
    private int offset;
    /**
     * True from loadNextPage until that page's success or failure callback, or until
     * showSearchResults cancels it; it keeps page requests from overlapping.
     */
    private boolean searchLoading;
    /**
     * True while a tapped article is loading; further taps are ignored until onArticlesLoaded or
     * onSearchFailed clears it.
     */
    private boolean articleClickBusy;
    /**
     * Becomes false once a page returns fewer than 20 results, which ends paging for the query.
     */
    private boolean hasMore;
    /**
     * Kept only so a new query can cancel the page request still running.
     */
    private ArticleSearchTask searchTask;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // Binding fills webView, so it must come before the web view calls below; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        webView.setListener(this);
        webView.setUpWebView(savedInstanceState);

        // The host must be a SearchActivity, or this cast throws ClassCastException.
        bookId = ((SearchActivity) getActivity()).getLastVisitedBookId();

        return view;
    }

    /**
     * Example: a page of 20 moves offset from 20 to 40 and keeps hasMore true; a page of 7 sets
     * hasMore false and leaves offset as it was; an empty page appends nothing, not even the
     * no-results block.
     */
    @Override
    public void onSuccess(List<ArticleSearchResult> articles) {
        AppLogger.logInfo("SearchArticleContentFragment", "onGetArticleListTaskSuccess()");

        // A reply that arrives after the fragment has left its activity is ignored and changes no
        // state.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        searchLoading = false;

        // 20 matches the page size that loadNextPage requests, so a shorter page is the last one.
        if (articles.size() < 20) {
            hasMore = false;
        } else {
            hasMore = true;
            offset += 20;
        }

        if (articles.isEmpty()) {
            return;
        }

        appendResults(articles);
    }

    @Override
    public void onFailure(ErrorResponse errorResponse) {
        AppLogger.logInfo("SearchArticleContentFragment", "onGetArticleSearchResultsTaskFailed()");

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // hasMore is left unchanged, so the next scroll to the bottom retries the same offset.
        searchLoading = false;

        // Results already shown stay; the no-results block is only for a first page.
        if (offset == 0) {
            appendResults(null);
        }
    }

    /**
     * Example: 12 results passed in are shown at once and offset becomes 20; a null or empty list
     * with totalResults 35 fetches the first page from offset 0 instead; an empty list with
     * totalResults 0 shows the no-results block.
     */
    public void showSearchResults(List<ArticleSearchResult> articleSearchResults,
                                  int totalResults) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        offset = 0;
        // A page still loading for the last query is dropped, so it cannot land under this one.
        if (searchLoading) {
            searchTask.cancel(false);
            searchLoading = false;
        }
        // Old results are removed before anything for the new query is appended.
        webView.clearText();
        webView.scrollTo(0, 0);
        query = ((SearchActivity) getActivity()).getSearchQuery();

        if (articleSearchResults != null && !articleSearchResults.isEmpty()) {
            hasMore = true;
            // Offset moves to 20 whatever the list size, so the next page is requested from index
            // 20.
            offset += 20;
        } else if (totalResults > 0) {
            hasMore = true;
            loadNextPage();
            return;
        } else {
            articleSearchResults = null;
        }

        appendResults(articleSearchResults);
    }

    /**
     * Builds the markup for one batch. A null or empty list gives a no-results block with the
     * escaped query. Otherwise each result becomes a clickable block whose onClick calls the
     * page's onArticleClick with the article id. Custom field name and value pairs are shown only
     * when the network is available, and offline results are first merged by article id.
     */
    private String buildResultsHtml(List<ArticleSearchResult> articleSearchResults) {
        StringBuilder details = new StringBuilder();

        details.append("<div class=\"inArticle\">");

        if (articleSearchResults == null || articleSearchResults.isEmpty()) {
            details.append("<div class=\"nlpNoResultOuter\">");
            details.append("<div class=\"noResult\">");
            details.append(MessageHelper.getFormattedString(R.string.error_message_from_nlp,
                    escapeHtml(query)));
            details.append("</div>");
            details.append("</div>");
        } else {
            if (!WAKApplication.getInstance().isNetworkAvailable()){
                articleSearchResults = deduplicateArticles(articleSearchResults);
            }
            for (int counter = 0; counter < articleSearchResults.size(); counter++) {
                ArticleSearchResult articleToRead = articleSearchResults.get(counter);

                List<String> articleSnippet = articleToRead.getArticleSnippet();

                details.append("<div class=\"eachInArticle\" " +
                        "onClick=\"onArticleClick(" +
                        articleToRead.getArticleId() + ")\">");

                details.append("<div class=\"searchArticleDescription\">");

                if (WAKApplication.getInstance().isNetworkAvailable())
                {
                    if (articleToRead.getArticleCustomFieldValues() != null && !articleToRead.getArticleCustomFieldValues().isEmpty())
                    {
                        for (ArticleAttribute customField : articleToRead.getArticleCustomFieldValues())
                        {
                            // A field is shown only when both name and value are non-empty, and
                            // both are HTML-escaped.
                            if (!KnowledgeUtils.isNullOrEmpty(customField.getName()) && !KnowledgeUtils.isNullOrEmpty(customField.getValue()))
                            {
                                details.append(escapeHtml(customField.getName()) + " :" + escapeHtml(customField.getValue()));
                            }
                        }
                    }
                }

                for (int index = 0; index < articleSnippet.size(); index++) {
                    // Null snippet entries are skipped; every other entry is followed by a line
                    // break.
                    if (articleSnippet.get(index) != null) {
                        details.append(articleSnippet.get(index));
                        details.append("<br>");
                    }
                }

                details.append("</div>");

                details.append("<div class=\"searchArticleFolder\">");
                details.append(escapeHtml(articleToRead.getFolderName()));
                details.append("</div>");

                details.append("<div class=\"searchArticleHeading ellipsisText\">");
                details.append(escapeHtml(articleToRead.getArticleName()));
                details.append("</div>");

                details.append("</div>");
            }
        }

        details.append("</div>");

        // appendResults places this markup inside a single-quoted JavaScript string. Backslashes
        // are doubled first so the backslashes then added before quotes are not doubled again: a\b
        // becomes a\\b and it's becomes it\'s.
        return details.toString().replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Null stays null; other text has HTML special characters such as <, & and quotes encoded.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /*
     * Results with the same article id are merged into a single article that carries all of their snippets
     */
    private List<ArticleSearchResult> deduplicateArticles(List<ArticleSearchResult> articleSearchResults) {
        // LinkedHashMap keeps results in the order their ids first appear.
        Map<Integer,ArticleSearchResult> map= new LinkedHashMap<>();

        for(ArticleSearchResult articleSearchResult : articleSearchResults){

            // When there are custom fields, the snippet list is replaced by one entry built from
            // the first field's name and the first snippet. For example, a field named Section
            // with the snippet tax rules gives "Section :tax rules". This needs at least one
            // snippet.
            if (articleSearchResult.getArticleCustomFieldValues() != null && !articleSearchResult.getArticleCustomFieldValues().isEmpty())
            {
                StringBuilder customAttribute = new StringBuilder();
                ArticleAttribute customField = articleSearchResult.getArticleCustomFieldValues().get(0);
                if (customField != null && !KnowledgeUtils.isNullOrEmpty(customField.getName()))
                {
                    customAttribute.append(escapeHtml(customField.getName())+ " :" + articleSearchResult.getArticleSnippet().get(0));
                    List<String> attributes = new ArrayList<>();
                    attributes.add(customAttribute.toString());
                    articleSearchResult.setArticleSnippet(attributes);
                }
            }

            Integer articleId = articleSearchResult.getArticleId();
            ArticleSearchResult existingArticle = map.get(articleId);

            // The first result for an id is kept; later ones only add a snippet to it.
            if (existingArticle == null) {
                map.put(articleId, articleSearchResult);
            } else{
                ArticleSearchResult updatedArticle = mergeArticles(existingArticle, articleSearchResult);
                map.put(articleId, updatedArticle);
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * Adds the duplicate's first snippet to the kept result's own list in place, so that list must
     * accept additions and the duplicate must have a snippet.
     */
    private ArticleSearchResult mergeArticles(ArticleSearchResult existingArticle, ArticleSearchResult duplicate) {
        existingArticle.getArticleSnippet().add(duplicate.getArticleSnippet().get(0));
        return existingArticle;
    }

    private void appendResults(List<ArticleSearchResult> articleSearchResults) {
        String html = buildResultsHtml(articleSearchResults);

        // offset is already advanced when this runs, so a full first page (offset 20) does not
        // scroll here, while a short first page, the no-results block or a failed first page
        // (offset 0) does; showSearchResults has already scrolled to the top for a new query.
        if (offset < 20) {
            webView.scrollTo(0, 0);
        }

        // Calls appendText, a script function the loaded page must define, with the escaped markup
        // as its single-quoted argument.
        webView.loadUrl("javascript:appendText('" + html + "')");
    }

    /**
     * When SearchActivity reports that it refreshed the results, paging stops here; otherwise the
     * next page is fetched only if more are expected and none is loading.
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
     * Requests 20 results from offset, searching the articleText field; a call while a page is
     * loading does nothing.
     */
    public void loadNextPage() {
        if (!searchLoading) {
            searchTask = new ArticleSearchTask(
                    this, bookId, query, "articleText", offset, 20);
            searchTask.execute();
            searchLoading = true;
        }
    }

    /**
     * Clears articleClickBusy so another result can be tapped. It then shows a toast with the
     * message mapped from the error code under "article", or the generic no-results text when
     * there is no response or the code is 0.
     */
    @Override
    public void onSearchFailed(ErrorResponse errorResponse) {
        AppLogger.logInfo("SearchArticleContentFragment", "onGetSearchedArticleFailed");

        if (getActivity() == null || !isAdded()) {
            return;
        }

        articleClickBusy = false;

        String errorMessage = MessageHelper.getString(R.string.msg_no_results);

        if (errorResponse != null && errorResponse.getErrorCode() != 0) {
            int errorId = MessageHelper.getStringId("article", errorResponse.getErrorCode());
            errorMessage = MessageHelper.getString(errorId);
            MessageHelper.showToast(WAKApplication.getInstance(), errorMessage);
        } else {
            MessageHelper.showToast(WAKApplication.getInstance(), errorMessage);
        }

    }

    /**
     * The first snippet becomes the article's text before it is opened; a null article only clears
     * the busy flag.
     */
    @Override
    public void onArticlesLoaded(ArticleSearchResult article) {
        AppLogger.logInfo("SearchArticleContentFragment", "onLoadArticleTaskSuccess");

        if (getActivity() == null || !isAdded()) {
            return;
        }

        articleClickBusy = false;

        if (article != null) {
            List<String> articleSnippet = article.getArticleSnippet();
            if (articleSnippet != null && !articleSnippet.isEmpty()) {
                article.setText(articleSnippet.get(0));
            }

            openArticle(article);
        }
    }

    /**
     * The article itself is not put in the intent: TokenStore keeps it and returns an int counter,
     * which is sent as KEY_DATA_COUNTER alongside the article-details TAG_FRAGMENT value.
     */
    private void openArticle(Article article) {
        Intent intent = new Intent(getActivity(),
                LauncherActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("TAG_FRAGMENT",
                "TAG_FRAGMENT_ARTICLE_DETAILS");

        int dataTokenCounter = TokenStore.getInstance().storeRequest(article);
        intent.putExtra("KEY_DATA_COUNTER", dataTokenCounter);
        intent.putExtra("KEY_IS_VERSION_UPGRADE_NEEDED", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Attachment taps from the web view are ignored on this screen.
     */
    @Override
    public void onAttachmentClick(String assetLocation, String attachmentName,
                                String size, String fileType) {
    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo("SearchArticleContentFragment", "onDestroyView()");

        super.onDestroyView();

        // After unbinding, webView is null until onCreateView runs again.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Only one article load runs at a time; the query is passed to the task as its execute
     * argument.
     */
    @Override
    public void onArticleClick(int articleId) {
        AppLogger.logInfo("SearchArticleContentFragment", "onArticleClick");

        if (!articleClickBusy) {
            SearchArticleTask loadArticleTask = new SearchArticleTask(
                    this, bookId, articleId);
            loadArticleTask.execute(query);
            articleClickBusy = true;
        }

    }
}
