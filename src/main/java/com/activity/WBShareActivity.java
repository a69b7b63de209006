/*
 * Adds nothing to the Umeng WBShareCallBackActivity; every behavior is inherited from it.
 */
package com.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity
{
}
