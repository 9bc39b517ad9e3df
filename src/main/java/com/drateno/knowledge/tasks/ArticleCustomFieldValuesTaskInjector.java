package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.HighlightRepository;

public final class ArticleCustomFieldValuesTaskInjector {

    /**
     * Sets the injected highlight repository directly, without the application component.
     */
    public static void injectService(ArticleCustomFieldValuesTask target, HighlightRepository service) {
        target.service = service;
    }
}
