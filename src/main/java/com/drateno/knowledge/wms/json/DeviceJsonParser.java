/*
 * Reads device fields from a JSON object string into DeviceDetails. ApplicationJsonMapper passes
 * it the whole application response, so the keys are read from the top level.
 */
package com.drateno.knowledge.wms.json;

import com.drateno.knowledge.core.exceptions.ResponseException;
import com.drateno.knowledge.util.ApiKeys;
import com.drateno.knowledge.wms.model.DeviceDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJsonParser {
	
	public DeviceJsonParser(){}
	
    /**
	 * Converts a json string to DeviceDetails object
	 */
	public DeviceDetails fromJson(String deviceJson) {
		DeviceDetails details = new DeviceDetails();
		try {

			// Only an unparseable string throws, and it is rethrown as ResponseException. Absent
			// keys give "" for the strings and 0 for the longs.
			JSONObject deviceObject = new JSONObject(deviceJson);

			String manufacturer = deviceObject.optString(ApiKeys.deviceManufacturerKey);
			String model = deviceObject.optString(ApiKeys.deviceModelKey);
			String deviceName = deviceObject.optString(ApiKeys.deviceOsKey);
			String osVersion = deviceObject.optString("osVersion");
			// The three longs fill memoryTotal, storageTotal and cpuCount, in constructor order.
			long totalMemory = deviceObject.optLong(ApiKeys.deviceRamKey);
			long freeMemory = deviceObject.optLong(ApiKeys.deviceDiskKey);
			long freeStorage = deviceObject.optLong(ApiKeys.deviceCpuKey);

		details = new DeviceDetails(manufacturer,model,deviceName, osVersion,totalMemory,freeMemory,freeStorage);

		return details;
	} catch (JSONException e) {
		throw new ResponseException(
				Integer.valueOf(600),
				"failed to convert device details to json ", e);
	}
	}
}
