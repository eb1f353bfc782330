package com.kongzue.dialog.v2;

/**
 * Stand-in for the v2 dialog library's settings, which no registry serves: the style of later
 * dialogs. The stand-in dialogs have one look, so the style is only kept.
 */
public class DialogSettings {
    public static int style = 0;
}
