package com.drateno.knowledge.data.event;

import com.drateno.knowledge.core.events.Events;

/**
 * Posted by the sync services after each stage; it reaches the screens subscribed to Events.
 */
public class SyncCompletedEvent extends Events {
}
