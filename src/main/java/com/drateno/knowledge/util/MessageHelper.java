/*
 * Wraps toast display and string lookups. The toast overloads all funnel into one method that
 * picks long or short duration, while the string helpers read resources through the WAKApplication
 * instance, so they work without a caller's context. getStringId maps a server error code to a
 * resource id by its name.
 */
package com.drateno.knowledge.util;

import android.content.Context;
import android.widget.Toast;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.finPlanYadnya.R;

/**
 * Toasts and string resources read through the application context.
 */
public class MessageHelper {

    public static void showToast(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, false);
    }

    public static void showToast(Context context, int resId) {
        // The text is resolved through the given context before a short toast is shown.
        showToast(context, context.getString(resId), false);
    }

    public static String getString(int resId) {
        return WAKApplication.getInstance().getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return WAKApplication.getInstance().getString(resId, args);
    }

    /**
     * The message for a server error code, kept as the string named group_code (e.g. login_1021);
     * a code without its own string gets the generic error message.
     */
    public static int getStringId(String group, int errorCode) {
        Context context = WAKApplication.getInstance();
        // getIdentifier returns 0 when no resource of that name exists, and that zero is what
        // selects the fallback below.
        int id = context.getResources().getIdentifier(group + "_" + errorCode, "string", context.getPackageName());
        return id != 0 ? id : R.string.error_message;
    }
}
