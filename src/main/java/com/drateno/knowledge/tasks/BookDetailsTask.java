/*
 * Loads one book by id off the main thread and reports it to a weakly held listener. The
 * constructor stores the id and injects the repository. doInBackground stores the fetched book in
 * a field and records an ErrorResponse if the call throws. onPostExecute then calls onBook for a
 * non-null book, or onBookError otherwise, provided the listener has not been collected.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.BookManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class BookDetailsTask extends AsyncTask<Void, Void, Book> {
    private static final String TAG = "com.drateno.knowledge.a.z";

    /**
     * Package-private so injection code can assign it; it must be set before execute.
     */
    BookManager repository;

    /* a weak reference to the view can be used to avoid memory leaks */
    private WeakReference<BookDetailsListener> listener;
    /**
     * Set only when getBook throws; an error code is added only for ApiException.
     */
    private ErrorResponse error;

    private int bookId;

    /**
     * Stays null when getBook throws, which makes deliverBook call onBookError.
     */
    private Book book;

    public BookDetailsTask(BookDetailsListener listener, int bookId) {
        this.listener = new WeakReference<>(listener);
        this.bookId = bookId;

        // Needs WAKApplication.onCreate to have run first, or getInstance returns null.
        WAKApplication
                .getInstance()
                .getComponent()
                .inject(this);
    }

    @Override
    protected Book doInBackground(Void... params) {
        return loadBook(params);
    }

    @Override
    protected void onPostExecute(Book book) {
        deliverBook(book);
    }

    /**
     * Writes the result into the book field as well as returning it, so both hold the same value.
     */
    protected Book loadBook(Void... params) {
        AppLogger.logInfo(TAG,"doInBackground()");
        try {
            book = repository.getBook(bookId);
        } catch (ApiException e) {
            AppLogger.logErrorWithException(TAG, "failed to get book details", e);
            error = new ErrorResponse();
            error.setErrorCode(e.getErrorCode());
        } catch (Exception e) {
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG, "failed to get book details", e);
        }
        // If getBook returns null without throwing, error is still null and the listener receives
        // onBookError(null).
        return book;
    }

    protected void deliverBook(Book book) {
        AppLogger.logInfo(TAG,"onPostExecute()");

        if (listener != null) {
            // Make sure the parent is still attached
            BookDetailsListener target = listener.get();
            // A null target means the listener was collected, so nothing is delivered.
            if (target != null) {
                if (book != null) {
                    target.onBook(book);
                } else
                    target.onBookError(error);
            }
        }
    }

    /**
     * Called on the main thread; exactly one method fires per run while the listener is alive.
     */
    public interface BookDetailsListener {
        void onBook(Book details);

        void onBookError(ErrorResponse error);
    }
}
