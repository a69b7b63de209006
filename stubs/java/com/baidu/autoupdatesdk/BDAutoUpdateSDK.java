// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk): there is never an update.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
    public static void silenceUpdateAction(Context context) {
    }
}
