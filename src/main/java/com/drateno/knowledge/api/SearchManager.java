/*
 * Declares search within one book, always by keywords and paged by offset and max. The combined
 * searches return one SearchResult, while the article and attachment searches return typed lists
 * and also take a field name. Only the server's combined search has a count flag.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.AttachmentSearchResult;
import com.drateno.knowledge.model.SearchResult;

import java.util.List;

/**
 * Search in a book: the getLocal methods query the local database, the others the server.
 */
public interface SearchManager {

    SearchResult getLocalSearchResults(int bookId, String keywords, int offset, int max);

    /**
     * The count flag exists only here, so a caller that falls back to getLocalSearchResults has
     * nowhere to pass it.
     */
    SearchResult getSearchResults(int bookId, String keywords, boolean count, int offset, int max);

    List<ArticleSearchResult> getArticleSearchResults(int bookId, String keywords, String field, int offset, int max);

    List<AttachmentSearchResult> getAttachmentSearchResults(int bookId, String keywords, String field, int offset, int max);

    /**
     * The local variants take the same arguments as the server ones, in the same order.
     */
    List<ArticleSearchResult> getLocalArticleSearchResults(int bookId, String keywords, String field, int offset, int max);

    List<AttachmentSearchResult> getLocalAttachmentSearchResults(int bookId, String keywords, String field, int offset, int max);
}
