/*
 * Drives the settings screen end to end against the backend server. One signed-in account and one
 * settings activity are used throughout, and each child screen is built from the intent the
 * settings screen started. Results are read back from shared preferences, the cache directory, the
 * store account and the seeded server data. Later steps depend on the server seed edited along the
 * way.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.BackendTestSupport;
import com.service.UpdateService;
import com.utils.SharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;
import tv.vellalio.app.R;

/** System settings: push switch, clean cache, help, feedback, about with the update the server names. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest extends BackendTestSupport {

    @Test
    public void settingsHubSwitchesCleansSendsFeedbackAndDownloadsTheUpdate() throws Exception {
        Store.Account account = signIn();
        SystemSettingActivity hub = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        hub.findViewById(R.id.sc_system_setting_push).performClick();
        // Read back straight after the click, with no wait in between.
        assertEquals("0", SharedPreferenceUtil.getString("needPush"));
        File cached = new File(hub.getCacheDir(), "img.cache");
        // An empty file is enough, because the clean-cache row must remove whatever sits in the
        // cache directory, content or not.
        new FileOutputStream(cached).close();
        hub.findViewById(R.id.ll_system_setting_clean_cache).performClick();
        assertFalse(cached.exists());
        hub.findViewById(R.id.ll_system_setting_help).performClick();
        assertEquals(UsingHelpActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        hub.findViewById(R.id.ll_system_setting_feedback).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.et_setting_feed_back)).setText("视频卡顿");
        // The counter shows the typed length, so the four characters of 视频卡顿 give "4".
        assertEquals("4", ((TextView) feedback.findViewById(R.id.tv_counter)).getText().toString());
        feedback.findViewById(R.id.tv_setting_feed_back_support).performClick();
        // Submitting goes through the server, so the test waits for the form to finish before
        // reading the account's first feedback entry.
        waitFor(feedback::isFinishing);
        assertEquals("视频卡顿", account.feedback.get(0));

        // The version check is expected to offer an update once the seed's versionid is 1.1, so
        // the seed is edited before About is opened.
        server.store.seed.getJSONObject("version").put("versionid", "1.1");
        hub.findViewById(R.id.ll_system_setting_about).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        waitFor(() -> server.store.seed.getString("about").equals(((TextView) about.findViewById(R.id.tv_about_brief)).getText().toString()));
        about.findViewById(R.id.ll_about_version_check).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts a service, not an activity, and its intent carries the
        // download address under apkUrl.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(server.baseUrl() + "/media/app-1.0.apk", download.getStringExtra("apkUrl"));
        // The service is built from that same intent and started by hand. The test then waits for
        // update.apk in the external files directory to get content, and for an activity with the
        // package-archive MIME type to be started.
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
        waitFor(() -> new File(service.getExternalFilesDir(null), "update.apk").length() > 0);
        waitFor(() -> {
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
    }
}
