package com.drateno.knowledge.backgroundService;

import com.drateno.knowledge.api.CounterStore;

// Field injection helper for SyncBookContentService
public final class SyncBookContentServiceInjector {
  /**
   * Sets the counter store that onHandleIntent reads and increments.
   */
  public static void injectSequenceStore(SyncBookContentService instance, CounterStore sequenceStore) {
    instance.sequenceStore = sequenceStore;
  }
}
