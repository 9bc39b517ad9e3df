/*
 * Declares a static prepare method that takes an Activity and has an empty body.
 */
package com.drateno.knowledge;

import android.app.Activity;

public class ActivityHelper {
	
    public ActivityHelper() {
    }

    public static void prepare(Activity activity){
    }
    

}
