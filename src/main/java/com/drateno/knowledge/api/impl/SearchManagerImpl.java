/*
 * Offers search over one book in two modes. Local methods strip stop words and trim the keywords,
 * then delegate to providers backed by the local database. Server methods URL-encode the keywords,
 * build a query on the book's search endpoint and hand the raw response to a converter. The three
 * server variants differ only in their second query parameter and converter: the combined search
 * sends count, while the article and attachment searches send entityType and parse only that
 * field. All fields are set once in the constructor.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.SearchManager;
import com.drateno.knowledge.converter.EntryListConverter;
import com.drateno.knowledge.converter.GroupListConverter;
import com.drateno.knowledge.converter.PayloadConverter;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.AttachmentSearchResult;
import com.drateno.knowledge.model.SearchResult;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.ArticleProvider;
import com.drateno.knowledge.nlp.provider.AttachmentProvider;
import com.drateno.knowledge.nlp.provider.SearchProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.UIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The getLocal methods query the local database, the other methods search on the server. Every
 * server call sends the book id both in the URL path and in a "book-id" header.
 */
public class SearchManagerImpl implements SearchManager {

    /**
     * Used only by the server methods; each server method hands its response to one of the three
     * converters below.
     */
    private HttpClient httpClient;
    private PayloadConverter bookSearchParser;
    private EntryListConverter articleSearchParser;
    private GroupListConverter attachmentSearchParser;
    private SearchProvider searchProvider;
    private AttachmentProvider attachmentDbProvider;
    private ArticleProvider articleDbProvider;

    public SearchManagerImpl(HttpClient httpClient, ArticleProvider articleDbProvider,
                             AttachmentProvider attachmentDbProvider, SearchProvider searchProvider,
                             PayloadConverter bookSearchParser, EntryListConverter articleSearchParser,
                             GroupListConverter attachmentSearchParser) {
        this.httpClient = httpClient;
        this.articleDbProvider = articleDbProvider;
        this.attachmentDbProvider = attachmentDbProvider;
        this.searchProvider = searchProvider;
        this.bookSearchParser = bookSearchParser;
        this.articleSearchParser = articleSearchParser;
        this.attachmentSearchParser = attachmentSearchParser;
    }

    @Override
    public SearchResult getLocalSearchResults(int bookId, String keywords, int offset, int max) {
        AppLogger.logInfo("SearchManagerImpl", "getAttachmentSearchResultsFromServer");
        // removeStopWords runs before trim, so any leading or trailing spaces left behind by
        // stop-word removal are trimmed too.
        keywords = UIUtil.removeStopWords(keywords);
        return searchProvider.getSearchResult(bookId, keywords.trim());
    }

    @Override
    public SearchResult getSearchResults(int bookId, String keywords, boolean searchFlag, int offset, int max) {
        AppLogger.logInfo("SearchManagerImpl", "getSearchResultsFromServer");
        try {
            // Encoding makes spaces "+" and reserved characters percent escapes, so "tax & gst"
            // becomes "tax+%26+gst" and cannot split the query string. Every Java runtime supports
            // UTF-8, so the catch is not reached. A null keywords argument makes encode throw
            // NullPointerException.
            keywords = URLEncoder.encode(keywords, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Example: bookId 12, keywords "gst", searchFlag true, offset 0 and max 20 give
        // BOOK_BASE_URL + "12/search?searchStr=gst&count=true&offset=0&limit=20".
        String url = AppConstants.BOOK_BASE_URL + bookId + "/search?" +
                "searchStr=" + keywords + "&" +
                "count=" + searchFlag + "&" +
                "offset=" + offset + "&" +
                "limit=" + max;
        Map<String, String> params = new HashMap<>();
        params.put("book-id", String.valueOf(bookId));
        // The null second argument and the header map are passed as they are; the response string
        // is parsed whole into one SearchResult.
        String responseString = httpClient.getWithHeaders(url, null, params);
        return bookSearchParser.parsePayload(responseString);
    }

    @Override
    public List<ArticleSearchResult> getArticleSearchResults(int bookId, String keywords, String field, int offset, int max) {
        AppLogger.logInfo("SearchManagerImpl", "getArticleSearchResultsFromServer");
        try {
            keywords = URLEncoder.encode(keywords, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // field is added unencoded as entityType, and the converter also reads the response under
        // the same key. The one string must therefore name both the server's entity type and the
        // response field.
        String url = AppConstants.BOOK_BASE_URL + bookId + "/search?" +
                "searchStr=" + keywords + "&" +
                "entityType=" + field + "&" +
                "offset=" + offset + "&" +
                "limit=" + max;
        Map<String, String> params = new HashMap<>();
        params.put("book-id", String.valueOf(bookId));
        String responseString = httpClient.getWithHeaders(url, null, params);
        List<ArticleSearchResult> result = articleSearchParser.parseListField(responseString, field);
        return result;
    }

    @Override
    public List<AttachmentSearchResult> getAttachmentSearchResults(int bookId, String keywords, String field, int offset, int max) {
        AppLogger.logInfo("SearchManagerImpl", "getAttachmentSearchResultsFromServer");
        try {
            keywords = URLEncoder.encode(keywords, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        String url = AppConstants.BOOK_BASE_URL + bookId + "/search?" +
                "searchStr=" + keywords + "&" +
                "entityType=" + field + "&" +
                "offset=" + offset + "&" +
                "limit=" + max;
        Map<String, String> params = new HashMap<>();
        params.put("book-id", String.valueOf(bookId));
        String responseString = httpClient.getWithHeaders(url, null, params);
        // Mirrors the article search; only the converter and the element type of the list differ.
        return attachmentSearchParser.parseListField(responseString, field);
    }

    @Override
    public List<ArticleSearchResult> getLocalArticleSearchResults(int bookId, String keywords, String field, int offset, int max) {
        AppLogger.logInfo("SearchManagerImpl", "getArticleSearchResultsFromDB");
        keywords = UIUtil.removeStopWords(keywords);
        // Unlike the combined local search, this one passes offset and max through to the
        // provider, so paging happens in the database query.
        return articleDbProvider.searchArticles(bookId, keywords.trim(), field, offset, max);
    }

    @Override
    public List<AttachmentSearchResult> getLocalAttachmentSearchResults(int bookId, String keywords, String field, int offset, int max) {
        AppLogger.logInfo("SearchManagerImpl", "getAttachmentSearchResultsFromDB");
        // Only attachment-name searches are answered locally. Any other field, including null,
        // returns an empty list without touching the database.
        if ("attachmentName".equalsIgnoreCase(field)) {
            keywords = UIUtil.removeStopWords(keywords);
            return attachmentDbProvider.queryAttachmentDetails(bookId, keywords.trim(), offset, max);
        }
        return new ArrayList<>();
    }
}
