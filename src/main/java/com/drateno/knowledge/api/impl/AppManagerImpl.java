/*
 * Fetches client update info and desktop info over HTTP and hands the JSON to
 * ManufacturerListConverter; both URLs are built from AppConstants fields that
 * AppConfigLoader.refreshConfig sets, so that must run first.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.VersionService;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.converter.ManufacturerListConverter;
import com.drateno.knowledge.model.VersionInfo;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class AppManagerImpl implements VersionService {

    private HttpClient httpClient;
    private ManufacturerListConverter appParser;

    public AppManagerImpl(HttpClient httpClient, ManufacturerListConverter appParser) {
        this.httpClient = httpClient;
        this.appParser = appParser;
    }

    @Override
    public VersionInfo getClientUpdates(int orgId) {
        AppLogger.logInfo("AppManagerImpl", "checkForClientUpdates()");
        // With kaHost h/, orgId 5 and clientId 9 this gives
        // h/KnowledgeApps/orgs/5/org-client-updates/9; the org id also goes into the map passed to
        // get.
        String url = AppConstants.kaHost + "KnowledgeApps/orgs/" + orgId + "/org-client-updates/" + AppConstants.clientId;
        Map<String, String> map = new HashMap<>();
        map.put("org-id", String.valueOf(orgId));
        String jsonString = httpClient.get(url, null, map);
        return appParser.parseVersionInfo(jsonString);
    }

    @Override
    public String getDesktopInfo() {
        String url = AppConstants.booksBaseUrl + "app/desktop-info";
        String jsonString = httpClient.get(url);
        // Returns the converter's string result directly rather than a model object.
        return appParser.getAllowedAndroidMcList(jsonString);
    }
}
