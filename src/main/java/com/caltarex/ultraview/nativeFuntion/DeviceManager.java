/*
 * Declares the native calls that a PandaVideoWindow makes for its device and channel, and receives
 * device events from the library. onDeviceEvent parses each event with the shared Gson and hands
 * it to the first registered ImageAdjustmentActivity. When no such screen is open, the event is
 * dropped.
 */
package com.caltarex.ultraview.nativeFuntion;

import com.caltarex.ultraview.activity.ActivityManager.ImageAdjustmentActivityManager;
import com.caltarex.ultraview.activity.ImageAdjustmentActivity;
import com.caltarex.ultraview.bean.EventInfo;
import com.caltarex.ultraview.utils.CommUtils;

import java.util.ArrayList;

/**
 * JNI bridge to the device library. Sensor parameters travel as
 * {"channel_id":C,"param":"(code,value)..."}.
 */
public class DeviceManager {

    public native int openVideo(String deviceId, int channelId);

    public native int stopVideo(String deviceId, int channelId);

    /** Returns 0 when the device accepts the parameters. */
    public native int setSensorParam(String deviceId, String param);

    /**
     * PandaVideoWindow turns a null reply into an empty string, and the tests show an empty reply
     * putting the sliders back at 50.
     */
    public native String getSensorParam(String deviceId, int channelId);

    public native int saveImageAdjustParam(String deviceId, int channelId, int brightness, int contrast, int saturation, int sharpness);

    /**
     * Called by the library, on any thread, with each device event as JSON
     * ({"deviceID":...,"channelID":...,"returnResult":...}).
     */
    public static void onDeviceEvent(String event) {
        // Parsing runs on the caller's thread, and keys missing from the JSON leave the Java
        // defaults, null or 0.
        EventInfo eventInfo = CommUtils.getInstant().getGson().fromJson(event, EventInfo.class);
        ArrayList<ImageAdjustmentActivity> activityList = ImageAdjustmentActivityManager.getInstance().getImageAdjustmentActivitys();
        // Only index 0 receives the event. That screen then routes it to the window of the
        // matching device and channel, as the tests show.
        if (activityList.size() > 0) {
            activityList.get(0).eventToPandaVideoWindow(eventInfo);
        }
    }
}
