/*
 * Exchanges application records and log entries with WMS over HTTP, building each URL from
 * AppConstants.wmsBaseUrl and the tenant id. Application bodies pass through ApplicationJsonMapper
 * in both directions, and log bodies go through WmsLogJsonWriter. Each HTTP verb uses its own
 * collaborator, passed in through the constructor.
 */
package com.drateno.knowledge.wms.api;

import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.core.http.HttpPost;
import com.drateno.knowledge.core.http.HttpPut;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.wms.json.ApplicationJsonMapper;
import com.drateno.knowledge.wms.json.WmsLogJsonWriter;
import com.drateno.knowledge.wms.model.ApplicationData;
import com.drateno.knowledge.wms.model.WmsLog;

public class WmsClientImpl implements WmsClient {
	
	public static String  TAG = "WmsManagerImpl";
	
	private HttpPost httpPoster;
	private HttpPut httpPutter;
	private HttpClient httpGetter;
	private ApplicationJsonMapper applicationJsonMapper;
	private WmsLogJsonWriter wmsLogJsonWriter;
	
	public WmsClientImpl(HttpPost httpPoster, HttpPut httpPutter, HttpClient httpGetter,
			ApplicationJsonMapper applicationJsonMapper, WmsLogJsonWriter wmsLogJsonWriter){
		this.httpPoster = httpPoster;
		this.httpPutter = httpPutter;
		this.httpGetter = httpGetter;
		this.applicationJsonMapper = applicationJsonMapper;
		this.wmsLogJsonWriter = wmsLogJsonWriter;
	}

	
	@Override
	public ApplicationData sendApplicationData(ApplicationData data, String tenantId) {
		
		AppLogger.logInfo(TAG, "Send application data to WMS");
		// Create posts to the collection URL, so tenant "7" gives wmsBaseUrl + "/7/apps". The
		// caller gets back the server's reply, not data. If that reply is not a JSON object,
		// fromJson throws ResponseException.
		String url = AppConstants.wmsBaseUrl + "/"+tenantId+"/apps";
		String requestBody = applicationJsonMapper.toJson(data);
		String responseBody = null;
		responseBody = httpPoster.postWithoutToken(url,requestBody);
		return applicationJsonMapper.fromJson(responseBody);
	}
	
	
	@Override
	public ApplicationData updateApplicationData(ApplicationData data, String appId, String tenantId) {
		
		AppLogger.logInfo(TAG, "update application data to WMS");
		// Update and fetch share the item URL, so tenant "7" and app "abc" give wmsBaseUrl +
		// "/7/apps/abc".
		String url = AppConstants.wmsBaseUrl + "/" + tenantId + "/apps/" + appId;
		String requestBody  = applicationJsonMapper.toJson(data);
		String responseBody = null;

		responseBody = httpPutter.putWithoutToken(url,requestBody);
		return applicationJsonMapper.fromJson(responseBody);
	}
	@Override
	public ApplicationData getApplicationData(String appId, String tenantId) {

		AppLogger.logInfo(TAG, "get application data from WMS");
		String url = AppConstants.wmsBaseUrl + "/" + tenantId + "/apps/" + appId;
		String responseBody = httpGetter.get(url);
		return applicationJsonMapper.fromJson(responseBody);
	}

	@Override
	public boolean sendLogs(WmsLog logs, String appId, String tenantId) {
		
		String url = AppConstants.wmsBaseUrl + "/" + tenantId + "/logs";
		// tenantId goes into the writer's clientId parameter, where it is parsed as an int.
		String requestBody  = wmsLogJsonWriter.toJson(logs,appId,tenantId);
		String responseBody = httpPoster.postWithoutToken(url,requestBody);
		
		// The call succeeds only when the body is "ok" followed by a newline, with case ignored.
		// "OK\n" passes, while "ok" with no newline, or a null body, gives false.
		if(responseBody != null && responseBody.equalsIgnoreCase("ok\n") ){
			return true;
		}else{
			return false;
		}
	}

}
