/*
 * Gson maps the JSON keys deviceID, channelID and returnResult straight onto these fields.
 * PandaVideoWindow treats returnResult 100 as playing and every other value as stopped.
 */
package com.caltarex.ultraview.bean;

/**
 * An event of one device channel, as the device library reports it in JSON.
 */
public class EventInfo {
    private String deviceID;
    private int channelID;
    private int returnResult;

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public int getReturnResult() {
        return returnResult;
    }
}
