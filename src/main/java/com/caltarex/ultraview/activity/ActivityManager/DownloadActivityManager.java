/*
 * One registry shared by the whole process. Each DownloadAcivity adds itself in onCreate and
 * removes itself in onDestroy, so the list holds only screens that have not been destroyed.
 * getActivityList returns the held list itself, not a copy, so callers see later additions and
 * removals.
 */
package com.caltarex.ultraview.activity.ActivityManager;

import com.caltarex.ultraview.activity.DownloadAcivity;

import java.util.ArrayList;

/**
 * Keeps the open download screens, so that download progress can reach them.
 */
public class DownloadActivityManager {
    private static final DownloadActivityManager instance = new DownloadActivityManager();
    private final ArrayList<DownloadAcivity> activityList = new ArrayList<>();

    public static DownloadActivityManager getInstance() {
        return instance;
    }

    public void addActivity(DownloadAcivity activity) {
        activityList.add(activity);
    }

    public void removeActivity(DownloadAcivity activity) {
        activityList.remove(activity);
    }

    public ArrayList<DownloadAcivity> getActivityList() {
        return activityList;
    }
}
