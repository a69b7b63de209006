/*
 * An empty subclass; all behavior is inherited from Umeng's WXCallbackActivity.
 */
package tv.vellalio.app.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
