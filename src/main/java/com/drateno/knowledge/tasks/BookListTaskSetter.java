/*
 * Assigns a BookManager to a BookListTask's package-visible bookService field.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.BookManager;

public final class BookListTaskSetter {
    public static void setBookService(BookListTask target, BookManager value) {
        target.bookService = value;
    }
}
