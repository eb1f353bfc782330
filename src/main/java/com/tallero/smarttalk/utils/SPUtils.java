/*
 * Reads and writes one private preferences file of the application context. The value's runtime
 * type, or the default's, chooses between the boolean and string accessors, and every non-boolean
 * value is kept as its string form.
 */
package com.tallero.smarttalk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallero.smarttalk.App;

/**
 * Stores settings in the app's shared preferences: booleans and strings. A boolean default reads
 * a boolean.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        return App.getIntance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Anything that is not a Boolean is saved through toString, so an Integer 1 is read back
        // as the string "1".
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getParam right after sees the new value.
        editor.apply();
    }

    public static Object getParam(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        // A Boolean default reads the key as a boolean. A key that was saved as a string then
        // makes SharedPreferences throw ClassCastException, and the reverse holds for string
        // reads.
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        // The cast throws ClassCastException for any default that is neither Boolean nor String,
        // for example an Integer.
        return sp.getString(key, (String) defaultValue);
    }
}
