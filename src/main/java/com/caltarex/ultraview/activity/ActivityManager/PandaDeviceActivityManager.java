/*
 * A process-wide holder of device screens, where deletePandaDeviceActivity finishes each screen
 * and then empties the list.
 */
package com.caltarex.ultraview.activity.ActivityManager;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the open device screens; deletePandaDeviceActivity closes them all.
 */
public class PandaDeviceActivityManager {
    private static final PandaDeviceActivityManager instance = new PandaDeviceActivityManager();
    private final ArrayList<Activity> pandaDeviceActivitys = new ArrayList<>();

    public static PandaDeviceActivityManager getInstance() {
        return instance;
    }

    public void deletePandaDeviceActivity() {
        for (Activity activity : pandaDeviceActivitys) {
            activity.finish();
        }
        // The list is cleared after the loop, not inside it, because removing elements while
        // iterating would throw ConcurrentModificationException.
        pandaDeviceActivitys.clear();
    }
}
