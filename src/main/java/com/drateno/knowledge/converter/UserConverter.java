/*
 * Converts between user-related JSON and model objects. parseUser builds a User and hands its
 * nested token text to parseToken, while the build methods assemble request bodies for login,
 * forgot-password and block-user calls. Exceptions raised inside each method's try block are
 * rethrown as a ResponseException with code 600, and the two parse methods log before rethrowing.
 * Parsed fields are copied into the models only when present and non-default, so absent values
 * keep whatever the model constructors set.
 */
package com.drateno.knowledge.converter;

import com.drateno.knowledge.core.exceptions.ResponseException;
import com.drateno.knowledge.model.TokenDetails;
import com.drateno.knowledge.model.User;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;

import org.json.JSONObject;

public class UserConverter {

	/**
	 * A null input returns null without parsing; any other input yields a User or throws.
	 */
	public User parseUser(String userJson) {
		User user = null;

		if (userJson != null) {

			try {
				JSONObject userObj = new JSONObject(userJson);
				user = new User();
				// A userId of 0, whether sent or missing, is never set on the User.
				int userId = userObj.optInt("userId", 0);
				if (userId != 0) {
					user.setUserId(userId);
				}

				String name = userObj.optString("name", null);
				if (name != null) {
					user.setName(name);
				}

				String emailId = userObj.optString("emailAddress", null);
				if (emailId != null) {
					user.setEmailId(emailId);
				}

				String userType = userObj.optString("userType", null);
				if (userType != null) {
					user.setUserType(userType);
				}

				// optString yields the nested token object's JSON text, which parseToken parses
				// again. A ResponseException from parseToken is caught below and rethrown with the
				// user-conversion message.
				String tokenDto = userObj.optString("tokenDto", null);
				if (tokenDto != null) {
					TokenDetails tokenDetails = parseToken(tokenDto);
					user.setTokenDetails(tokenDetails);
				}
			} catch (Exception e) {
				AppLogger.logError("UserConverter", "failed to convert to user");
				throw new ResponseException(600,
						"failed to convert user json to user", e);
			}
		}
		return user;
	}

	public String buildBlockUserJson(int userId) {
		String jsonObject = null;
		String encryptionKey = "HMAC_KEY_PLACEHOLDER";
		// The hash is HMAC-SHA256 of the decimal userId under a fixed key; for userId 42 the
		// hashed message is "42". It runs before the try, so whatever hmacSha256OrThrow throws
		// reaches the caller unwrapped.
		String hash = KnowledgeUtils.hmacSha256OrThrow(encryptionKey, String.valueOf(userId));
		try {
			JSONObject rootObj = new JSONObject();
			rootObj.put("userId", userId);
			rootObj.put("hash", hash);
			jsonObject = rootObj.toString();
			return jsonObject;
		} catch (Exception e) {
			throw new ResponseException(600,
					"failed while building jsonObject forBlockUser : ", e);
		}
	}

	public String buildLoginJson(String emailId, String password) {
		String jsonObject = null;

		try {
			JSONObject rootObj = new JSONObject();
			// The email goes under the "username" key, and the client secret comes from
			// AppConstants rather than the caller.
			rootObj.put("username", emailId);
			rootObj.put("password", password);
			rootObj.put("clientSecret", AppConstants.CLIENT_SECRET);

			jsonObject = rootObj.toString();
		} catch (Exception e) {
			AppLogger.logErrorWithException("UserConverter", "Error : ", e);
			throw new ResponseException(600,
					"failed to convert user to json", e);
		}
		return jsonObject;
	}

	public String buildForgotPasswordJson(String emailId) {
		String jsonObject = null;

		try {
			JSONObject rootObj = new JSONObject();
			// The invitation type is fixed. A null email makes org.json's put drop the
			// "inviteeEmail" key.
			rootObj.put("inviteeEmail", emailId);
			rootObj.put("invitationType", "ForgotPassword");

			jsonObject = rootObj.toString();
		} catch (Exception e) {
			throw new ResponseException(600,
					"failed to convert to forgot password:", e);
		}
		return jsonObject;
	}

	public TokenDetails parseToken(String tokenJson) {
		TokenDetails tokenDetails = new TokenDetails();
		try {
			JSONObject tokenObj = new JSONObject(tokenJson);
			String tokenStr = tokenObj.optString("tokenStr");
			// An empty or missing tokenStr leaves the token string unset rather than storing "".
			if (!KnowledgeUtils.isNullOrEmpty(tokenStr)) {
				tokenDetails.setTokenStr(tokenStr);
			}
			// A missing or zero expiry leaves the expiry date unset, while userId is always set,
			// defaulting to 0.
			long expiry = tokenObj.optLong("expiry", 0L);
			if (expiry != 0) {
				tokenDetails.setExpiryDate(expiry);
			}
			tokenDetails.setUserId(tokenObj.optInt("userId", 0));
		} catch (Exception e) {
			AppLogger.logError("UserConverter", "failed to convert to token");
			throw new ResponseException(600,
					"failed to convert token", e);
		}

		return tokenDetails;
	}
}
