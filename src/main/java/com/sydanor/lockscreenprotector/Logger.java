/*
 * Writes each message to the Android debug log under one fixed tag.
 */
package com.sydanor.lockscreenprotector;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void log(final String message) {
        Log.d(TAG, message);
    }
}
