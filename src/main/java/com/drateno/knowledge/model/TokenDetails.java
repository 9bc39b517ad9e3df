/*
 * Holds a token string with a user id and an expiry as a long. User keeps one of these, and its
 * fields change only through setters.
 */
package com.drateno.knowledge.model;

public class TokenDetails {
	private String tokenStr;
	private int userId;
	private long expiryDate;

	public String getTokenStr() {
		return tokenStr;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setExpiryDate(long expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setTokenStr(String tokenStr) {
		this.tokenStr = tokenStr;
	}

	public long getExpiryDate() {
		return expiryDate;
	}

	public int getUserId() {
		return userId;
	}
}
