/*
 * Starts the app under Robolectric with ARouter ready to resolve routes. Before the real App start
 * runs, it writes the set of generated route classes into ARouter's preferences cache, marks
 * ARouter as not initialised, and empties its route storage. All of this is needed because
 * ARouter's static state lives on from one test to the next in the same JVM.
 */
package com.tallero.smarttalk;

import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The app under Robolectric. On a device ARouter finds its route table by scanning the APK's dex;
 * the JVM has none, so this fills ARouter's route cache as that scan would, and clears ARouter's
 * state of the previous test, before App.onCreate starts ARouter.
 */
public class TestApp extends App {
    /**
     * Common prefix of ARouter's generated route class names; the three names below append the
     * module-specific parts.
     */
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    @Override
    public void onCreate() {
        try {
            // The installed version is stored with the set, so the cached set matches the running
            // app.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // commit writes before it returns, so the cache is in place when super.onCreate starts
            // ARouter.
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(ROUTES + "Root$$app",
                            ROUTES + "Root$$arouterapi", ROUTES + "Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
            // Both the public facade and its internal class keep a static hasInit flag. Each new
            // App instance in the same JVM would otherwise skip initialisation.
            for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
                Field hasInit = c.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.set(null, false);
            }
            // Warehouse.clear empties the route tables that the previous test's App filled, so
            // routes are loaded again from the cache.
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (Exception e) {
            // Any reflective failure stops the app start, so a test never runs with half-reset
            // routing.
            throw new IllegalStateException(e);
        }
        // Runs last, so the real start sees the prepared cache and the cleared flags.
        super.onCreate();
    }
}
