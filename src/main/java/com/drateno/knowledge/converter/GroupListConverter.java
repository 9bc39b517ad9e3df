/*
 * Extracts one named field from a JSON object and parses its contents as an array of
 * AttachmentSearchResult using Gson. Invalid JSON or an absent key is printed rather than
 * rethrown, so callers must handle a null list.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.AttachmentSearchResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListConverter {

	private Gson gson;

	public GroupListConverter() {
		gson = new GsonBuilder().create();
	}

	private AttachmentSearchResult[] parseArray(String jsonString) {
		return gson.fromJson(jsonString, AttachmentSearchResult[].class);
	}

	public List<AttachmentSearchResult> parseListField(String jsonString, String key) {
		List<AttachmentSearchResult> attachmentList = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// getString throws JSONException when the key is missing, and that path leaves
			// attachmentList null.
			String attachmentArray = jsonObj.getString(key);
			attachmentList = Arrays.asList(parseArray(attachmentArray));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attachmentList;
	}

}
