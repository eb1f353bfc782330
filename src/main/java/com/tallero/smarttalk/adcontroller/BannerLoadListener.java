/*
 * BannerAdManager posts exactly one of these per load, on the main thread.
 */
package com.tallero.smarttalk.adcontroller;

/**
 * Told when a banner ad has loaded, or failed to load.
 */
public interface BannerLoadListener {
    void onLoadFinish();

    void onLoadError();
}
