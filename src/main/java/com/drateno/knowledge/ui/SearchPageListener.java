package com.drateno.knowledge.ui;

/**
 * Listener of CustomWebView's search page.
 */
public interface SearchPageListener {

    /**
     * The page was scrolled to its bottom: load the next page of results.
     */
    void onScrolledToBottom();

    /**
     * An article result was tapped.
     */
    void onArticleClick(int articleId);

    /**
     * An attachment result was tapped.
     */
    void onAttachmentClick(String assetLocation, String attachmentName, String size, String fileType);
}
