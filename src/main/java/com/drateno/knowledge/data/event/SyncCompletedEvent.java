package com.drateno.knowledge.data.event;

/**
 * Posted by the sync services after each stage; as an OnRefresh (an Events) it reaches the books
 * list and every screen subscribed to Events.
 */
public class SyncCompletedEvent extends OnRefresh {
}
