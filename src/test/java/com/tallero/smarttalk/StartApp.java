/*
 * Launches the start screen the way the launcher does on a fresh install and prints every visible
 * non-empty text, first of the screen and then of each dialog still showing. Views are walked
 * depth-first in child order, and hidden subtrees are skipped.
 */
package com.tallero.smarttalk;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallero.smarttalk.ui.activity.login.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the API stand-in, launches StartActivity as the launcher
 * does on a fresh install, and prints the texts that the screen shows.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        // No preferences are set beforehand, so the screen behaves as on a first launch.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // Dialogs have their own windows, so they are printed apart from the activity's decor
        // view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out, so only shown strings are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Recursion in child order prints texts top-down in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
