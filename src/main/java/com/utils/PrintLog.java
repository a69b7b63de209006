/*
 * Logs debug messages under one fixed tag. String.valueOf turns a null message into the text
 * "null" instead of throwing.
 */
package com.utils;

import android.util.Log;

public class PrintLog {
    private static final String TAG = "PrintLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
