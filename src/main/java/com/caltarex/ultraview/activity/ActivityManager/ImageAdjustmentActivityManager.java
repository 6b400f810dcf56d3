/*
 * One process-wide list of open ImageAdjustmentActivity screens, handed out directly rather than
 * copied. DeviceManager.onDeviceEvent delivers each device event only to the element at index 0.
 * clearImageAdjustmentActivity drops every entry at once, not one screen, and the tests expect the
 * list to be empty once the screen is destroyed.
 */
package com.caltarex.ultraview.activity.ActivityManager;

import com.caltarex.ultraview.activity.ImageAdjustmentActivity;

import java.util.ArrayList;

/**
 * Keeps the open image adjustment screens, so that device events can reach them.
 */
public class ImageAdjustmentActivityManager {
    private static final ImageAdjustmentActivityManager instance = new ImageAdjustmentActivityManager();
    private final ArrayList<ImageAdjustmentActivity> imageAdjustmentActivitys = new ArrayList<>();

    public static ImageAdjustmentActivityManager getInstance() {
        return instance;
    }

    public void addImageAdjustmentActivity(ImageAdjustmentActivity activity) {
        imageAdjustmentActivitys.add(activity);
    }

    public void clearImageAdjustmentActivity() {
        imageAdjustmentActivitys.clear();
    }

    public ArrayList<ImageAdjustmentActivity> getImageAdjustmentActivitys() {
        return imageAdjustmentActivitys;
    }
}
