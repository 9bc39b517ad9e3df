package com.drateno.knowledge.backgroundService;

import com.drateno.knowledge.api.SyncManager;

// Field injection helper for SyncBookContentService
public final class SyncBookContentServiceInjector {
  /**
   * Sets the sync manager that onHandleIntent reads sync times from and syncs through.
   */
  public static void injectSyncManager(SyncBookContentService instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }
}
