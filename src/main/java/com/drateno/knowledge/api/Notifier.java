/*
 * A single-method interface; the whole payload arrives as one String.
 */
package com.drateno.knowledge.api;

public interface Notifier {

    /**
     * Shows the notification for one push message payload.
     */
    void showNotification(String message);
}
