// Stand-in for the umeng share SDK's WeChat part (com.umeng.weixin): the activity that WeChat returns to
// after a share or sign-in. No WeChat app is reached, so it has nothing to hand on and closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
