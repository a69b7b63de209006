/*
 * Adds no code of its own; all behavior comes from Umeng's WBShareCallBackActivity.
 */
package tv.vellalio.app;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
