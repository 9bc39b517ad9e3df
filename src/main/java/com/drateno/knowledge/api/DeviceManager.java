/*
 * Declares one call that takes org and user ids plus three device strings and is answered with a
 * DeviceInfo.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.DeviceInfo;

public interface DeviceManager {

    /**
     * Registers this device for push messages and returns what the server stored for it.
     */
    DeviceInfo registerDevice(int orgId, int userId, String clientId, String bundleId, String deviceToken);
}
