/*
 * Static setters, one for each AppLogger dependency field, that assign its package-private fields
 * from outside its own code; each stores whatever reference it is given, including null.
 */
package com.drateno.knowledge.util;

import com.drateno.knowledge.api.JobSchedulerManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.wms.api.WmsClient;

public final class AppLoggerInjector {
	public static void setPrefs(AppLogger _this, PreferenceStore prefs) {
		_this.prefs = prefs;
	}

	public static void setJobScheduler(AppLogger _this, JobSchedulerManager jobScheduler) {
		_this.jobScheduler = jobScheduler;
	}

	public static void setWmsClient(AppLogger _this, WmsClient wmsClient) {
		_this.wmsClient = wmsClient;
	}
}
