package com.drateno.knowledge.api;

import com.drateno.knowledge.model.TokenDetails;
import com.drateno.knowledge.model.User;

/**
 * Settings are read and cleared per bookmark id but written by key.
 */
public interface SettingsRepository {

    TokenDetails getSettings(int bookmarkId);

    void setSetting(String key, int value);

    void clearSettings(int bookmarkId);

    User getServerBookmark(String key, String value, int error);
}
