/*
 * Stores string values as UTF-8 files, one file per key, in a subfolder of the app cache
 * directory. put overwrites the key's file and getString reads it back whole. I/O errors are
 * printed and swallowed, so a failed put is silent and a failed read returns null.
 */
package com.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把字符串存到缓存目录下的 dir 文件夹中, 每个 key 一个文件
 */
public class DiskCacheManager {
    private File dir;

    public DiskCacheManager(Context context, String dir) {
        this.dir = new File(context.getCacheDir(), dir);
        // The result of mkdirs is ignored; it is false when the folder already exists.
        this.dir.mkdirs();
    }

    public void put(String key, String value) {
        try {
            // The key is used directly as the file name, so it must be a valid single file name.
            FileOutputStream out = new FileOutputStream(new File(dir, key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时返回 null
     */
    public String getString(String key) {
        File file = new File(dir, key);
        if (!file.exists())
            return null;
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file length. The loop keeps reading because one
                // read call may return fewer bytes than asked.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0)
                        break;
                    read += n;
                }
                // Only the bytes actually read are decoded, so a file that shrank during the read
                // gives a shorter string.
                return new String(bytes, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
