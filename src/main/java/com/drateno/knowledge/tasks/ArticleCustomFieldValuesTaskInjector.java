/*
 * Assigns a given manager straight to the task's package-private service field, which component
 * injection otherwise fills.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.TemplateFieldManager;

public final class ArticleCustomFieldValuesTaskInjector {

    public static void injectService(ArticleCustomFieldValuesTask target, TemplateFieldManager service) {
        target.service = service;
    }
}
