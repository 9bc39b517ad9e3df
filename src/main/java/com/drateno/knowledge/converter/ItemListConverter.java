/*
 * Parses a JSON array of Tag objects through Gson into an array and exposes it as a fixed-size
 * list via Arrays.asList. There is no error handling, so Gson's parse exceptions reach the caller.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.Tag;

import java.util.Arrays;
import java.util.List;

public class ItemListConverter {
	private static String TAG = "l";

	private Gson gson;

	public ItemListConverter() {
		gson = new GsonBuilder().create();
	}

	private Tag[] parseArray(String jsonString) {
		return gson.fromJson(jsonString, Tag[].class);
	}

	public List<Tag> parseList(String jsonString) {
		List<Tag> entryList = Arrays.asList(parseArray(jsonString));
		return entryList;
	}

}
