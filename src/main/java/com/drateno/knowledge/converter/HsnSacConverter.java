/*
 * Deserializes JSON arrays of HsnCode and SacCode with one shared Gson instance. Each public list
 * method calls its private array parser and wraps the result with Arrays.asList, so callers get
 * fixed-size lists backed by the parsed arrays. Malformed JSON surfaces as Gson's own exception.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.HsnCode;
import com.drateno.knowledge.model.SacCode;

import java.util.Arrays;
import java.util.List;

public class HsnSacConverter {
	private final String converterName = "HsnSacConverter";
	private Gson gson;

	public HsnSacConverter() {
		gson = new GsonBuilder().create();
	}

	/**
	 * Reads a JSON array of HsnCode elements.
	 */
	private HsnCode[] parseHsnArray(String jsonString) {
		return gson.fromJson(jsonString, HsnCode[].class);
	}

	/**
	 * Counterpart of parseHsnArray, reading SacCode elements instead.
	 */
	private SacCode[] parseSacArray(String jsonString) {
		return gson.fromJson(jsonString, SacCode[].class);
	}

	public List<HsnCode> parseHsnList(String jsonString) {
		HsnCode[] hsnSacArr = parseHsnArray(jsonString);
		List<HsnCode> hsnSacList = Arrays.asList(hsnSacArr);
		return hsnSacList;
	}

	public List<SacCode> parseSacList(String jsonString) {
		SacCode[] sacArr = parseSacArray(jsonString);
		List<SacCode> sacList = Arrays.asList(sacArr);
		return sacList;
	}
}
