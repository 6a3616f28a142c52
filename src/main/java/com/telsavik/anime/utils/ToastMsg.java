package com.telsavik.anime.utils;

import android.content.Context;

/**
 * Shows a short toast from a text or a string resource.
 */
public class ToastMsg {

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void Toast(Context context, int message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
