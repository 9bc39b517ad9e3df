/*
 * Groups search hits into four lists: articles matched by name or by text, and attachments matched
 * by name or by text. A SearchResultCount alongside them holds one number per list.
 */
package com.drateno.knowledge.model;

import java.util.List;

public class SearchResult {
	private List<ArticleSearchResult> articleName;
	private List<ArticleSearchResult> articleText;
	private List<AttachmentSearchResult> attachmentName;
	private List<AttachmentSearchResult> attachmentText;
	private SearchResultCount searchResultCount;

	public SearchResult(){}

	/**
	 * Sets only the counts. The four lists stay null, and this class has no setters for them.
	 */
	public SearchResult(SearchResultCount searchResultCount) {
		this.searchResultCount = searchResultCount;
	}

	public List<ArticleSearchResult> getArticleName() {
		return articleName;
	}

	public void setSearchResultCount(SearchResultCount searchResultCount) {
		this.searchResultCount = searchResultCount;
	}

	public List<ArticleSearchResult> getArticleText() {
		return articleText;
	}

	public List<AttachmentSearchResult> getAttachmentName() {
		return attachmentName;
	}

	public List<AttachmentSearchResult> getAttachmentText() {
		return attachmentText;
	}

	public SearchResultCount getSearchResultCount() {
		return searchResultCount;
	}
}
