/*
 * A PandaVideoWindow whose stop can leave a status the caller chooses instead of 15.
 */
package com.caltarex.ultraview.view;

import android.content.Context;

/**
 * The live view's window: a PandaVideoWindow that stops with a given status.
 */
public class VideoPlayWindow extends PandaVideoWindow {

    public VideoPlayWindow(Context context) {
        super(context);
    }

    public void stopVideo(int status) {
        stopVideo();
        // This runs after the base stop, which sets 15, so the given status wins. The colour is
        // the stopped one unless the status is 13.
        setVideoStatus(status);
    }
}
