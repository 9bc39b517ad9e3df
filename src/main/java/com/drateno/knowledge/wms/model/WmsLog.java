package com.drateno.knowledge.wms.model;

/**
 * One log entry. tag has no getter, so WmsLogJsonWriter sends only appId and message.
 */
public class WmsLog {
    	private String appId;
    	private String tag;
    	private String message;
    	
    	public WmsLog(){}
    	
    	public String getAppId() { return appId; }

        public void setAppId(String appId) { this.appId = appId; }

        public String getMessage() { return message; }

        public void setTag(String tag) { this.tag = tag; }

        public void setMessage(String message) { this.message = message; }
    }
