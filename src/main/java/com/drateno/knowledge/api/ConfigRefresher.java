/*
 * Contract for copying loaded configuration into the app's shared static settings.
 */
package com.drateno.knowledge.api;

public interface ConfigRefresher {

    void refreshConfig();
}
