/*
 * Deserializes article payloads with Gson. A JSON array becomes a list of Article, a single object
 * becomes one Article or an ArticleSearchResult, and an array of numbers becomes Integer values.
 * List results come from Arrays.asList, so they are fixed-size views over the parsed arrays.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ArticleSearchResult;

import java.util.Arrays;
import java.util.List;

public class ContentConverter {

	private Gson gson;

	public ContentConverter() {
		gson = new GsonBuilder().create();
	}

	private Article[] parseArray(String jsonString) {
		return gson.fromJson(jsonString, Article[].class);
	}

	public List<Article> parseList(String jsonString) {
		List<Article> entryList = Arrays.asList(parseArray(jsonString));
		return entryList;
	}

	public Article parseItem(String jsonString) {
		Article entry = gson.fromJson(jsonString, Article.class);
		return entry;
	}

	public ArticleSearchResult parseDetail(String jsonString) {
		return gson.fromJson(jsonString, ArticleSearchResult.class);
	}

	/**
	 * A JSON null element becomes a null Integer entry, so callers that unbox must check for null.
	 */
	public List<Integer> parseIntegers(String jsonString) {
		Integer[] intArray = gson.fromJson(jsonString, Integer[].class);
		List<Integer> intList = Arrays.asList(intArray);
		return intList;
	}
}
