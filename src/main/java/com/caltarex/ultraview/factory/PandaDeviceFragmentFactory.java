/*
 * A static map shared by all callers, which ImageAdjustmentActivityPre.closeAllVideo empties, as
 * the tests check.
 */
package com.caltarex.ultraview.factory;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Cache of the device screens' fragments, by position.
 */
public class PandaDeviceFragmentFactory {
    public static HashMap<Integer, Fragment> mCacheFramgents = new HashMap<>();
}
