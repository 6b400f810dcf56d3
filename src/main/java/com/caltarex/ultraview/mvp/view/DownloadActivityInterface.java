/*
 * The download presenter calls this on its screen to redraw the list after it changes the records.
 */
package com.caltarex.ultraview.mvp.view;

public interface DownloadActivityInterface {
    void notifyDataChange();
}
