/*
 * Describes a user by id, name, email and type, and carries a TokenDetails so the token and its
 * expiry travel with the user record.
 */
package com.drateno.knowledge.model;

public class User {
	private int userId;
	private String name;
	private String emailId;
	private String userType;
	private TokenDetails tokenDetails;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * The user id here and the one inside TokenDetails are set separately, so nothing keeps them
	 * equal.
	 */
	public void setTokenDetails(TokenDetails tokenDetails) {
		this.tokenDetails = tokenDetails;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getUserType() {
		return userType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TokenDetails getTokenDetails() {
		return tokenDetails;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
