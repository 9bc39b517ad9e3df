/*
 * Registers a device with the server. deviceParser builds the JSON body, deviceClient posts it
 * with the stored token, and the reply is parsed into a DeviceInfo.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.DeviceManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.converter.DeviceInfoConverter;
import com.drateno.knowledge.model.DeviceInfo;
import com.drateno.knowledge.core.http.HttpPost;
import com.drateno.knowledge.util.AppConstants;

public class DeviceManagerImpl implements DeviceManager {

    PreferenceStore preferences;
    private HttpPost deviceClient;
    private DeviceInfoConverter deviceParser;

    public DeviceManagerImpl(HttpPost apiClient, DeviceInfoConverter deviceParser) {
        this.deviceClient = apiClient;
        this.deviceParser = deviceParser;
        // Fills preferences, which registerDevice reads for the token.
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public DeviceInfo registerDevice(int orgId, int userId, String clientId, String bundleId, String deviceToken) {
        String url = AppConstants.BASE_URL + "KnowledgeApps/orgs/" + orgId + "/devices";
        String jsonBody = deviceParser.buildRegistrationJson(orgId, userId, clientId, bundleId, deviceToken);
        // A missing token falls back to an empty string, so post receives "" rather than null.
        String token = preferences.getString("PREF_TOKEN", "");

        String response = deviceClient.post(url, token, jsonBody);
        DeviceInfo deviceInfo = deviceParser.parseDeviceInfo(response);
        return deviceInfo;
    }
}
