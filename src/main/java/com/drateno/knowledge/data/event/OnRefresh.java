package com.drateno.knowledge.data.event;

/**
 * EventBus event asking an open books list to reload from its first page (BooksFragment.refreshUI).
 */
public class OnRefresh extends com.drateno.knowledge.core.events.Events {
}
