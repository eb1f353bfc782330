/*
 * Sends debug messages to logcat, all under one fixed tag.
 */
package com.tallero.smarttalk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "smarttalk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
