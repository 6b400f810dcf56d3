/*
 * Robolectric tests of the download screen. Each test stores two records: a.mp4, which points at a
 * real five-byte file and is in the state the test picks, and b.mp4, which is finished. The tests
 * cover a progress update rewriting a row and copying the finished file into the public Downloads
 * folder, and the delete button asking for confirmation only while a record is still downloading.
 */
package com.caltarex.ultraview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarex.ultraview.R;
import com.caltarex.ultraview.mvp.presenter.DownloadActivityPre;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DownloadAcivityTest {
    private ActivityController<DownloadAcivity> controller;

    @After
    public void close() {
        // Destroying the activity after each test also removes it from DownloadActivityManager.
        controller.pause().stop().destroy();
    }

    private DownloadAcivity open(int firstState) throws IOException {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp4");
        // Writes the five bytes of "video", the length checked after the copy.
        new FileWriter(video).append("video").close();
        RuntimeEnvironment.getApplication().getSharedPreferences(DownloadAcivity.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DownloadAcivity.KEY_DOWNLOAD_INFO, "[{\"downloadId\":\"1\",\"name\":\"a.mp4\",\"videoPath\":\"" + video + "\",\"downloadPercen\":40,\"downloadState\":" + firstState + "},"
                        + "{\"downloadId\":\"2\",\"name\":\"b.mp4\",\"videoPath\":\"/none\",\"downloadPercen\":100,\"downloadState\":2}]").commit();
        controller = Robolectric.buildActivity(DownloadAcivity.class).setup();
        return controller.get();
    }

    private String row(DownloadAcivity activity, int position) {
        ListView list = activity.findViewById(R.id.download_list);
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void progressChangesTheRowAndStateTwoCopiesToDownloads() throws Exception {
        DownloadAcivity activity = open(1);
        assertEquals(2, ((ListView) activity.findViewById(R.id.download_list)).getAdapter().getCount());
        // The progress for downloadId 1 sets 100 percent and state 2, the finished state that
        // leads to the copy.
        new DownloadActivityPre(activity, activity).updatePersent(
                "{\"downloadId\":\"1\",\"downloadPercen\":100,\"downloadState\":2}");
        // Runs the main-thread work the update queued before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.mp4   100%   2", row(activity, 0));
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "UltraView/a.mp4");
        // The copy arrives later, so the loop polls up to 50 times at 20 ms, about one second,
        // while the file is missing or empty; File.length gives 0 for a missing file.
        for (int i = 0; i < 50 && copy.length() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(5, copy.length());
    }

    @Test
    public void deleteAsksFirstWhileARecordDownloads() throws IOException {
        DownloadAcivity activity = open(1);
        activity.findViewById(R.id.download_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and keeps both records.
        dialog.findViewById(R.id.download_clear_sure_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, activity.getInfoList().size());
        activity.findViewById(R.id.download_delete).performClick();
        // Ok is clicked through the dialog captured on the first press.
        dialog.findViewById(R.id.download_clear_sure_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getInfoList().isEmpty());
        assertNull(activity.getSharedPreferences(DownloadAcivity.SP_NAME, Context.MODE_PRIVATE).getString(DownloadAcivity.KEY_DOWNLOAD_INFO, null));
    }

    @Test
    public void deleteClearsAtOnceWhenNothingDownloads() throws IOException {
        DownloadAcivity activity = open(2);
        activity.findViewById(R.id.download_delete).performClick();
        // With every record in state 2 no dialog appears and the list empties at once. A second
        // press on the empty list shows no dialog either.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.getInfoList().isEmpty());
        activity.findViewById(R.id.download_delete).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
