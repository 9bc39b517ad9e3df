/*
 * Turns a push-notification JSON string into an ArticleNotification by reading the fields nested
 * under its "data" object. Malformed JSON is logged and rethrown as a ResponseException with code
 * 600. A well-formed payload that has no "data" key returns null instead.
 */
package com.drateno.knowledge.converter;

import com.drateno.knowledge.core.exceptions.ResponseException;
import com.drateno.knowledge.model.ArticleNotification;
import com.drateno.knowledge.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePushConverter {

	public static String TAG = "i";

	public ArticleNotification parseArticlePush(String articlePushJson) {
		JSONObject articlePushObj = null;
		ArticleNotification articleNotification = null;
		try {
			articlePushObj = new JSONObject(articlePushJson);
			if (articlePushObj.has("data")) {
				JSONObject articlePushData = articlePushObj.getJSONObject("data");
				// optInt and optString fall back to 0 and "" for absent or mistyped keys, so a
				// missing articleId arrives as 0 rather than failing the parse.
				int articleIdInt = articlePushData.optInt("articleId");
				int articleTypeInt = articlePushData.optInt("articleType");
				int bookIdInt = articlePushData.optInt("bookId");
				String message = articlePushData.optString("message");
				// The constructor takes message before bookId, unlike the order the fields are
				// read in.
				articleNotification = new ArticleNotification(articleIdInt, articleTypeInt, message,
						bookIdInt);
			}
		} catch (JSONException e) {
			AppLogger.logErrorWithException(TAG, "Failed to parse article push notification", e);
			throw new ResponseException(600,
					"Failed to parse article push notification", e);
		}
		return articleNotification;
	}
}
