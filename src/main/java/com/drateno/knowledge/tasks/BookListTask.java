/*
 * Loads one page of books in a category on a background thread and passes the list, or an error,
 * to a weakly held listener on the main thread. The constructor stores the query and has the
 * application component inject bookService, so the application instance must already exist.
 * doInBackground delegates to fetchBooks, which records any failure in the error field and returns
 * null. onPostExecute then calls deliverResult, which takes that null as the cue to call onError.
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
import java.util.List;

public class BookListTask extends AsyncTask<Void, Void, List<Book>> {

    /**
     * Held weakly so a finished task does not keep its listener alive; once the listener is
     * collected, the result is dropped.
     */
    private WeakReference<BookListListener> listenerRef;
    private int categoryId;
    private int pageSize;
    private int pageNo;
    private ErrorResponse error;
    private static final String TAG = "com.drateno.knowledge.a.bb";

    /**
     * Package-visible so BookListTaskSetter can assign it; otherwise it is filled by the
     * constructor's injection.
     */
    BookManager bookService;

    public BookListTask(BookListListener listener, int categoryId, int pageNo,
                        int pageSize) {
        this.listenerRef = new WeakReference<BookListListener>(listener);
        this.categoryId = categoryId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface BookListListener {
        void onBooksLoaded(List<Book> bookList);

        void onError(ErrorResponse error);
    }

    protected List<Book> fetchBooks(Void... params) {
        try {
            return bookService.getBooks(categoryId, pageNo,
                    pageSize);
        } catch (ApiException e) {
            AppLogger.logErrorWithException(TAG, "failed to load book list ", e);
            error = new ErrorResponse();
            error.setErrorCode(e.getErrorCode());
        } catch (Exception e) {
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG, "failed to load book list ", e);
        }
        return null;
    }

    protected void deliverResult(List<Book> result) {
        if (listenerRef != null) {
            BookListListener listener = listenerRef.get();
            if (listener != null) {
                // A null list from the service with no exception also lands in onError, with error
                // still null.
                if (result != null) {
                    listener.onBooksLoaded(result);
                } else {
                    listener.onError(error);
                }

            }
        }
    }

    @Override
    protected List<Book> doInBackground(Void... params) {
        return fetchBooks(params);
    }

    @Override
    protected void onPostExecute(List<Book> result) {
        deliverResult(result);
    }
}
