// Stand-in for the umeng share SDK (com.umeng.socialize): a share's picture, by URL or by drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
