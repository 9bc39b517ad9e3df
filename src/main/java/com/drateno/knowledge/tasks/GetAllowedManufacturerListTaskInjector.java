/*
 * Assigns a given version service straight to the task's package-private service field.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.VersionService;

public final class GetAllowedManufacturerListTaskInjector {

    public static void injectService(GetAllowedManufacturerListTask target, VersionService service) {
        target.service = service;
    }
}
