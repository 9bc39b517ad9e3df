package com.drateno.knowledge.core.events;

/**
 * Posted when the books and their subscriptions have been synced.
 */
public class BookListSyncedEvent {
}
