/*
 * Gson fills this from the JSON list that DownloadAcivity stores. Percent and state also have
 * setters, so a progress update can change a record in place. The list row shows name, percent and
 * state, as in "a.mp4   100%   2".
 */
package com.caltarex.ultraview.bean;

/**
 * A video downloaded from a device: downloadState 1 while downloading, 2 once done.
 */
public class DownloadVideoInfo {
    private String downloadId;
    private String name;
    private String videoPath;
    private int downloadPercen;
    private int downloadState;

    public String getDownloadId() {
        return downloadId;
    }

    public String getName() {
        return name;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getDownloadPercen() {
        return downloadPercen;
    }

    public void setDownloadPercen(int downloadPercen) {
        this.downloadPercen = downloadPercen;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
