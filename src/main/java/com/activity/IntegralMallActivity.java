/*
 * Shows the points mall page: it sets the integralmall_activity layout and adds no behaviour of
 * its own.
 */
package com.activity;

import android.os.Bundle;

import tv.vellalio.app.R;

/**
 * 积分商城
 *
 */
public class IntegralMallActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integralmall_activity);
    }
}
