/*
 * Per-tenant calls to WMS: create, update and fetch an application record by id, and upload one
 * log entry, with success returned as a boolean.
 */
package com.drateno.knowledge.wms.api;

import com.drateno.knowledge.wms.model.ApplicationData;
import com.drateno.knowledge.wms.model.WmsLog;

public interface WmsClient {
    ApplicationData sendApplicationData(ApplicationData data,String tenantId);
    ApplicationData updateApplicationData(ApplicationData data, String appId, String tenantId);
    ApplicationData getApplicationData(String appId,String tenantId);
    boolean sendLogs(WmsLog logs, String appId, String tenantId);
}
