/*
 * Shows a fixed help screen: sets the title bar text, then inflates the help layout as the
 * content.
 */
package com.activity;

import android.os.Bundle;

import tv.vellalio.app.R;

public class UsingHelpActivity extends TitleBarActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleBarText("使用帮助");
        setContentView(R.layout.activity_using_help);
    }

}
