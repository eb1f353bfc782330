/*
 * AdController posts exactly one of these per showSplashAd call, on the main thread.
 */
package com.tallero.smarttalk.adcontroller;

/**
 * Told when the splash ad has finished showing, or could not be shown.
 */
public interface SplashLoadListener {
    void onLoadFinish();

    void onLoadError();
}
