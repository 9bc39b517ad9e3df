/*
 * Holds one content item as an immutable record: the constructor sets every field once, getters
 * read them back, there are no setters, and parentFolderId links the item to the folder that
 * contains it.
 */
package com.drateno.knowledge.model;

public class ContentEntity {

	private int entityId;
	private String entityName;
	private String entityType;
	private String entityIframeURL ;
	private int entityIframeType;
	private int parentFolderId;

	/**
	 * The arguments take the iframe type before the iframe URL, which is the reverse of the field
	 * declarations, so callers must pass the int before the String.
	 */
	public ContentEntity(int entityId, String entityName, String entityType, int entityIframeType, String entityIframeURL, int parentFolderId ) {
		this.entityId = entityId;
		this.entityName = entityName;
		this.entityType = entityType;
		this.entityIframeType = entityIframeType;
		this.entityIframeURL = entityIframeURL;
		this.parentFolderId = parentFolderId;
	}

	public int getEntityId() {
		return entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getEntityIframeURL() {
		return entityIframeURL;
	}

	public int getEntityIframeType() {
		return entityIframeType;
	}
	
	public int getParentFolderId() {
		return parentFolderId;
	}
}
