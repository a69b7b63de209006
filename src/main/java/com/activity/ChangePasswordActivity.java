/*
 * Hosts the password-change flow in a single fragment container. When the launching intent's
 * "type" extra equals "change", it shows a SettingOldNewPswFragment with empty phone and captcha
 * arguments; otherwise it shows the phone-verification fragment. The back key first calls
 * onFinish() on that fragment's getMyCount() object, if there is one, and then closes the
 * activity.
 */
package com.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.quarevex.SettingOldNewPswFragment;
import com.quarevex.VerifyPhoneFragment;

import tv.vellalio.app.R;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private VerifyPhoneFragment verifyPhoneFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        verifyPhoneFragment = new VerifyPhoneFragment();
        fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // getStringExtra returns null when the extra is absent, so this comparison needs the
        // launching intent to carry "type". Only the exact value "change" skips phone
        // verification.
        if (getIntent().getStringExtra("type").equals("change")) {
            SettingOldNewPswFragment settingOldNewPswFragment = new SettingOldNewPswFragment();
            Bundle bundle = new Bundle();
            // Both arguments are empty strings on this path, because no verification fragment runs
            // before this one.
            bundle.putString("userPhone", "");
            bundle.putString("captcha", "");
            settingOldNewPswFragment.setArguments(bundle);
            ft.add(R.id.change_password_fragment, settingOldNewPswFragment);
        } else {
            ft.add(R.id.change_password_fragment, verifyPhoneFragment);
        }
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // verifyPhoneFragment is created even on the change path, where it is never added, so
            // getMyCount() is checked for null before its onFinish() is called by hand.
            if (verifyPhoneFragment.getMyCount() != null) {
                verifyPhoneFragment.getMyCount().onFinish();
            }
            finish();
        } else {
            // Only the back key is handled here; every other key goes to the default handling.
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

}
