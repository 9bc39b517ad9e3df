/*
 * Assigns an ArticleService to SearchArticleTask's package-visible articleService field from
 * within this package.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleService;

public final class SearchArticleTaskSetter {
    public static void setArticleService(SearchArticleTask target, ArticleService value) {
        target.articleService = value;
    }
}
