/*
 * Robolectric tests of the image adjustment screen over three channel windows. Parameters written
 * through DeviceManager are read back through it, after ShadowDeviceManager.reset at the start of
 * each test. Each test opens the screen and lets its pool and delayed UI work finish through
 * settle. It then drives the screen by swipes, slider touches, clicks, device events or direct
 * presenter calls, and checks the window status, slider values and stored parameter strings.
 */
package com.caltarex.ultraview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltarex.ultraview.R;
import com.caltarex.ultraview.activity.ActivityManager.ImageAdjustmentActivityManager;
import com.caltarex.ultraview.base.MyApplication;
import com.caltarex.ultraview.bean.DeviceInfo;
import com.caltarex.ultraview.factory.PandaDeviceFragmentFactory;
import com.caltarex.ultraview.mvp.presenter.ImageAdjustmentActivityPre;
import com.caltarex.ultraview.nativeFuntion.DeviceManager;
import com.caltarex.ultraview.stubs.ShadowDeviceManager;
import com.caltarex.ultraview.utils.CommUtils;
import com.caltarex.ultraview.view.PandaGridViewPager;
import com.caltarex.ultraview.view.PandaVideoWindow;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageAdjustmentActivityTest {
    /**
     * Device A has channels 0 and 1, and B has channel 0. That gives three windows bound to A/0,
     * A/1 and B/0, and the page label counts two devices.
     */
    static final String DEVICES = "[{\"deviceId\":\"A\",\"channels\":[{\"channelId\":0},{\"channelId\":1}]},"
            + "{\"deviceId\":\"B\",\"channels\":[{\"channelId\":0}]}]";
    /**
     * A separate DeviceManager, used only to write and read stored parameters by device and
     * channel.
     */
    private final DeviceManager device = new DeviceManager();
    private ActivityController<ImageAdjustmentActivity> controller;
    private ImageAdjustmentActivity activity;
    private PandaGridViewPager pager;

    @Before
    public void open() {
        // The reset comes before the build because setup already opens the first window and reads
        // its parameters.
        ShadowDeviceManager.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageAdjustmentActivity.class).putExtra("deviceInfo", DEVICES);
        // setup runs create, start and resume, and the focus is then given as it would be on a
        // device.
        controller = Robolectric.buildActivity(ImageAdjustmentActivity.class, intent).setup().windowFocusChanged(true);
        activity = controller.get();
        pager = activity.findViewById(R.id.image_adjustment_scroll_view);
        // Without this, the first window's open and parameter read might not yet have reached the
        // UI.
        settle();
    }

    @After
    public void close() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Lets the pool's work and the posted (and 100 ms delayed) UI work run. */
    static void settle() {
        // Six rounds of 30 ms real sleep let the pool threads run. Each is followed by 150 ms of
        // main-looper time, longer than the 100 ms delay, so a delayed post lands within one
        // round; that is 900 ms of looper time in all.
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    private PandaVideoWindow window(int k) {
        return (PandaVideoWindow) pager.getChildAt(k);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SeekBar slider(int id) {
        return activity.findViewById(id);
    }

    /**
     * Down at x 250 and up at 50 is a leftward drag of 200 pixels, past the touch slop, so the
     * pager moves exactly one page forward.
     */
    private void swipeLeft() {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 50, 0));
        settle();
    }

    private String stored(String deviceId, int channelId) {
        return device.getSensorParam(deviceId, channelId);
    }

    @Test
    public void opensAWindowPerChannelAndPlaysTheFirst() {
        assertEquals("Image Adjustment", text(R.id.image_adjustment_name));
        assertEquals("Reset", text(R.id.image_adjustment_reset));
        // "1/2" marks the first of the two devices.
        assertEquals("1/2", text(R.id.image_adjustment_device_channel));
        assertEquals(3, pager.getChildCount());
        String[] bound = {"A/0", "A/1", "B/0"};
        for (int k = 0; k < 3; k++) {
            assertEquals(bound[k], window(k).getDeviceId() + "/" + window(k).getChannelId());
        }
        // Only the first window is opened; the second stays at 11, never opened.
        assertEquals(13, window(0).getVideoStatus());
        assertEquals(11, window(1).getVideoStatus());
        assertEquals("50", text(R.id.image_adjustment_brightness_sb_value));
    }

    @Test
    public void swipeSelectsThePageAndTheLabelStopsAtTheDeviceCount() {
        swipeLeft();
        assertEquals("2/2", text(R.id.image_adjustment_device_channel));
        // Leaving page 0 stops its window with 15, and the window on the new page plays with 13.
        assertEquals(15, window(0).getVideoStatus());
        assertEquals(13, window(1).getVideoStatus());
        swipeLeft();
        assertEquals("2/2", text(R.id.image_adjustment_device_channel));
        // The second swipe stops A/1 and plays B/0, while the label still reads "2/2".
        assertEquals(15, window(1).getVideoStatus());
        assertEquals(13, window(2).getVideoStatus());
    }

    @Test
    public void releasedSliderGoesToTheCurrentChannel() {
        swipeLeft();
        SeekBar contrast = slider(R.id.image_adjustment_contrast_sb);
        // Aims at 70 percent of the track between the paddings, which gives progress 70.
        float x = contrast.getPaddingLeft() + 0.7f * (contrast.getWidth() - contrast.getPaddingLeft() - contrast.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        contrast.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        contrast.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("70", text(R.id.image_adjustment_contrast_sb_value));
        // After the release the full set of four pairs is stored for channel 1 of A, the window on
        // the current page, with contrast in the second pair. A/0 keeps 50 in every pair.
        assertEquals("{\"channel_id\":1,\"param\":\"(34,50)(2353,70)(2337,50)(2321,50)\"}", stored("A", 1));
        assertEquals("{\"channel_id\":0,\"param\":\"(34,50)(2353,50)(2337,50)(2321,50)\"}", stored("A", 0));
    }

    @Test
    public void resetSendsOnlyTheShownParameters() {
        // Presets A/0 with signed values for the first two pairs.
        device.setSensorParam("A", "{\"channel_id\":0,\"param\":\"(34,+10)(2353,+20)\"}");
        slider(R.id.image_adjustment_brightness_sb).setProgress(10);
        // Hiding contrast leaves its pair out of what reset sends: the stored contrast stays 20,
        // while the three shown parameters become 50.
        activity.hideContrast();
        activity.findViewById(R.id.image_adjustment_reset).performClick();
        assertEquals("{\"channel_id\":0,\"param\":\"(34,50)(2353,20)(2337,50)(2321,50)\"}", stored("A", 0));
        // The brightness slider, moved to 10, is back at 50.
        assertEquals(50, slider(R.id.image_adjustment_brightness_sb).getProgress());

        // With every control hidden the device can't read the empty param, so nothing moves.
        activity.hideBrightness();
        activity.hideSaturation();
        activity.hideSharpness();
        slider(R.id.image_adjustment_brightness_sb).setProgress(10);
        activity.findViewById(R.id.image_adjustment_reset).performClick();
        assertEquals(10, slider(R.id.image_adjustment_brightness_sb).getProgress());
    }

    @Test
    public void deviceEventReachesItsWindowAndLoadsTheParameters() {
        // Result 3 stops only the matching window B/0 at index 2, while A/0 keeps playing, so
        // events go by device and channel.
        DeviceManager.onDeviceEvent("{\"deviceID\":\"B\",\"channelID\":0,\"returnResult\":3}");
        assertEquals(15, window(2).getVideoStatus());
        assertEquals(13, window(0).getVideoStatus());

        // These values read back as 11, 22, 33 and 44, in the order brightness, contrast,
        // saturation and sharpness.
        device.setSensorParam("A", "{\"channel_id\":0,\"param\":\"(34,+11)(2353,+22)(2337,+33)(2321,+44)\"}");
        // Result 100 for A/0 makes the screen re-read that channel's parameters, and settle lets
        // the read reach the sliders.
        DeviceManager.onDeviceEvent("{\"deviceID\":\"A\",\"channelID\":0,\"returnResult\":100}");
        settle();
        assertEquals(11, slider(R.id.image_adjustment_brightness_sb).getProgress());
        assertEquals(22, slider(R.id.image_adjustment_contrast_sb).getProgress());
        assertEquals(33, slider(R.id.image_adjustment_saturation_sb).getProgress());
        assertEquals(44, slider(R.id.image_adjustment_acuteness_sb).getProgress());
    }

    @Test
    public void readParametersHideWhatTheDeviceLacks() {
        // A one-element array, so the anonymous window reads a reply that the test later changes.
        final String[] reply = {"{\"channel_id\":0,\"param\":\"(34,60)(2337,40)\"}"};
        PandaGridViewPager single = new PandaGridViewPager(activity, null);
        // A separate pager with one window whose getSensorParam returns the reply without calling
        // the device library.
        single.addView(new PandaVideoWindow(activity) {
            @Override
            public String getSensorParam() {
                return reply[0];
            }
        });
        ImageAdjustmentActivityPre presenter = new ImageAdjustmentActivityPre(activity, activity);
        // The reply names only the first and third codes, so contrast and sharpness hide,
        // brightness shows 60 and saturation shows 40.
        presenter.getSensorParam(activity, single, 0);
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_adjustment_brightness_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_adjustment_contrast_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_adjustment_acuteness_layout).getVisibility());
        assertEquals(60, slider(R.id.image_adjustment_brightness_sb).getProgress());
        assertEquals(40, slider(R.id.image_adjustment_saturation_sb).getProgress());

        // An empty reply puts the sliders back at 50, including contrast even though its row is
        // hidden.
        reply[0] = "";
        presenter.getSensorParam(activity, single, 0);
        settle();
        assertEquals(50, slider(R.id.image_adjustment_brightness_sb).getProgress());
        assertEquals(50, slider(R.id.image_adjustment_contrast_sb).getProgress());
    }

    @Test
    public void pauseStopsResumeReopensBackAndDestroyClose() {
        // Pause stops the playing window, and resume reopens it.
        controller.pause();
        assertEquals(15, window(0).getVideoStatus());
        controller.resume();
        assertEquals(13, window(0).getVideoStatus());
        // Back finishes the activity, and destroying it leaves the manager's list empty.
        activity.findViewById(R.id.image_adjustment_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(ImageAdjustmentActivityManager.getInstance().getImageAdjustmentActivitys().isEmpty());
    }

    @Test
    public void presenterClosesPadsSavesAndMapsRanges() {
        ImageAdjustmentActivityPre presenter = new ImageAdjustmentActivityPre(activity, activity);
        // Both the start flag and the fragment cache are seeded here, so the assertion shows that
        // closeAllVideo clears each of them.
        MyApplication.isStartActivity = true;
        PandaDeviceFragmentFactory.mCacheFramgents.put(0, new Fragment());
        presenter.closeAllVideo(pager);
        assertTrue(!MyApplication.isStartActivity && PandaDeviceFragmentFactory.mCacheFramgents.isEmpty());

        List<DeviceInfo> devices = CommUtils.getInstant().getGson().fromJson(DEVICES, new TypeToken<List<DeviceInfo>>() {
        }.getType());
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // In portrait, window 1's top padding equals one child's width divided by 6, and it is
        // above zero.
        presenter.onConfigurationChanged(config, pager, devices);
        assertEquals(pager.getViewChildWidth() / 6, window(1).getPaddingTop());
        assertTrue(window(1).getPaddingTop() > 0);
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape with one device keeps the top padding, and landscape with both devices gives a
        // bottom padding of 0.
        presenter.onConfigurationChanged(config, pager, devices.subList(0, 1));
        assertTrue(window(1).getPaddingTop() > 0);
        presenter.onConfigurationChanged(config, pager, devices);
        assertEquals(0, window(1).getPaddingBottom());

        // Index 2 is the B/0 window, and the four values fill the pairs in order.
        presenter.saveImageAdjustParam(pager, 2, 10, 20, 30, 40);
        assertEquals("{\"channel_id\":0,\"param\":\"(34,10)(2353,20)(2337,30)(2321,40)\"}", stored("B", 0));
        // range turns 50 into 1.0 for a target span of 0 to 2.
        assertEquals(1.0f, presenter.range(50, 0, 2), 0f);
    }
}
