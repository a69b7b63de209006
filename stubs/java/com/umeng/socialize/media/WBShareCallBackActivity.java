// Stand-in for the umeng share SDK (com.umeng.socialize): the activity that Weibo returns to after a share.
// No Weibo app is reached, so it has nothing to hand on and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
