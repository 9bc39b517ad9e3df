/*
 * Puts the given service straight into the task's package-private field that component injection
 * otherwise fills.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleService;

public final class ArticleFullDetailsTaskInjector {

    public static void injectService(ArticleFullDetailsTask target, ArticleService service) {
        target.service = service;
    }
}
