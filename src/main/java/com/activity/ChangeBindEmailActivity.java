/*
 * Shows the email-binding layout under the title "邮箱绑定"; the screen has no logic of its own.
 */
package com.activity;

import android.os.Bundle;

import tv.vellalio.app.R;

public class ChangeBindEmailActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_email);
        setTitleBarText("邮箱绑定");
    }
}
