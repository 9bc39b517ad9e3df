/*
 * Reads VersionInfo from JSON with Gson and extracts the "allowedAndroidMcList" string from a JSON
 * object. Malformed JSON passed for the list becomes a ResponseException with code 600.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.core.exceptions.ResponseException;
import com.drateno.knowledge.model.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ManufacturerListConverter {

	private Gson gson;

	public ManufacturerListConverter() {
		gson = new GsonBuilder().create();
	}

	public VersionInfo parseVersionInfo(String versionJson) {
		VersionInfo versionInfo = gson.fromJson(versionJson, VersionInfo.class);
		return versionInfo;
	}

	public String getAllowedAndroidMcList(String mcList) {
		String resultMcList = null;
		try {
			JSONObject jsonObj = new JSONObject(mcList);
			// optString returns an empty string when the key is missing, so callers get "" rather
			// than null for an absent list.
			resultMcList = jsonObj.optString("allowedAndroidMcList");
		} catch (JSONException e) {
			throw new ResponseException(600,
					"Failed to parse json of allowed manufacturer list", e);
		}
		return resultMcList;
	}
}
