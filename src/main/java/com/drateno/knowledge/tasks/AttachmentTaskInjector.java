package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.VideoRepository;

public final class AttachmentTaskInjector {

    /**
     * Overwrites the injected repository; only effective if called before the task is executed.
     */
    public static void setRepository(AttachmentSearchTask task, VideoRepository repository) {
        task.repository = repository;
    }
}
