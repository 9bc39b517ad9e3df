/*
 * Reads and writes book rows, including each book's subscription columns, through the
 * ContentResolver at ContentContract.Book.bookUri. readBook turns a cursor row into a Book,
 * filling a Subscription from the same row. toBookValues and toSubscriptionValues build partial
 * rows that leave out fields holding the -999 or UNSET_STRING markers. The query methods close
 * their cursors before returning. getBook returns a fresh Book instead of null when there is no
 * match. getActiveBooks returns an empty list when no book matches.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.model.Subscription;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.nlp.database.CursorUtils;
import com.drateno.knowledge.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Book ContentProvider Sqlite Database Access class.
 */
public class BookProvider {

    private static final String CLASS_NAME = "com.drateno.knowledge.nlp.provider.c";
	Context context;

    public BookProvider(Context context) {
        this.context = context;
    }

    /**
     * Like the other readers, it copies a column only when the cursor has it. Dates are read as
     * longs here.
     */
    private Book readBook(Cursor cursor){
        Book book = new Book();

        if (cursor.getColumnIndex("bookId") != -1){
            book.setBookId(CursorUtils.getIntColumn(cursor,"bookId"));
        }

        if (cursor.getColumnIndex("bookName") != -1){
            book.setBookName(CursorUtils.getStringColumn(cursor,"bookName"));
        }

        if (cursor.getColumnIndex("authNeeded") != -1){
            book.setAuthNeeded(CursorUtils.getBooleanColumn(cursor,"authNeeded"));
        }

        if (cursor.getColumnIndex("paymentNeeded") != -1){
            book.setPaymentNeeded(CursorUtils.getBooleanColumn(cursor,"paymentNeeded"));
        }

        if (cursor.getColumnIndex("bookType") != -1){
            book.setBookType(CursorUtils.getStringColumn(cursor,"bookType"));
        }

        if (cursor.getColumnIndex("bookStatus") != -1){
            book.setBookStatus(CursorUtils.getIntColumn(cursor,"bookStatus"));
        }

        if (cursor.getColumnIndex("bookOrder") != -1){
            book.setBookOrder(CursorUtils.getIntColumn(cursor,"bookOrder"));
        }

        if (cursor.getColumnIndex("author") != -1){
            book.setAuthor(CursorUtils.getStringColumn(cursor,"author"));
        }

        if (cursor.getColumnIndex("aboutUrl") != -1){
            book.setAboutUrl(CursorUtils.getStringColumn(cursor,"aboutUrl"));
        }

        if (cursor.getColumnIndex("shortDescription") != -1){
            book.setShortDescription(CursorUtils.getStringColumn(cursor,"shortDescription"));
        }

        if (cursor.getColumnIndex("longDescription") != -1){
            book.setLongDescription(CursorUtils.getStringColumn(cursor,"longDescription"));
        }

        if (cursor.getColumnIndex("iconUrl") != -1){
            book.setIconUrl(CursorUtils.getStringColumn(cursor,"iconUrl"));
        }

        if (cursor.getColumnIndex("fileExt") != -1){
            book.setFileExt(CursorUtils.getStringColumn(cursor,"fileExt"));
        }

        if (cursor.getColumnIndex("modifiedDate") != -1){
            book.setModifiedDate(CursorUtils.getLongColumn(cursor,"modifiedDate"));
        }

        if (cursor.getColumnIndex("lastPublishedDate") != -1){
            book.setLastPublishedDate(CursorUtils.getLongColumn(cursor,"lastPublishedDate"));
        }

        // A Subscription is always built and attached, even if none of its columns are present, so
        // a Book read here never has a null subscription.
        Subscription subscription = new Subscription();

        if (cursor.getColumnIndex("subscriptionStartDate") != -1){
            subscription.setStartDate(CursorUtils.getLongColumn(cursor,"subscriptionStartDate"));
        }

        if (cursor.getColumnIndex("subscriptionEndDate") != -1){
            subscription.setEndDate(CursorUtils.getLongColumn(cursor,"subscriptionEndDate"));
        }

        if (cursor.getColumnIndex("subscriptionType") != -1){
            subscription.setType(CursorUtils.getStringColumn(cursor,"subscriptionType"));
        }

        book.setSubscription(subscription);

        return book;
    }

    /**
     * Builds only the subscription columns, skipping dates equal to -999L and a type equal to
     * UNSET_STRING. bookId is not included because updateSubscription uses it in the where clause
     * instead.
     */
    private ContentValues toSubscriptionValues(Subscription subscription){
        ContentValues values = new ContentValues();

        if (subscription.getStartDate() != -999L){
            values.put("subscriptionStartDate", subscription.getStartDate());
        }
        if (subscription.getEndDate() != -999L){
            values.put("subscriptionEndDate", subscription.getEndDate());
        }
        if (subscription.getType() != AppConstants.UNSET_STRING){
            values.put("subscriptionType", subscription.getType());
        }

        return values;

    }

