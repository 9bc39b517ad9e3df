package com.drateno.knowledge.wms.model;

/**
 * One log entry. tag has no getter, so WmsLogJsonWriter sends only level and message.
 */
public class WmsLog {
    	private String level;
    	private String tag;
    	private String message;
    	
    	public WmsLog(){}
    	
    	public String getLevel() { return level; }

        public void setLevel(String level) { this.level = level; }

        public String getMessage() { return message; }

        public void setTag(String tag) { this.tag = tag; }

        public void setMessage(String message) { this.message = message; }
    }
