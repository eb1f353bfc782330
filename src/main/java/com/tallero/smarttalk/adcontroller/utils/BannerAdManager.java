/*
 * Fills one container of one activity with a banner placeholder and reports through a main-thread
 * handler, as AdController does. Each load clears the container first, so a repeated load replaces
 * the banner instead of stacking a second one. onDestroy drops pending posts, so the listener is
 * not called after that.
 */
package com.tallero.smarttalk.adcontroller.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.tallero.smarttalk.adcontroller.AdController;
import com.tallero.smarttalk.adcontroller.BannerLoadListener;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: it puts the plain AD
 * placeholder into the container, or fails while the ad SDK has no app id.
 */
public class BannerAdManager {
    private final Activity activity;
    private final ViewGroup container;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BannerAdManager(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * @param heightDp the banner's height in dp
     */
    public void loadExpressAd(String adId, int widthPx, int heightDp, BannerLoadListener listener) {
        if (!AdController.getInstance().hasAppId()) {
            handler.post(listener::onLoadError);
            return;
        }
        container.removeAllViews();
        // Converts dp to pixels by screen density and truncates; for example, 50 dp at density
        // 2.75 gives 137.5, which becomes 137 px.
        int heightPx = (int) (heightDp * activity.getResources().getDisplayMetrics().density);
        // widthPx is used exactly as given, so callers must pass pixels, such as the value from
        // UIUtils.getScreenWidthInPx.
        container.addView(AdController.placeholder(activity), widthPx, heightPx);
        handler.post(listener::onLoadFinish);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        container.removeAllViews();
    }
}
