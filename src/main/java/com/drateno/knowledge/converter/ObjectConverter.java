/*
 * Deserializes a JSON object into a ChangeSet with a Gson instance created once per converter, and
 * lets parse errors propagate from Gson.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.ChangeSet;

public class ObjectConverter {

	private Gson gson;

	public ObjectConverter() {
		gson = new GsonBuilder().create();
	}

	public ChangeSet parseObject(String jsonString) {
		ChangeSet entry = gson.fromJson(jsonString, ChangeSet.class);
		return entry;
	}
}
