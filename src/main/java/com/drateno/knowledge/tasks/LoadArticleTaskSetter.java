/*
 * Assigns an ArticleService to LoadArticleTask's package-visible articleService field from within
 * this package.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleService;

public final class LoadArticleTaskSetter {
    public static void setArticleService(LoadArticleTask target, ArticleService value) {
        target.articleService = value;
    }
}
