/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package com.tallero.smarttalk.utils;

import android.widget.Toast;

import com.tallero.smarttalk.App;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(App.getIntance(), msg, Toast.LENGTH_SHORT).show();
    }
}
