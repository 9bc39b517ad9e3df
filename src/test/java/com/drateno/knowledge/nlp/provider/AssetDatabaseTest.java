package com.drateno.knowledge.nlp.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The database restored from the asset takes a book through DbContentProvider and gives it back;
 * a second write of the same book updates its row.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseTest {

    @Test
    public void restoredAssetRoundTripsABook() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new KnowledgeDatabase(app, null).restoreFromAssets(app);

        BookProvider books = new BookProvider(app);
        Book book = new Book();
        book.setBookId(7);
        book.setBookName("Handbook");
        book.setBookStatus(1);
        book.setBookOrder(1);
        books.insertBook(book);
        book.setBookName("Handbook, 2nd edition");
        books.insertBook(book);

        List<Book> active = books.getActiveBooks(AppConstants.ORG_ID, 0, 20);
        assertEquals(1, active.size());
        assertEquals("Handbook, 2nd edition", active.get(0).getBookName());
    }
}
