/*
 * Static setter for AttachmentSearchTask's package-private repository, used by both online and
 * local searches.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.SearchManager;

public final class AttachmentTaskInjector {

    public static void setRepository(AttachmentSearchTask task, SearchManager repository) {
        task.repository = repository;
    }
}
