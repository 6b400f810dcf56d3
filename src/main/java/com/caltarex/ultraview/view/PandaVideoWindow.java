/*
 * Binds one view to a device and channel and forwards the open, stop and sensor-parameter calls to
 * DeviceManager with that pair. The status field and the background colour always change together
 * through setVideoStatus. Opening sets playing only on a zero return, stopping always sets
 * stopped, and a device event can set either. initPlayer must run before any library call, or the
 * device id is still null.
 */
package com.caltarex.ultraview.view;

import android.content.Context;
import android.view.View;

import com.caltarex.ultraview.R;
import com.caltarex.ultraview.bean.DeviceInfo;
import com.caltarex.ultraview.bean.EventInfo;
import com.caltarex.ultraview.nativeFuntion.DeviceManager;

/**
 * The video window of one device channel. The device library draws the video; until then the
 * window is a solid placeholder whose colour tells playing from stopped.
 * Status: 11 not yet opened, 13 playing, 15 stopped.
 */
public class PandaVideoWindow extends View {
    /**
     * Each window holds its own DeviceManager, and the native calls receive the device and channel
     * as arguments every time.
     */
    private final DeviceManager deviceManager = new DeviceManager();
    private String deviceId;
    private int channelId;
    private int videoStatus = 11;

    public PandaVideoWindow(Context context) {
        super(context);
        setVideoStatus(11);
    }

    public void initPlayer(DeviceInfo deviceInfo, DeviceInfo.Channels channels) {
        deviceId = deviceInfo.getDeviceId();
        channelId = channels.getChannelId();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    protected void setVideoStatus(int status) {
        videoStatus = status;
        // Only 13 selects the playing colour, so 11, 15 and any status passed through
        // VideoPlayWindow show the stopped colour.
        setBackgroundColor(getResources().getColor(status == 13 ? R.color.video_playing : R.color.video_stopped));
    }

    public void openVideo() {
        // A non-zero return leaves the status and colour as they were, so a failed open on a new
        // window stays at 11.
        if (deviceManager.openVideo(deviceId, channelId) == 0) {
            setVideoStatus(13);
        }
    }

    public void stopVideo() {
        // The status becomes 15 whatever stopVideo returns.
        deviceManager.stopVideo(deviceId, channelId);
        setVideoStatus(15);
    }

    /**
     * The device's report: returnResult 100 means the video opened and plays.
     */
    public void ChangeVideoStatus(EventInfo eventInfo) {
        // Any other result, such as 3, gives 15.
        setVideoStatus(eventInfo.getReturnResult() == 100 ? 13 : 15);
    }

    public int setSensorParam(String param) {
        return deviceManager.setSensorParam(deviceId, param);
    }

    public String getSensorParam() {
        String result = deviceManager.getSensorParam(deviceId, channelId);
        // A null reply comes back as an empty string, so callers never receive null.
        return result == null ? "" : result;
    }

    public void saveImageAdjustParam(int brightness, int contrast, int saturation, int sharpness) {
        deviceManager.saveImageAdjustParam(deviceId, channelId, brightness, contrast, saturation, sharpness);
    }
}
