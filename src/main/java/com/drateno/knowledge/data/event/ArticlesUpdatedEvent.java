package com.drateno.knowledge.data.event;

import com.drateno.knowledge.core.events.BookListSyncedEvent;

/**
 * Posted by SyncBooksService after the subscriptions of the books are refreshed; it reaches the
 * BookListSyncedEvent subscribers.
 */
public class ArticlesUpdatedEvent extends BookListSyncedEvent {
}
