/*
 * Lets code in other packages replace a TagArticleListTask's ArticleService through its
 * package-private repository field.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleService;

public final class TagArticleListTaskInjector {

    /**
     * Overwrites the repository the constructor injected; it only takes effect if called before
     * execute.
     */
    public static void setRepository(TagArticleListTask task, ArticleService repository) {
        task.repository = repository;
    }
}
