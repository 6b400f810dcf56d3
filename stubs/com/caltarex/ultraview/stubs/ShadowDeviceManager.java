package com.caltarex.ultraview.stubs;

import com.caltarex.ultraview.nativeFuntion.DeviceManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the camera devices' native library, which can't be had here: a Robolectric shadow of
 * DeviceManager's native methods. It keeps each device channel's four sensor parameters (34
 * brightness, 2353 contrast, 2337 saturation, 2321 sharpness, each 50 at first), and reports each
 * opened video through DeviceManager's event callback.
 */
@Implements(DeviceManager.class)
public class ShadowDeviceManager {
    private static final int[] CODES = {34, 2353, 2337, 2321};
    private static final Pattern PAIR = Pattern.compile("\\((\\d+),\\+?(-?\\d+)\\)");
    private static final Map<String, Map<Integer, Integer>> params = new HashMap<>();

    /** Forgets every channel; tests call it first, as Robolectric keeps a shadow's statics. */
    public static synchronized void reset() {
        params.clear();
    }

    private static Map<Integer, Integer> channel(String deviceId, int channelId) {
        String key = deviceId + "/" + channelId;
        if (!params.containsKey(key)) {
            Map<Integer, Integer> values = new LinkedHashMap<>();
            for (int code : CODES) {
                values.put(code, 50);
            }
            params.put(key, values);
        }
        return params.get(key);
    }

    @Implementation
    protected int openVideo(String deviceId, int channelId) {
        DeviceManager.onDeviceEvent("{\"deviceID\":" + JSONObject.quote(deviceId) + ",\"channelID\":" + channelId + ",\"returnResult\":100}");
        return 0;
    }

    @Implementation
    protected int stopVideo(String deviceId, int channelId) {
        return 0;
    }

    /** Stores each readable (code,value) pair; answers -1 when the param holds none. */
    @Implementation
    protected int setSensorParam(String deviceId, String param) {
        try {
            JSONObject json = new JSONObject(param);
            Matcher pair = PAIR.matcher(json.getString("param"));
            int stored = 0;
            synchronized (ShadowDeviceManager.class) {
                Map<Integer, Integer> values = channel(deviceId, json.getInt("channel_id"));
                while (pair.find()) {
                    int code = Integer.parseInt(pair.group(1));
                    if (values.containsKey(code)) {
                        values.put(code, Integer.parseInt(pair.group(2)));
                        stored++;
                    }
                }
            }
            return stored > 0 ? 0 : -1;
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected String getSensorParam(String deviceId, int channelId) {
        StringBuilder param = new StringBuilder();
        synchronized (ShadowDeviceManager.class) {
            for (Map.Entry<Integer, Integer> value : channel(deviceId, channelId).entrySet()) {
                param.append('(').append(value.getKey()).append(',').append(value.getValue()).append(')');
            }
        }
        return "{\"channel_id\":" + channelId + ",\"param\":\"" + param + "\"}";
    }

    @Implementation
    protected int saveImageAdjustParam(String deviceId, int channelId, int brightness, int contrast, int saturation, int sharpness) {
        int[] given = {brightness, contrast, saturation, sharpness};
        synchronized (ShadowDeviceManager.class) {
            Map<Integer, Integer> values = channel(deviceId, channelId);
            for (int i = 0; i < CODES.length; i++) {
                values.put(CODES[i], given[i]);
            }
        }
        return 0;
    }
}
