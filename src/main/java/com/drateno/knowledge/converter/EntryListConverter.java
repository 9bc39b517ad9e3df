/*
 * Takes one named field out of a JSON object and parses that field's contents as an array of
 * ArticleSearchResult with Gson. Malformed JSON or a missing key is printed, and the method
 * returns null instead of throwing.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.ArticleSearchResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryListConverter {

	private Gson gson;

	public EntryListConverter() {
		gson = new GsonBuilder().create();
	}

	private ArticleSearchResult[] parseArray(String jsonString) {
		return gson.fromJson(jsonString, ArticleSearchResult[].class);
	}

	public List<ArticleSearchResult> parseListField(String jsonString, String key) {
		List<ArticleSearchResult> entryList = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// getString throws JSONException when the key is absent, and the catch turns that into
			// a null result. Otherwise the field's text form is handed to Gson.
			String entryArray = jsonObj.getString(key);
			entryList = Arrays.asList(parseArray(entryArray));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entryList;
	}

}
