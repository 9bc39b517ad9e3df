package com.drateno.knowledge.api;

public interface MessageLogger {

    /**
     * Shows the notification for one push message payload.
     */
    void showNotification(String message);
}
