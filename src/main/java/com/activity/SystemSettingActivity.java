/*
 * Settings screen that binds a push switch to the stored needPush flag and wires four rows. The
 * cache row empties both cache directories and reports the freed size in a popup, and the other
 * three rows start the help, feedback and about screens. The switch writes "1" or "0" on every
 * change, and the flag is read only once, in onCreate.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.utils.SharedPreferenceUtil;
import com.widget.popupwindow.CleanCachePopup;

import java.io.File;
import java.util.Locale;

import tv.vellalio.app.R;

/**
 * 系统设置: 消息推送开关、清除缓存、使用帮助、意见反馈、关于
 */
public class SystemSettingActivity extends TitleBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("设置");
        setContentView(R.layout.activity_system_setting);
        // The switch starts on for any stored needPush other than exactly "0", including no stored
        // value at all.
        SwitchCompat pushSwitch = (SwitchCompat) findViewById(R.id.sc_system_setting_push);
        //needPush 为 "0" 时关闭推送, MainActivity 启动时据此注册或注销推送
        pushSwitch.setChecked(!TextUtils.equals(SharedPreferenceUtil.getString("needPush"), "0"));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtil.setString("needPush", isChecked ? "1" : "0");
            }
        });
        findViewById(R.id.ll_system_setting_clean_cache).setOnClickListener(this);
        findViewById(R.id.ll_system_setting_help).setOnClickListener(this);
        findViewById(R.id.ll_system_setting_feedback).setOnClickListener(this);
        findViewById(R.id.ll_system_setting_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_system_setting_clean_cache:
                // getExternalCacheDir can return null, and cleanDir counts that as 0 bytes.
                // Example: 1,572,864 bytes freed gives 1572864 / 1024 / 1024 = 1.50, shown as
                // 已清除缓存 1.50MB.
                long size = cleanDir(getCacheDir()) + cleanDir(getExternalCacheDir());
                new CleanCachePopup(mContext, String.format(Locale.CHINA, "已清除缓存 %.2fMB", size / 1024f / 1024f))
                        .showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_system_setting_help:
                startActivity(new Intent(mContext, UsingHelpActivity.class));
                break;
            case R.id.ll_system_setting_feedback:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.ll_system_setting_about:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
        }
    }

    /**
     * 删除目录下的所有文件, 返回删除的字节数
     */
    private long cleanDir(File dir) {
        // Subdirectories are emptied first, so they are empty when File.delete is called on them,
        // since delete does not remove a non-empty directory. The directory passed in is kept and
        // only its contents go. A null directory or a null listing returns 0.
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Each file's length is read before it is deleted, so the total reflects sizes at
                // listing time.
                size += file.isDirectory() ? cleanDir(file) : file.length();
                file.delete();
            }
        }
        return size;
    }
}
