/*
 * Deserializes a ContentLicense with Gson and rewrites every space in its URL as %20 before
 * returning it.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.ContentLicense;

public class UrlEncodingConverter {
	private Gson gson;

	public UrlEncodingConverter() {
		gson = new GsonBuilder().create();
	}

	public ContentLicense parseAndEncode(String licenseJson) {
		ContentLicense contentLicense= gson.fromJson(licenseJson, ContentLicense.class);
		// Only literal spaces change; for example, "a b" becomes "a%20b".
		contentLicense.setUrl(contentLicense.getUrl().replaceAll(" ", "%20"));
		return contentLicense;
	}
}
