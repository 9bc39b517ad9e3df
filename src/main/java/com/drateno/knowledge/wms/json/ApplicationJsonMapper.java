/*
 * Converts between ApplicationData and a flat WMS JSON object in both directions. fromJson reads
 * the application keys and then hands the same string to DeviceJsonParser, so device fields are
 * expected at the top level beside the application fields. toJson writes only fields that carry a
 * value. Both directions wrap failures in ResponseException.
 */
package com.drateno.knowledge.wms.json;

import com.drateno.knowledge.core.exceptions.ResponseException;
import com.drateno.knowledge.util.ApiKeys;
import com.drateno.knowledge.wms.model.ApplicationData;
import com.drateno.knowledge.wms.model.DeviceDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationJsonMapper {

	private DeviceJsonParser deviceParser;
	
	public ApplicationJsonMapper() {
		deviceParser = new DeviceJsonParser();
	}

	public ApplicationData fromJson(String strApplicationResponse) {
		ApplicationData appResponse = new ApplicationData();
		try {

			// Only this constructor throws JSONException here, because missing keys give "" from
			// optString and 0 from optInt. A body of "{}" therefore yields a record with empty
			// strings and zero ids, not an error.
			JSONObject applicationObject = new JSONObject(strApplicationResponse);

			// The locals are passed to the constructor by position. Whatever a local is called,
			// the key it reads matches the field it fills: idKey fills appIdentifier,
			// createdDateKey fills createdDate, and logLevelKey fills logLevel.
			String appPackageName = applicationObject.optString(ApiKeys.idKey);
			String bundleId = applicationObject.optString("bundleId");
			int clientId = applicationObject.optInt("clientId");
			String appKey = applicationObject.optString(ApiKeys.createdDateKey);
			String appSecret = applicationObject.optString(ApiKeys.statusKey);
			int versionCode = applicationObject.optInt("versionCode");
			String appName = applicationObject.optString(ApiKeys.versionKey);
			String appLabel = applicationObject.optString(ApiKeys.buildIdKey);
			int userId = applicationObject.optInt("userId");
			int tenantId = applicationObject.optInt(ApiKeys.orgIdKey);
			String appId = applicationObject.optString(ApiKeys.logLevelKey);
			
			// Parses the whole response a second time to read the device keys. An object always
			// comes back, with empty or zero fields when no device keys are present.
			DeviceDetails deviceDetails = this.deviceParser.fromJson(strApplicationResponse);

			appResponse = new ApplicationData(appPackageName,bundleId,clientId,appKey,appSecret,versionCode,
					appName,appLabel,userId,tenantId,appId,deviceDetails);

			return appResponse;
		} catch (JSONException e) {
			throw new ResponseException(
					Integer.valueOf(600),
					"failed to convert applicationData json response", e);
		}
	}
	
	
	/**
	 * Converts a ApplicationData object to a JSON string
	 * 
	 * @param data
	 *            ApplicationData object
	 * @return string
	 */
	public String toJson(ApplicationData data) {
		// appIdentifier, createdDate and status are only read from responses and are never
		// written here.
		String bundleId = data.getBundleId();
		// These reads sit outside the try, so a null data fails with a plain NullPointerException,
		// not a ResponseException.
		int clientId = data.getClientId();
		String appName = data.getVersionName();
		int versionCode = data.getVersionCode();
		String appLabel = data.getBuildId();
		int userId = data.getUserId();
		int tenantId = data.getTenantId();
		String appId = data.getLogLevel();
		
		// These defaults fall under the omit rules below, so a record without DeviceDetails sends
		// no device keys.
		String deviceName = "";
		String osVersion = "";
		String manufacturer = "";
		String model = "";
		long memoryTotal = 0;
		long memoryFree = 0;
		long storageFree = 0;

		if (data.getDeviceDetails() != null) {
			DeviceDetails deviceDetails = data.getDeviceDetails();
			memoryTotal = deviceDetails.getMemoryTotal();
			// storageTotal goes out under the disk key and cpuCount under the CPU key.
			// DeviceJsonParser reads them back from the same keys, so each value returns to its
			// own field.
			memoryFree = deviceDetails.getStorageTotal();
			deviceName = deviceDetails.getDeviceName();
			osVersion = deviceDetails.getOsVersion();
			manufacturer = deviceDetails.getManufacturer();
			model = deviceDetails.getModel();
			storageFree = deviceDetails.getCpuCount();
		}

		try {
			JSONObject json = new JSONObject();
			// A field is written only when set: a string must be non-null and non-empty, and a
			// number must be above zero. For example, clientId 0 or versionName "" leaves that key
			// out, so this method cannot send a zero or empty value.
			if (bundleId != null && !bundleId.isEmpty()) {
				json.put("bundleId", bundleId);
			}
			if(clientId > 0) {
				json.put("clientId", clientId);
			}
			if (appName != null && !appName.isEmpty()) {
				json.put(ApiKeys.versionKey, appName);
			}
			if(versionCode > 0) {
				json.put("versionCode", versionCode);
			}
			if (appLabel != null && !appLabel.isEmpty()) {
				json.put(ApiKeys.buildIdKey, appLabel);
			}
			if(userId > 0) {
				json.put("userId", userId);
			}
			if(tenantId > 0) {
				json.put(ApiKeys.orgIdKey, tenantId);
			}
			if (appId != null && !appId.isEmpty()) {
				json.put(ApiKeys.logLevelKey, appId);
			}
			if (memoryTotal > 0) {
				json.put(ApiKeys.deviceRamKey, memoryTotal);
			}
			if (memoryFree > 0) {
				json.put(ApiKeys.deviceDiskKey, memoryFree);
			}
			if (storageFree > 0) {
				json.put(ApiKeys.deviceCpuKey, storageFree);
			}
			if (deviceName != null && !deviceName.isEmpty()) {
				json.put(ApiKeys.deviceOsKey, deviceName);
			}
			if (osVersion != null && !osVersion.isEmpty()) {
				json.put("osVersion", osVersion);
			}
			if (manufacturer != null && !manufacturer.isEmpty()) {
				json.put("manufacturer", manufacturer);
			}
			if (model != null && !model.isEmpty()) {
				json.put(ApiKeys.deviceModelKey, model);
			}

			return json.toString();
		} catch (Exception e) {
			throw new ResponseException(
					Integer.valueOf(600),
					"failed to convert application details to json", e);
		}
	}
}
