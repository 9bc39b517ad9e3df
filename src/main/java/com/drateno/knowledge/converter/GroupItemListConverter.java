/*
 * Parses a JSON array into a fixed-size list of CustomField objects. parseArray lets Gson build
 * the array, and parseList wraps it with Arrays.asList without copying it.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.CustomField;

import java.util.Arrays;
import java.util.List;

public class GroupItemListConverter {

	private static String TAG = "m";

	private Gson gson;

	public GroupItemListConverter() {
		gson = new GsonBuilder().create();
	}

	private CustomField[] parseArray(String jsonString) {
		return gson.fromJson(jsonString, CustomField[].class);
	}

	public List<CustomField> parseList(String jsonString) {
		List<CustomField> attachmentList = Arrays.asList(parseArray(jsonString));
		return attachmentList;
	}
}
