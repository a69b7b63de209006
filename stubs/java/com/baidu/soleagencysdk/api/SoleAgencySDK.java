// Stand-in for the Baidu store check SDK (com.baidu.soleagencysdk): the check finds nothing to do and
// completes at once.
package com.baidu.soleagencysdk.api;

import android.app.Activity;

public class SoleAgencySDK {
    public static void startToCheckShouzhu(Activity activity, CheckCompletion completion) {
        completion.checkDidComplete();
    }
}
