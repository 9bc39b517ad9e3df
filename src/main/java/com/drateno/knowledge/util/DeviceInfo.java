/*
 * Gathers total RAM, data-partition size, CPU count, Android release, manufacturer and model. It
 * copies them into either the app's DeviceInfo model or the WMS DeviceDetails. Both builders call
 * the same three private probes, which read from ActivityManager, StatFs and the runtime or sysfs.
 */
package com.drateno.knowledge.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.wms.model.DeviceDetails;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class DeviceInfo {

	/*
	 * This method collects different necessary parameters related to device
	 */
	public static com.drateno.knowledge.model.DeviceInfo collectDeviceInfo() {

		long memory = getTotalMemory();
		long storage = getTotalStorage();
		long cpu = getCpuCount();
		String os = Build.VERSION.RELEASE;
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		// Fully qualified because this class has the same simple name as the model class.
		com.drateno.knowledge.model.DeviceInfo deviceInfo = new com.drateno.knowledge.model.DeviceInfo();

		deviceInfo.setRam(memory);
		deviceInfo.setDisk(storage);
		deviceInfo.setCpu(cpu);
		deviceInfo.setOsVersion(os);
		deviceInfo.setOs("Android");
		deviceInfo.setManufacturer(manufacturer);
		deviceInfo.setModel(model);

		return deviceInfo;
	}

    public static DeviceDetails collectWmsDeviceInfo() {
        long memory = getTotalMemory();
        long storage = getTotalStorage();
        long cpu = getCpuCount();
        String os = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        DeviceDetails deviceInfo = new DeviceDetails();
        deviceInfo.setMemoryTotal(memory);
        deviceInfo.setStorageTotal(storage);
        deviceInfo.setCpuCount(cpu);
        deviceInfo.setOsVersion(os);
        deviceInfo.setDeviceName("Android KA Test");
        deviceInfo.setManufacturer(manufacturer);
        deviceInfo.setModel(model);

        return deviceInfo;
    }

	private static long getTotalMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) WAKApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// totalMem is the total RAM in bytes as reported by the system.
		return mi.totalMem;
	}

	private static long getTotalStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Block size times block count gives the bytes of the /data partition; casting to long
		// before multiplying matters, since 4096 × 8,000,000 is 32,768,000,000, which is beyond
		// int range.
		return (long) stat.getBlockSize() * (long) stat.getBlockCount();
	}

	private static int getCpuCount() {
		int cpu = 0;
		// Below API 17 the count comes from sysfs entries instead of the runtime.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			cpu = Runtime.getRuntime().availableProcessors();
		} else {
			cpu = countCpuCores();
		}
		return cpu;
	}

	private static int countCpuCores() {
		class CpuCoreFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Accepts names like cpu0 or cpu12 but not cpufreq or cpuidle, since the pattern
				// must match the whole name.
				if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuCoreFilter());
			// listFiles returns null when the directory can't be read; the resulting
			// NullPointerException is caught below, and 1 is returned.
			return files.length;
		} catch (Exception e) {
			return 1;
		}
	}

}
