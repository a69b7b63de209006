/*
 * Compresses a bitmap to JPEG at quality 90 in memory and returns the bytes as one Base64 line,
 * since NO_WRAP leaves out line breaks.
 */
package com.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * 图片压缩为 JPEG 后转为 Base64 字符串
     */
    public static String toBase64String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
