package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for the v2 dialog library's CustomDialog, which no registry serves: a dialog of the
 * given layout, handed to the caller to bind before it shows.
 */
public class CustomDialog {
    private final Dialog dialog;

    private CustomDialog(Context context) {
        dialog = new Dialog(context);
    }

    public static CustomDialog show(Context context, int layoutResId, BindView bindView) {
        CustomDialog customDialog = new CustomDialog(context);
        View rootView = LayoutInflater.from(context).inflate(layoutResId, null);
        bindView.onBind(customDialog, rootView);
        customDialog.dialog.setContentView(rootView);
        customDialog.dialog.show();
        return customDialog;
    }

    /**
     * False keeps the dialog open on back and on a tap outside it.
     */
    public CustomDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public void doDismiss() {
        dialog.dismiss();
    }

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }
}
