/*
 * Deserializes JSON arrays into lists of Book or Subscription with one shared Gson instance. Each
 * method parses to an array first and then wraps it with Arrays.asList, giving a fixed-size list
 * backed by that array.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.model.Subscription;

import java.util.Arrays;
import java.util.List;

public class BookConverter {
	private final String converterName = "BookConverter";
	private Gson gson;

	public BookConverter() {
		gson = new GsonBuilder().create();
	}

	public List<Book> parseBookList(String bookList) {
		Book[] bookArr = gson.fromJson(bookList, Book[].class);
		List<Book> books = Arrays.asList(bookArr);
		return books;
	}
	/**
	 * Follows the same path as parseBookList, with Subscription as the element type.
	 */
	public List<Subscription> parseSubscriptionList(String subscriptionList) {
		Subscription[] bookArr = gson.fromJson(subscriptionList, Subscription[].class);
		List<Subscription> books = Arrays.asList(bookArr);
		return books;
	}
}
