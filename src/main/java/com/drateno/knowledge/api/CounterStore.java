package com.drateno.knowledge.api;

public interface CounterStore {

    /**
     * Each value is keyed by book, user and entity name together.
     */
    long getLongValue(int bookId, int userId, String entityName);

    void setLongValue(int bookId, int userId, String entityName, long value);
}