    private ContentValues toBookValues (Book book){
        ContentValues values = new ContentValues();

        // orgId always comes from AppConstants.ORG_ID, not from the Book.
        values.put("orgId", AppConstants.ORG_ID);

        if(book.getBookId() != -999) {
            values.put("bookId", book.getBookId());
        }

        if(AppConstants.UNSET_STRING != book.getBookName()) {
            values.put("bookName", book.getBookName());
        }

        // The two boolean flags have no unset marker, so they are always written, false included.
        values.put("authNeeded", book.isAuthNeeded());
        values.put("paymentNeeded", book.isPaymentNeeded());


        if(AppConstants.UNSET_STRING != book.getBookType()) {
            values.put("bookType", book.getBookType());
        }

        if(book.getBookStatus() != -999) {
            values.put("bookStatus", book.getBookStatus());
        }

        if(book.getBookOrder() != -999) {
            values.put("bookOrder", book.getBookOrder());
        }

        if(AppConstants.UNSET_STRING != book.getAuthor()) {
            values.put("author", book.getAuthor());
        }
        if(AppConstants.UNSET_STRING != book.getAboutUrl()) {
            values.put("aboutUrl", book.getAboutUrl());
        }
        if(AppConstants.UNSET_STRING != book.getShortDescription()) {
            values.put("shortDescription", book.getShortDescription());
        }
        if(AppConstants.UNSET_STRING != book.getLongDescription()) {
            values.put("longDescription", book.getLongDescription());
        }
        if(AppConstants.UNSET_STRING != book.getIconUrl()) {
            values.put("iconUrl", book.getIconUrl());
        }
        if(AppConstants.UNSET_STRING != book.getFileExt()) {
            values.put("fileExt", book.getFileExt());
        }
        if(book.getModifiedDate() != -999L) {
            values.put("modifiedDate", book.getModifiedDate());
        }
        if(book.getLastPublishedDate() != -999L) {
            values.put("lastPublishedDate", book.getLastPublishedDate());
        }

        return values;
    }

    /**
     * The selection names the column with a table prefix, "book.bookId". Keep that prefix if the
     * selection is changed.
     */
    public Book getBook(int bookId){
        String[] selectionArgs = {String.valueOf(bookId)};

        Cursor cursor = context.getContentResolver().query(
                ContentContract.Book.bookUri, null, "book.bookId = ?",
                selectionArgs, null);

        // Starts as an empty Book so the method never returns null. A missing id, a null cursor or
        // an empty cursor all yield this default object.
        Book book = new Book();

        if (cursor != null){
            if (cursor.getCount() > 0){
                if (cursor.moveToFirst()){
                    book = readBook(cursor);
                }
            }
            cursor.close();
        }
        return book;

    }

    /**
     * orgId here is a parameter, while toBookValues always writes AppConstants.ORG_ID. Only rows
     * with bookStatus 1 are returned.
     */
    public List<Book> getActiveBooks(int orgId,int offset,int limit) {
        // ContentResolver.query has no paging argument here, so LIMIT and OFFSET are appended to
        // the sort string. For example, limit 20 and offset 40 give "Book.bookOrder LIMIT 20
        // OFFSET 40".
        String sortOrder = "Book.bookOrder LIMIT "+limit+" OFFSET "+offset;

		String[] selectionArgs = {
                String.valueOf(orgId), String.valueOf(1)
        };

        Cursor cursor = context.getContentResolver().query(
                ContentContract.Book.bookUri, null, "orgId = ? AND bookStatus = ?",
                selectionArgs, sortOrder);

        List<Book> bookList = new ArrayList<>();

        if (cursor != null){
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                do {
                    Book book = readBook(cursor);
                    bookList.add(book);
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        return bookList;
    }

    public void insertBook(Book book){
        ContentValues values = toBookValues(book);

        context.getContentResolver().insert(ContentContract.Book.bookUri, values);

    }

    /**
     * Updates the book row whose bookId matches the subscription's. Only the subscription fields
     * that are set are changed.
     */
    public void updateSubscription(Subscription subscription){
        ContentValues values = toSubscriptionValues(subscription);

        String[] selectionArgs = {String.valueOf(subscription.getBookId())};

        context.getContentResolver().update(
                ContentContract.Book.bookUri, values, "bookId = ? ", selectionArgs);
    }

    /**
     * Deletes by bookId alone; other fields of the Book argument are ignored.
     */
    public void deleteBook(Book book){
        String[] selectionArgs = {String.valueOf(book.getBookId())};
        context.getContentResolver().delete(ContentContract.Book.bookUri, "bookId = ? ", selectionArgs);
    }
}
