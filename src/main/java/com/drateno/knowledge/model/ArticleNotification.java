/*
 * Groups the article id, article type, book id and display text for one article notification. The
 * constructor sets everything except folderId, which stays 0 and has no getter. No setters exist,
 * so the values are fixed once built.
 */
package com.drateno.knowledge.model;

public class ArticleNotification {
    private int articleId;
    private int folderId;
    private int articleType;
    private String notificationText;
    private int bookId;

    public ArticleNotification(int articleId, int articleType, String notificationText, int bookId) {
        this.articleId = articleId;
        this.articleType = articleType;
        this.notificationText = notificationText;
        this.bookId = bookId;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public int getBookId() {
        return bookId;
    }
}
