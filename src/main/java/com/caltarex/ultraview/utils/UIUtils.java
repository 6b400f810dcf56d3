/*
 * Looks up strings through the application's context, and tests the screen size class.
 */
package com.caltarex.ultraview.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.caltarex.ultraview.base.MyApplication;

public class UIUtils {
    public static String getString(int id) {
        // Needs MyApplication.onCreate to have run, because before that the stored context is
        // null.
        return MyApplication.getContext().getResources().getString(id);
    }

    /**
     * A tablet is a device whose screen is of the large size class or above.
     */
    public static boolean isTablet(Context context) {
        // Size classes rise from small to xlarge, so the comparison accepts large and xlarge
        // screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
