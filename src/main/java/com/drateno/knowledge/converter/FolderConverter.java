/*
 * Deserializes a JSON array into a fixed-size List of Folder with Gson. It builds an intermediate
 * Folder array and wraps it with Arrays.asList.
 */
package com.drateno.knowledge.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.drateno.knowledge.model.Folder;

import java.util.Arrays;
import java.util.List;

public class FolderConverter {
	private final String converterName = "FolderConverter";
	private Gson gson;

	public FolderConverter() {
		gson = new GsonBuilder().create();
	}

	public List<Folder> parseFolderList(String folderList) {
		Folder[] folderArr = gson.fromJson(folderList, Folder[].class);
		List<Folder> folders = Arrays.asList(folderArr);
		return folders;
	}
}
