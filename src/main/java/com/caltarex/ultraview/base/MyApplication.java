/*
 * Stores the application context in a static field from onCreate onward, so code without a
 * Context, such as UIUtils.getString, can reach resources.
 */
package com.caltarex.ultraview.base;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static boolean isStartActivity;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
