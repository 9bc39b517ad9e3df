/*
 * Asks the search-count URI how many matches a query has in a book, per category, and packs the
 * counts into a SearchResult. Each returned row names a category in EntityType and its total in
 * COUNT. Three categories are copied into a SearchResultCount, and any category without a row
 * keeps that object's default.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.model.SearchResult;
import com.drateno.knowledge.model.SearchResultCount;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.nlp.database.CursorUtils;
import com.drateno.knowledge.util.AppLogger;

public class SearchProvider {
	
	private Context context;
	private final String tag = "SearchProvider";
	
	public SearchProvider(Context context) {
		this.context = context;
	}
	
	public SearchResult getSearchResult(int bookId, String query) {
		AppLogger.logInfo("SearchProvider", "getSearchResult");
		// There is no selection string, so these seven values are bound by position in the order
		// query, bookId, query, bookId, query, query, bookId. That order must match the provider's
		// SQL.
		String[] args = new String[] {query, String.valueOf(bookId), query, String.valueOf(bookId), query, query, String.valueOf(bookId) };
		Cursor c = context.getContentResolver().query(ContentContract.SearchCount.searchCountUri, null, null, args, null);
		SearchResult searchResult = new SearchResult();
		SearchResultCount searchResultCount = new SearchResultCount();
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					String entitytype = null;
					int count = 0;
					if (c.getColumnIndex("EntityType") != -1) {
						entitytype = CursorUtils.getStringColumn(c, "EntityType");
					}
					// When the COUNT column is missing, the count stays 0.
					if (c.getColumnIndex("COUNT") != -1) {
						count = CursorUtils.getIntColumn(c, "COUNT");
					}
					// A type that matches none of the three cases is skipped.
					switch (entitytype) {
					case "articleName":
						searchResultCount.setArticleName(count);
						break;
					case "articleText":
						searchResultCount.setArticleText(count);
						break;
					case "attachmentName":
						searchResultCount.setAttachmentName(count);
						break;
					}

				} while (c.moveToNext());
			}
			c.close();
		}
		// The count object is attached even when no rows came back, so callers always find one.
		searchResult.setSearchResultCount(searchResultCount);
		return searchResult;
	}
	
}
