// Stand-in for the umeng share SDK (com.umeng.socialize): sign-in options; the stand-in has none to apply.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
