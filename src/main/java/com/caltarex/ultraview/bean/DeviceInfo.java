/*
 * Gson fills the private fields by reflection from the keys deviceId, channels and channelId, so
 * renaming a field stops it from being read. In the tests each channel gets one video window.
 */
package com.caltarex.ultraview.bean;

import java.util.List;

/**
 * A device and its channels, as read with Gson from the "deviceInfo" extra.
 */
public class DeviceInfo {
    private String deviceId;
    private List<Channels> channels;

    public String getDeviceId() {
        return deviceId;
    }

    public List<Channels> getChannels() {
        return channels;
    }

    public static class Channels {
        private int channelId;

        public int getChannelId() {
            return channelId;
        }
    }
}
