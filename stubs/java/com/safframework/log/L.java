// Stand-in for saf-log (com.safframework.log): debug logging through android.util.Log.
package com.safframework.log;

import android.util.Log;

public final class L {
    private static final String TAG = "SAF_L";

    private L() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
