package com.drateno.knowledge.api;

public interface MessageLogger {

    /**
     * Single-string logging hook with no tag or level.
     */
    void logMessage(String message);
}
