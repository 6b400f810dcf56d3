/*
 * Launches the adjustment, insight and download screens in turn under Robolectric and prints each
 * screen's visible view tree, one view per line with its class, resource name and shown value. The
 * screens run with their real presenters and thread pool, so settle alternates real sleeps with
 * advancing the main looper. The download records are written to preferences before that screen is
 * built, because its onCreate reads them.
 */
package com.caltarex.ultraview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltarex.ultraview.activity.DownloadAcivity;
import com.caltarex.ultraview.activity.ImageAdjustmentActivity;
import com.caltarex.ultraview.activity.InsightActivity;
import com.caltarex.ultraview.view.PandaVideoWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: launches the three screens in Robolectric, as Android would, with the README's sample
 * input, and prints what each shows. Run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Two devices with three channels in all, so the adjustment screen builds three video windows,
     * one per channel.
     */
    static final String DEVICES = "[{\"deviceId\":\"CAM-1\",\"channels\":[{\"channelId\":0},{\"channelId\":1}]},"
            + "{\"deviceId\":\"CAM-2\",\"channels\":[{\"channelId\":0}]}]";
    /**
     * One record is still downloading, at 40 percent in state 1, and one is finished, in state 2.
     */
    static final String RECORDS = "[{\"downloadId\":\"d1\",\"name\":\"garden.mp4\",\"videoPath\":\"/data/garden.mp4\",\"downloadPercen\":40,\"downloadState\":1},"
            + "{\"downloadId\":\"d2\",\"name\":\"door.mp4\",\"videoPath\":\"/data/door.mp4\",\"downloadPercen\":100,\"downloadState\":2}]";

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, and windowFocusChanged(true) then gives the window
        // focus as a device would.
        Activity adjust = Robolectric.buildActivity(ImageAdjustmentActivity.class,
                new Intent(app, ImageAdjustmentActivity.class).putExtra("deviceInfo", DEVICES)).setup().windowFocusChanged(true).get();
        settle(1);
        System.out.println("== ImageAdjustmentActivity");
        print(adjust.findViewById(android.R.id.content), "");

        Activity insight = Robolectric.buildActivity(InsightActivity.class,
                new Intent(app, InsightActivity.class).putExtra("deviceInfo", DEVICES)).setup().windowFocusChanged(true).get();
        settle(4);
        System.out.println("== InsightActivity (requested orientation " + insight.getRequestedOrientation() + ", 1 = portrait)");
        print(insight.findViewById(android.R.id.content), "");

        // commit writes synchronously, so the records are there when onCreate reads them.
        app.getSharedPreferences(DownloadAcivity.SP_NAME, Context.MODE_PRIVATE).edit().putString(DownloadAcivity.KEY_DOWNLOAD_INFO, RECORDS).commit();
        Activity download = Robolectric.buildActivity(DownloadAcivity.class).setup().windowFocusChanged(true).get();
        System.out.println("== DownloadAcivity");
        print(download.findViewById(android.R.id.content), "");
    }

    /** Lets the pool's work and the UI work that it posts run, for about the given seconds. */
    private static void settle(int seconds) throws InterruptedException {
        // Each round sleeps 200 ms of real time so the pool threads can run, then advances the
        // paused main looper by 200 ms so posted and delayed UI tasks run. settle(4) makes 20
        // rounds.
        for (int i = 0; i < seconds * 5; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void print(View view, String indent) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Ids whose top byte is 0x7f belong to the app's own resources and have an entry name.
        // Framework ids and ids from View.generateViewId print without a name.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        // Windows print their binding and status, sliders their progress, and any other TextView
        // subclass, such as a Button, its text.
        if (view instanceof PandaVideoWindow) {
            PandaVideoWindow window = (PandaVideoWindow) view;
            line += " device " + window.getDeviceId() + " channel " + window.getChannelId() + " status " + window.getVideoStatus();
        } else if (view instanceof SeekBar) {
            line += " " + ((SeekBar) view).getProgress();
        } else if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        // ListView is handled before the general ViewGroup case because its rows come from the
        // adapter, so every item prints even when no row view is attached.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
