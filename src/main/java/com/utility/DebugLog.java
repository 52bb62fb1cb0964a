/*
 * Writes error logs under one fixed tag.
 */
package com.utility;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void loge(Throwable e) {
        // String.valueOf turns a null message into the text null while keeping the stack trace.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
