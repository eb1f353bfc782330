/*
 * Holds the ad app id in one shared instance and answers ad requests with placeholder views.
 * Listeners are always called through a main-looper handler, never inside the request call itself,
 * so a caller may finish its setup after asking. hasAppId gates everything: with a null or empty
 * id the splash fails, the full ad does nothing, and BannerAdManager also fails.
 */
package com.tallero.smarttalk.adcontroller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, which is not rebuilt here. Every ad is a plain placeholder,
 * a solid shape with the word AD, and the caller's listener is told as the SDK would tell it. An ad
 * asked for before init gave it an app id fails.
 */
public class AdController {
    /**
     * How long the splash placeholder shows before the splash is done.
     */
    public static final long SPLASH_MILLIS = 2000;

    private static final AdController instance = new AdController();
    /**
     * Bound to the main looper, so posted listener calls run on the UI thread whatever thread made
     * the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;

    public static AdController getInstance() {
        return instance;
    }

    public void init(String appId) {
        // Called from App.initThreeSDK. Until then appId is null, and an empty stored id also
        // keeps ads off.
        this.appId = appId;
    }

    public boolean hasAppId() {
        return !TextUtils.isEmpty(appId);
    }

    public void showSplashAd(Activity activity, String adId, ViewGroup container, SplashLoadListener listener) {
        if (!hasAppId()) {
            handler.post(listener::onLoadError);
            return;
        }
        container.addView(placeholder(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The splash ends SPLASH_MILLIS after the placeholder is added, so a 2000 ms value means
        // onLoadFinish runs two seconds later on the main thread.
        handler.postDelayed(listener::onLoadFinish, SPLASH_MILLIS);
    }

    /**
     * Shows the full-screen placeholder in a dialog that a tap closes.
     */
    public void showFullAd(Activity activity, String adId) {
        if (!hasAppId()) return;
        Dialog dialog = new Dialog(activity);
        TextView ad = placeholder(activity);
        ad.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /**
     * Builds a new view on every call. Each container therefore gets its own instance, since a
     * view can have only one parent.
     */
    public static TextView placeholder(Context context) {
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextSize(24);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        return ad;
    }
}
