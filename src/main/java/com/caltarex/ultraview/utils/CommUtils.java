/*
 * Holds one Gson that every parse reuses, including parses on library threads in DeviceManager. A
 * Gson instance may be shared across threads. The class also stores a background flag.
 */
package com.caltarex.ultraview.utils;

import com.google.gson.Gson;

public class CommUtils {
    private static final CommUtils instance = new CommUtils();
    private final Gson gson = new Gson();
    private boolean isInbackGround;

    public static CommUtils getInstant() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public void setInbackGround(boolean inbackGround) {
        isInbackGround = inbackGround;
    }
}
