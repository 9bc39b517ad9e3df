/*
 * Lets other code set a CheckVersionCodeTask's versionService field, which is package-private to
 * the tasks package.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.VersionService;

public final class CheckVersionCodeTaskInjector {
    /**
     * Writes the package-private versionService field that checkVersion reads.
     */
    public static void injectService(CheckVersionCodeTask target, VersionService service) {
        target.versionService = service;
    }
}
