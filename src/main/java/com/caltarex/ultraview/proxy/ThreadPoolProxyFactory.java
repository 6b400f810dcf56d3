/*
 * Lazily creates one pool of three threads and returns the same instance on every call. The method
 * is synchronized so that simultaneous first calls cannot build two pools.
 */
package com.caltarex.ultraview.proxy;

public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy mNormalPoolProxy;

    /**
     * The pool shared by the screens and presenters.
     */
    public static synchronized ThreadPoolProxy createNormalPoolProxy() {
        if (mNormalPoolProxy == null) {
            mNormalPoolProxy = new ThreadPoolProxy(3);
        }
        return mNormalPoolProxy;
    }
}
