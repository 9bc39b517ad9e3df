package com.drateno.knowledge.api;

import android.os.Bundle;

public interface Navigator {

    /**
     * Opens a screen by class, with every launch option passed in one call.
     */
    void startActivity(Class<?> cls, String activityTitle, boolean enableBackButton, int previousWindowId, boolean launchingCountEnabled, Bundle data, int transitionAnim, int requestCode);

    void showToast(String toastText);
}
