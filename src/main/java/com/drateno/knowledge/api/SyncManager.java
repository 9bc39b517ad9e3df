/*
 * Declares the per-entity sync entry point and the stored long values kept under the org, book and
 * entity key.
 */
package com.drateno.knowledge.api;

public interface SyncManager {

    /**
     * Each value is keyed by org, book and entity name together.
     */
    long getLongValue(int orgId, int bookId, String entityName);

    /**
     * Syncs one entity from startTime and saves the newest date it received.
     */
    void syncEntity(int orgId, int bookId, String entityName, long startTime);
}
