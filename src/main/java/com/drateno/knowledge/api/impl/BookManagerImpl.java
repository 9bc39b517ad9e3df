/*
 * Book sync is one paged GET. syncBooks builds the books/sync URL and parses the response with
 * bookParser. It inserts active books and deletes inactive ones through bookProvider, and hands
 * each book's attachment list to attachmentManager.saveAttachments. getBooks and getBook read
 * straight from bookProvider with no network call, and preferences is read only to find the last
 * visited book.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.BookManager;
import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.converter.BookConverter;
import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.Subscription;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.BookProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;

import java.util.List;

/**
 * Syncs books and subscriptions into local storage. The constructor injects attachmentManager and
 * preferences, so both are set once construction ends.
 */
@SuppressWarnings("deprecation")
public class BookManagerImpl implements BookManager {

    AttachmentManager attachmentManager;

    PreferenceStore preferences;

    private HttpClient apiClient;
    private BookConverter bookParser;
    private BookProvider bookProvider;

    public BookManagerImpl(HttpClient apiClient, BookConverter bookParser, BookProvider bookProvider) {
        this.apiClient = apiClient;
        this.bookParser = bookParser;
        this.bookProvider = bookProvider;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public FileInfo syncBooks(int orgId, long date, int version, int start) {
        AppLogger.logInfo("BookManagerImpl", "syncBooks");
        // version fills the offset parameter and start fills limit: orgId 7, date 0, version 20
        // and start 50 give BASE_URL +
        // KnowledgeApps/orgs/7/books/sync?startTime=0&offset=20&limit=50.
        String url = AppConstants.BASE_URL + "KnowledgeApps/orgs/" + orgId + "/books/sync?startTime=" + date + "&offset=" +
                version + "&limit=" + start;
        String response = apiClient.get(url);

        List<Book> books = bookParser.parseBookList(response);
        for (Book book : books) {
            if (book.isActive()) {
                bookProvider.insertBook(book);
                // When the inserted book matches the stored last visited id, it goes to
                // saveLastVisitedBook so that saved copy follows the sync.
                if (book.getBookId() == preferences.getInt("PREF_LAST_VISITED_BOOK_ID", 0)) {
                    KnowledgeUtils utils = new KnowledgeUtils();
                    utils.saveLastVisitedBook(book);
                }
            } else {
                bookProvider.deleteBook(book);
            }
            // Attachments are saved for inactive books too; saveAttachments chooses insert or
            // delete per attachment.
            if (book.getAttachments() != null && book.getAttachments().size() > 0) {
                attachmentManager.saveAttachments(book.getBookId(), book.getAttachments());
            }
        }

        FileInfo fileInfo = new FileInfo();
        fileInfo.setSize(books.size());
        // The returned date is the modified date of the last book in response order, not the
        // largest one; for an empty list only the size 0 is set.
        if (books != null && books.size() > 0) {
            Book book = books.get(books.size() - 1);
            fileInfo.setDate(book.getModifiedDate());
        }
        return fileInfo;
    }

    @Override
    public List<Book> getBooks(int orgId, int offset, int limit) {
        AppLogger.logInfo("BookManagerImpl", "getBooksByOrgId");
        return bookProvider.getActiveBooks(orgId, offset, limit);
    }

    /**
     * Fetches the org's subscriptions and updates each stored one.
     */
    @Override
    public void syncSubscriptions(int orgId) {
        AppLogger.logInfo("BookManagerImpl", "getBookSubscriptionsForUser");
        // Unlike syncBooks, this URL carries no startTime, offset or limit parameters.
        String url = AppConstants.BASE_URL + "KnowledgeApps/orgs/" + orgId + "/subscriptions";
        String response = apiClient.get(url);

        List<Subscription> tList = bookParser.parseSubscriptionList(response);
        for (Subscription subscription : tList) {
            bookProvider.updateSubscription(subscription);
        }
    }

    @Override
    public Book getBook(int bookId) {
        AppLogger.logInfo("BookManagerImpl", "getBookDetails");
        return bookProvider.getBook(bookId);
    }
}
