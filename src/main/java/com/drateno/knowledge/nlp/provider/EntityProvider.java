/*
 * Loads one page of a book's index entries through the ContentResolver and turns each row into a
 * ContentEntity, with the type reduced to Folder or Article. There is no selection string. The
 * book filter and the paging travel only as positional arguments, whose order must match the
 * provider's query.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.model.ContentEntity;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.nlp.database.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class EntityProvider {

	private Context context;
	
	public EntityProvider(Context context) {
		this.context = context;
	}
	
	
	/**
	 * Returns an empty list when the cursor is null or empty. For example, offset 20 with limit 10
	 * passes "20" and "10" as the last two arguments. Each row must hold all six named columns,
	 * since none is checked before it is read.
	 */
	public List<ContentEntity> getEntities(int bookId, int offset, int limit) {
		
		// The selection is null, so these five values go to the provider as they are. Their order
		// is bookId three times, then offset, then limit.
		String[] args = new String[] { String.valueOf(bookId), String.valueOf(bookId), String.valueOf(bookId), String.valueOf(offset), String.valueOf(limit) };
		Cursor cursor = context.getContentResolver().query(ContentContract.BookIndex.bookIndexUri, null, null, args, null);
		List<ContentEntity> contentEntities = new ArrayList<ContentEntity>();
		if(cursor != null){
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				do {
					int entityId = CursorUtils.getIntColumn(cursor, "EntityId");
					String name = CursorUtils.getStringColumn(cursor, "Name");
					String entityType = CursorUtils.getStringColumn(cursor, "EntityType");
					int contentType = CursorUtils.getIntColumn(cursor, "ContentType");
					String iFrameUrl = CursorUtils.getStringColumn(cursor, "iFrameURL");
					int parentId = CursorUtils.getIntColumn(cursor, "parentFolderId");

					// The comparison ignores case and is made on the literal, so a null type is
					// not matched. "FOLDER" becomes "Folder", while "Link" or null becomes
					// "Article".
					if ("Folder".equalsIgnoreCase(entityType)) {
						entityType = "Folder";
					} else {
						entityType = "Article";
					}
					contentEntities.add(new ContentEntity(entityId, name, entityType, contentType, iFrameUrl, parentId));
				} while(cursor.moveToNext());
			}
			cursor.close();
		}

		return contentEntities;
	}
}
