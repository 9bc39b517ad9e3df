/*
 * Deserializes a JSON object into a SearchResult using a per-instance Gson, with no error
 * handling, so Gson exceptions reach the caller.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.SearchResult;

public class PayloadConverter {

	private Gson gson;

	public PayloadConverter() {
		gson = new GsonBuilder().create();
	}

	public SearchResult parsePayload(String jsonString) {
		SearchResult entry = gson.fromJson(jsonString, SearchResult.class);
		return entry;
	}
}
