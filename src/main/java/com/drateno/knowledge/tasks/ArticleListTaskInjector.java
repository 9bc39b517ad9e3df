/*
 * Assigns a given article service straight to the task's package-private service field.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleService;

public final class ArticleListTaskInjector {

    public static void injectService(ArticleListTask target, ArticleService service) {
        target.service = service;
    }
}
