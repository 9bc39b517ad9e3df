/*
 * Carries a content URL together with a token and a license URL, and only the URL can be changed
 * once the object exists.
 */
package com.drateno.knowledge.model;

public class ContentLicense {
	private String url;
	private String token;
	private String storageType;
	private String contentType;
	private String licenseUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getToken() {
		return token;
	}

	public String getLicenseUrl() {
		return licenseUrl;
	}
}
