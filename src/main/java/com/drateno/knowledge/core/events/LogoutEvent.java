package com.drateno.knowledge.core.events;

/**
 * Posted when the server no longer accepts the session (401/402); the open screen logs out.
 */
public class LogoutEvent {
}
