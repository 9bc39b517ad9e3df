/*
 * Key-value store contract for strings, booleans, ints and longs; each getter takes a fallback
 * from the caller, and remove or clear deletes one key or all.
 */
package com.drateno.knowledge.api;

public interface PreferenceStore {

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    void remove(String key);

    void clear();
}
