/*
 * A process-wide list of live-view players. CopyOnWriteArrayList copies the array on each add, so
 * a thread that iterates while the pool thread adds sees a fixed snapshot and never gets a
 * ConcurrentModificationException.
 */
package com.caltarex.ultraview.videoWindowMannager;

import com.caltarex.ultraview.view.VideoPlayWindow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the players of the live view. They are added from the pool's thread.
 */
public class LiveVideoManager {
    private static final LiveVideoManager instance = new LiveVideoManager();
    private final List<VideoPlayWindow> liveVideoPlayers = new CopyOnWriteArrayList<>();

    public static LiveVideoManager getInstance() {
        return instance;
    }

    public void addLiveVideoPlayer(VideoPlayWindow videoPlayWindow) {
        liveVideoPlayers.add(videoPlayWindow);
    }
}
