/*
 * Wraps an Android SharedPreferences instance behind the PreferenceStore interface and passes each
 * read and write straight through to it. Reads return the caller's default when the key is absent.
 * Each write opens its own editor. putInt and putBoolean use commit, which writes to disk before
 * returning. clear, remove, putLong and putString use apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.drateno.knowledge.api.impl;

import android.content.SharedPreferences;

import com.drateno.knowledge.api.PreferenceStore;

public class PreferencesStore implements PreferenceStore {

    /**
     * Every method uses this one instance, and all values live in its backing file rather than in
     * this object.
     */
    private SharedPreferences sharedPrefs;

    public PreferencesStore(SharedPreferences sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    @Override
    public void clear() {
        sharedPrefs.edit().clear().apply();
    }

    @Override
    public void remove(String key) {
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.remove(key);
        edit.apply();
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putInt(key, value);
        // commit blocks the calling thread until the write finishes and returns whether it
        // succeeded; that result is discarded here.
        edit.commit();
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean(key, value);
        // Because commit is used, a getBoolean made right after this call on the same instance
        // sees the new value.
        edit.commit();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return sharedPrefs.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sharedPrefs.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sharedPrefs.getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPrefs.getBoolean(key, defaultValue);
    }
}
