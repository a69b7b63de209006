/*
 * Sends MiPush-style broadcasts (ACTION_RECEIVE_MESSAGE with a MiPushMessage) to this app's
 * package, where GameMessageReceiver picks them up. It checks what tapping a notification opens.
 * With MainActivity as a running task's base, the notice opens and then MainActivity. Content that
 * is not JSON opens nothing. From a cold start, SplashActivity gets the item in a "message"
 * bundle, hands it to MainActivity, and MainActivity opens the video. A separate test checks that
 * the registration id saved in the "mipush" preferences reaches the server for the signed-in user.
 */
package com.melvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.BackendTestSupport;
import com.activity.MainActivity;
import com.activity.SplashActivity;
import com.activity.SystemInfoDetailActivity;
import com.activity.VideoPlayActivity;
import com.utils.SharedPreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;

/** MiPush as the device delivers it: broadcasts to the declared GameMessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class GameMessageReceiverTest extends BackendTestSupport {

    /** The person taps the notification of a message. */
    private static void click(String content) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the implicit broadcast to this app, so the receiver declared for the
        // action gets it.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage(content, null, null, true)));
        // Drains the main looper so the receiver's work and any activity start are done before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRegistrationIdIsSentForTheUser() throws Exception {
        Store.Account user = signIn();
        Application app = RuntimeEnvironment.getApplication();
        MiPushClient.registerPush(app, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // registerPush has stored the regId in the "mipush" preferences by the time it returns;
        // the wait then expects the server account to hold it under push-id key "1".
        String regId = app.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
        waitFor(() -> regId.equals(user.pushIds.get("1")));
    }

    @Test
    public void aClickWhileRunningOpensTheNoticeOverMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // Fakes a running task whose base activity is MainActivity; this is what the receiver sees
        // as the app already running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        click("{\"hType\":\"3\",\"hId\":\"2\",\"hFrom\":\"系统\"}");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("nid"));
        // Both intents are queued, the notice first and MainActivity second, and each
        // getNextStartedActivity call takes one in that order.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClickOnContentThatIsNotAMessageOpensNothing() {
        click("不是推送消息");
        // Null means no activity at all was started for the unparsable content.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aClickFromAColdStartGoesThroughTheLauncherToMainActivity() throws Exception {
        signIn();
        // Marks the splash as seen and grants these permissions before the splash screen runs on
        // the path checked below.
        SharedPreferenceUtil.setBoolean("isSplashed", true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        click("{\"hType\":\"2\",\"hId\":\"201\",\"hFrom\":\"视频\"}");
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The video id from hId travels inside a bundle extra named "message", not as a top-level
        // extra.
        assertEquals("201", launch.getBundleExtra("message").getString("videoId"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper clock by four seconds so the splash's delayed start of
        // MainActivity has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Building MainActivity from the splash's intent makes it start the video on setup, so the
        // message survives both screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("201", video.getStringExtra("videoId"));
    }
}
