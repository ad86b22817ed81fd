/*
 * Shows a short text message on the given context, short by default or for as long as the caller's
 * duration asks.
 */
package com.solletix.adtools;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper. duration is Toast's: 0 short, 1 long.
 */
public class TToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
