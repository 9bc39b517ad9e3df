/*
 * Assigns SyncBooksService's three injected fields directly; the BookManager goes into the
 * contentSyncer field, which onHandleIntent uses only for the subscription sync.
 */
package com.drateno.knowledge.backgroundService;

import com.drateno.knowledge.api.BookManager;
import com.drateno.knowledge.api.SyncManager;
import com.drateno.knowledge.api.PreferenceStore;

// Field injection helpers for SyncBooksService
public final class SyncBooksServiceInjector {
  public static void injectContentSyncer(SyncBooksService instance, BookManager contentSyncer) {
    instance.contentSyncer = contentSyncer;
  }

  public static void injectPreferences(SyncBooksService instance, PreferenceStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectSyncManager(SyncBooksService instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }
}
