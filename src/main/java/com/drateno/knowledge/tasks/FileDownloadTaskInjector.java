/*
 * Assigns a given preference store straight to the task's package-private service field.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.PreferenceStore;

public final class FileDownloadTaskInjector {

    public static void injectService(FileDownloadTask target, PreferenceStore service) {
        target.service = service;
    }
}
