package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleService;

public final class ArticleListTaskInjector2 {

    /**
     * Overwrites the repository the constructor injected; it only takes effect if called before
     * execute.
     */
    public static void setRepository(ArticleListTask2 task, ArticleService repository) {
        task.repository = repository;
    }
}
