/*
 * Holds four hit totals whose names match the four lists in SearchResult, one int per category,
 * each 0 by default.
 */
package com.drateno.knowledge.model;

public class SearchResultCount {
	private int articleName;
	private int articleText;
	private int attachmentName;
	private int attachmentText;

	public int getArticleName() {
		return articleName;
	}

	public void setArticleName(int articleName) {
		this.articleName = articleName;
	}

	public int getArticleText() {
		return articleText;
	}

	public void setArticleText(int articleText) {
		this.articleText = articleText;
	}

	public int getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(int attachmentName) {
		this.attachmentName = attachmentName;
	}

	public int getAttachmentText() {
		return attachmentText;
	}
}
