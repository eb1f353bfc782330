/*
 * Reads through the App instance, so both methods need App.onCreate to have run first.
 */
package com.tallero.smarttalk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tallero.smarttalk.App;

/**
 * The app's label and the meta-data values of its manifest.
 */
public class AppInfoUtils {

    /**
     * The manifest meta-data value under key, or null when it is missing.
     */
    public static String metadata(String key) {
        try {
            ApplicationInfo info = App.getIntance().getPackageManager()
                    .getApplicationInfo(App.getIntance().getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Values that are not strings are turned into text; for example, a number in the
            // manifest comes back as its decimal string.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName() {
        // Loads the label set in the manifest, whether it is a resource or a plain string.
        return App.getIntance().getApplicationInfo().loadLabel(App.getIntance().getPackageManager()).toString();
    }
}
