/*
 * Turns one WmsLog into the JSON array body that WmsClientImpl.sendLogs posts: a single object
 * holding the client id, app id, level and message.
 */
package com.drateno.knowledge.wms.json;

import com.drateno.knowledge.core.exceptions.ResponseException;
import com.drateno.knowledge.util.ApiKeys;
import com.drateno.knowledge.wms.model.WmsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WmsLogJsonWriter {
	
	public String toJson(WmsLog log, String appId, String clientId){		
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject logObject = new JSONObject();
			String logAppId = log.getLevel();
			String msg = log.getMessage();
			
			// clientId must be a decimal integer string. Otherwise Integer.parseInt throws
			// NumberFormatException, which the JSONException handler does not catch.
			logObject.put("clientId",Integer.parseInt(clientId) );
			logObject.put(ApiKeys.appIdKey,appId);
			logObject.put(ApiKeys.logLevelKey,logAppId);
			logObject.put(ApiKeys.messageKey,msg);				

			jsonArray.put(logObject);
			
			return jsonArray.toString();
		
		} catch (JSONException e) {
			throw new ResponseException(
					Integer.valueOf(600),
					"failed to convert WmsLog to json", e);
		}
	}
}
