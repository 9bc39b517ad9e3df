package com.drateno.knowledge.ui;

/**
 * Listener of CustomWebView's search page.
 */
public interface ScreenMirroringView {

    /**
     * The page was scrolled to its bottom: load the next page of results.
     */
    void onRetry();

    /**
     * An article result was tapped.
     */
    void onStatusChanged(int id);

    /**
     * An attachment result was tapped.
     */
    void showSessionInfo(String assetLocation, String attachmentName, String size, String fileType);
}
