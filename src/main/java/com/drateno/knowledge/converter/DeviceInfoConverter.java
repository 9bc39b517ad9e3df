/*
 * Reads a DeviceInfo from JSON with Gson and builds the device-registration JSON string. The
 * registration body carries the org key, client id, bundle id, device token and a fixed version
 * code. It adds userId only when it is positive, and adds hardware and OS fields from the
 * collected device info only when they hold a usable value. JSON errors surface as a
 * ResponseException with code 600.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.core.exceptions.ResponseException;
import com.drateno.knowledge.model.DeviceInfo;
import com.drateno.knowledge.util.ApiKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoConverter {

	private static final String TAG = "f";
	private Gson gson;

	public DeviceInfoConverter() {
		gson = new GsonBuilder().create();
	}

	public DeviceInfo parseDeviceInfo(String jsonString) {
		return gson.fromJson(jsonString, DeviceInfo.class);
	}

	/**
	 * org.json's put removes the key when the value is null, so a null clientId, bundleId or
	 * deviceToken leaves that key out of the body.
	 */
	public String buildRegistrationJson(int orgId, int userId, String clientId, String bundleId,
										String deviceToken) {
		try {
			JSONObject rootObj = new JSONObject();
			rootObj.put(ApiKeys.orgIdKey, orgId);
			// A userId of 0 or below means no user and is left out; for example, userId -1 gives a
			// body with no "userId" key.
			if (userId > 0) {
				rootObj.put("userId", userId);
			}
			rootObj.put("clientId", clientId);
			rootObj.put("bundleId", bundleId);
			rootObj.put("deviceToken", deviceToken);
			rootObj.put("versionCode", 5141);

			// The util class is fully qualified because it shares its simple name with the
			// imported model DeviceInfo, which is the type collectDeviceInfo returns.
			DeviceInfo deviceInfo = com.drateno.knowledge.util.DeviceInfo.collectDeviceInfo();

			// Numeric metrics are sent only when positive, so a zero or negative reading is
			// omitted rather than sent.
			long ram = deviceInfo.getRam();
			if (ram > 0) {
				rootObj.put("ram", ram);
			}

			long disk = deviceInfo.getDisk();
			if (disk > 0) {
				rootObj.put("disk", disk);
			}

			long cpu = deviceInfo.getCpu();
			if (cpu > 0) {
				rootObj.put("cpu", cpu);
			}

			// Text fields are omitted when null or empty, so the body never carries an empty "os",
			// "osVersion", "manufacturer" or "model" value.
			String os = deviceInfo.getOs();
			if (os != null && !os.isEmpty()) {
				rootObj.put("os", os);
			}

			String osVersion = deviceInfo.getOsVersion();
			if (osVersion != null && !osVersion.isEmpty()) {
				rootObj.put("osVersion", osVersion);
			}

			String manufacturer = deviceInfo.getManufacturer();
			if (manufacturer != null && !manufacturer.isEmpty()) {
				rootObj.put("manufacturer", manufacturer);
			}

			String model = deviceInfo.getModel();
			if (model != null && !model.isEmpty()) {
				rootObj.put("model", model);
			}

			return rootObj.toString();
		} catch (JSONException e) {
			throw new ResponseException(600,
					"failed to create device json" + e);
		}
	}
}
