/*
 * Robolectric tests of InsightActivity: each builds the activity with open, passing a JSON device
 * list in the deviceInfo extra, then polls the grid pager with awaitAll until every
 * VideoPlayWindow child reports one status. open first clears ShadowDeviceManager, whose
 * per-channel parameters are static and would otherwise carry over from an earlier test. One test
 * checks that the activity requests portrait orientation and binds its windows to device/channel
 * pairs in order. The other checks that pausing takes the window from status 13 to 15.
 */
package com.caltarex.ultraview.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.caltarex.ultraview.R;
import com.caltarex.ultraview.stubs.ShadowDeviceManager;
import com.caltarex.ultraview.view.PandaGridViewPager;
import com.caltarex.ultraview.view.VideoPlayWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InsightActivityTest {

    private ActivityController<InsightActivity> open(String devices) {
        ShadowDeviceManager.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsightActivity.class).putExtra("deviceInfo", devices);
        // setup() drives the activity through create, start and resume, so its windows exist by
        // the time the controller is returned.
        return Robolectric.buildActivity(InsightActivity.class, intent).setup();
    }

    /** Waits, a second per channel, until every window of the pager has the given status. */
    private PandaGridViewPager awaitAll(InsightActivity activity, int status) throws InterruptedException {
        PandaGridViewPager pager = activity.findViewById(R.id.insight_grid_view_pager);
        // The loop runs at most 100 rounds of 50 ms, about five seconds in all. On timeout it
        // still returns the pager, so the caller's assertions report the failure.
        for (int i = 0; i < 100; i++) {
            // Idling the main looper runs any work posted to the main thread before the windows
            // are counted.
            shadowOf(Looper.getMainLooper()).idle();
            int done = 0;
            for (int k = 0; k < pager.getChildCount(); k++) {
                done += ((VideoPlayWindow) pager.getChildAt(k)).getVideoStatus() == status ? 1 : 0;
            }
            // With no children, done and the child count are both 0, so the loop stops at once.
            if (done == pager.getChildCount()) {
                break;
            }
            // The sleep gives other threads time to make progress before the next idle and count.
            Thread.sleep(50);
        }
        return pager;
    }

    @Test
    public void opensEveryChannelOneByOneInPortrait() throws Exception {
        InsightActivity activity = open(ImageAdjustmentActivityTest.DEVICES).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        PandaGridViewPager pager = awaitAll(activity, 13);
        assertEquals(3, pager.getChildCount());
        // These are the expected deviceId/channelId pairs in child order; for example, child 1
        // must show device A, channel 1.
        String[] bound = {"A/0", "A/1", "B/0"};
        for (int k = 0; k < 3; k++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(k);
            assertEquals(13, window.getVideoStatus());
            assertEquals(bound[k], window.getDeviceId() + "/" + window.getChannelId());
        }
    }

    @Test
    public void pauseStopsEveryWindow() throws Exception {
        // The device list holds a single device with one channel, so the only window checked is
        // child 0.
        ActivityController<InsightActivity> controller = open("[{\"deviceId\":\"C\",\"channels\":[{\"channelId\":4}]}]");
        awaitAll(controller.get(), 13);
        // pause() takes the activity through onPause. awaitAll then waits until every window
        // reports 15.
        controller.pause();
        assertEquals(15, ((VideoPlayWindow) awaitAll(controller.get(), 15).getChildAt(0)).getVideoStatus());
    }
}
