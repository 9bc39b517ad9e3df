/*
 * Declares two read-only lookups: a VersionInfo for each org, and one string that needs no org id.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.VersionInfo;

/**
 * Implemented by AppManagerImpl: the org's client update rule and the allowed device makers.
 */
public interface VersionService {

    VersionInfo getClientUpdates(int orgId);

    /**
     * The allowed makers, "|"-separated.
     */
    String getDesktopInfo();
}
