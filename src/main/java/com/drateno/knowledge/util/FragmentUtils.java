/*
 * Two helpers that each run one fade-transition fragment transaction on an activity's support
 * FragmentManager. One adds a fragment to a container; the other replaces whatever the container
 * holds. Both can record the transaction on the back stack under a given name before committing.
 */
package com.drateno.knowledge.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

	/*
	 * This method is for adding a fragment to existing container
	 */
	public static void addFragment(FragmentActivity activity, Fragment fragment, String fragmentTag, int containerId,
			boolean addToBackStack, String backStackName) {

		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.add(containerId, fragment, fragmentTag);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// When recorded, pressing Back reverses this transaction.
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(backStackName);
		}
		// commit schedules the transaction to run later on the main thread; it throws
		// IllegalStateException if called after the activity has saved its state.
		fragmentTransaction.commit();
	}

	/*
	 * This method is for replacing a fragment in existing container
	 */
	public static void replaceFragment(FragmentActivity activity, Fragment fragment, String fragmentTag,
			int containerId, boolean addToBackStack, String backStackName) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.replace(containerId, fragment, fragmentTag);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(backStackName);
		}
		fragmentTransaction.commit();
	}

}
