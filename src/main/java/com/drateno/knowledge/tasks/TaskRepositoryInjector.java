/*
 * Static setter that assigns a SearchManager to ArticleSearchTask's package-private service field.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.SearchManager;

public final class TaskRepositoryInjector {

    public static void setRepository(ArticleSearchTask task, SearchManager repository) {
        task.service = repository;
    }
}
