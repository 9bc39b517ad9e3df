package com.drateno.knowledge.util;

import com.drateno.knowledge.api.PreferenceStore;

// This class is responsible to inject all dependencies to KnowledgeUtils class
public final class KnowledgeUtilsInjector {
	/**
	 * Writes the package-private prefs field that the instance methods rely on.
	 */
	public static void injectPrefs(KnowledgeUtils  _this, PreferenceStore prefs) {
		_this.prefs = prefs;
	}
}
