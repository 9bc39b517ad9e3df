/*
 * Stores and reads last-sync timestamps keyed by org, book and entity type through the
 * ContentResolver. saveLastSyncDate inserts a row holding the time, and getLastSyncDate later
 * reads it back for the same three keys. When no row is found, the time read is 0.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.util.AppLogger;

public class SyncProvider {
	
	private Context context;
	
	public SyncProvider (Context context){
		this.context = context;
	}

	/**
	 * orgId and bookId are ints placed straight into the SQL text. entityType goes inside quotes,
	 * so a value like it's becomes 'it''s'. If several rows match, only the first one in cursor
	 * order is read. The result is 0 when the cursor is null or empty.
	 */
	public long getLastSyncDate(int orgId, int bookId, String entityType) {
		// Quotes are doubled so the value stays inside the SQL string literal
		String safeEntityType = entityType == null ? null : entityType.replace("'", "''");
		String where = "OrgId = " + orgId 
				+ " AND BookId = " + bookId
				+ " AND EntityType = '" + safeEntityType +"'";

		Cursor c = context.getContentResolver().query(ContentContract.EntitySync.entitySyncUri, null, where, null,null);
		long time = 0;
		if(c != null){
			if(c.moveToFirst()){
				time = c.getLong(c.getColumnIndex("LastSyncDate"));
			}
			c.close();
		}
		return time;
	}
	
	/**
	 * startTime is stored as LastSyncDate, the value getLastSyncDate returns for the same orgId,
	 * bookId and entity.
	 */
	public void saveLastSyncDate(long startTime, int orgId, int bookId, String entity) {
		AppLogger.logInfo("SyncProvider:", "startTime:" + startTime);
		AppLogger.logDebug("SyncProvider", "last Sync time : " + startTime + " : " + entity);
		ContentValues values = new ContentValues();
		values.put("LastSyncDate",startTime);
		values.put("OrgId", orgId);
		values.put("BookId", bookId);
		values.put("EntityType", entity);
		context.getContentResolver().insert(ContentContract.EntitySync.entitySyncUri, values);
	}
}
