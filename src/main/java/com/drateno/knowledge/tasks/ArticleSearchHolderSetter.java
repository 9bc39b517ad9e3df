/*
 * Assigns a SearchManager to a GetSearchResultsTask's package-visible service field directly.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.SearchManager;

public final class ArticleSearchHolderSetter {
    public static void setService(GetSearchResultsTask target, SearchManager value) {
        target.service = value;
    }
}
