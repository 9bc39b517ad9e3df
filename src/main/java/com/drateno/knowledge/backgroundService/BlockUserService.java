/*
 * Blocks the user whose id is stored in preferences each time an intent is handled, and logs
 * instead when no id is stored. The preference store and user manager are injected at the start of
 * onHandleIntent, so both fields stay null until the first intent arrives.
 */
package com.drateno.knowledge.backgroundService;

import android.app.IntentService;
import android.content.Intent;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.api.UserManager;
import com.drateno.knowledge.util.AppLogger;

import javax.inject.Inject;

public class BlockUserService extends IntentService {

    public BlockUserService() {
        super("BlockUserService");
    }

    public BlockUserService(String name) {
        super(name);
    }

    @Inject PreferenceStore preferences;
    @Inject UserManager userDao;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Injection runs on every intent and must come before the preferences read below.
        WAKApplication.getInstance().getComponent().inject(this);
        int userId = preferences.getInt("PREF_USER_ID", 0);

        // A stored id of 0 means no user, so only a positive id is blocked.
        if(userId > 0 ){
            userDao.blockUser(userId);
        } else{
            AppLogger.logInfo("BlockUserService", "user id is not available");
        }
    }
}
