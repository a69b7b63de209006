/*
 * Drives GeTuiReceiver with explicit broadcasts shaped like GeTui's extras: an action code with
 * either a client id or payload bytes. Each delivery drains the main looper so the receiver runs
 * before the assertions. The tests cover three cases. First, binding the client id to the
 * signed-in user in the stub server. Second, pass-through payloads that raise notifications, whose
 * content intents open a video or a notice depending on hType. Third, an hType -1 payload that
 * shows a forced sign-out dialog; confirming it clears the user, signs in again as a guest and
 * opens LoginActivity.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.BackendTestSupport;
import com.activity.LoginActivity;
import com.activity.SystemInfoDetailActivity;
import com.activity.VideoPlayActivity;
import com.utils.SharedPreferenceUtil;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.Store;

/** GeTui push as the device delivers it: a broadcast to the declared receiver. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiReceiverTest extends BackendTestSupport {

    private static void deliver(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The explicit component means only GeTuiReceiver gets the broadcast, whatever other
        // receivers are declared.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, GeTuiReceiver.class)).putExtras(extras));
        // Idling runs onReceive and anything it posted to the main looper, so callers can assert
        // right after deliver returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bundle passThrough(String payload) {
        Bundle b = new Bundle();
        // Pass-through bundles use action 10001 and carry the JSON text as UTF-8 bytes, plus task
        // and message ids.
        b.putInt("action", 10001);
        b.putByteArray("payload", payload.getBytes(StandardCharsets.UTF_8));
        b.putString("taskid", "task-1");
        b.putString("messageid", "msg-1");
        return b;
    }

    /** The screen a person reaches by tapping the notification that shows the text. */
    private static Intent tap(String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification whose text equals the argument has its content intent sent; if several
        // match, all are sent, but only the next started activity is returned.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                n.contentIntent.send();
            }
        }
        // Returns null when no notification matched, because nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theClientIdIsBoundToTheSignedInUser() throws Exception {
        Store.Account user = signIn();
        Bundle b = new Bundle();
        // Action 10002 carries a client id instead of a payload.
        b.putInt("action", 10002);
        b.putString("clientid", "getui-cid-42");
        deliver(b);
        // The server keeps push ids by key; this one must land under "0", while the MiPush test
        // expects key "1".
        waitFor(() -> "getui-cid-42".equals(user.pushIds.get("0")));
    }

    @Test
    public void eachNotificationOpensTheItemItNames() throws Exception {
        // hType 2 with hId names a video and hType 3 names a notice; hMessage becomes the
        // notification text that tap() matches.
        deliver(passThrough("{\"hType\":\"2\",\"hId\":\"201\",\"hMessage\":\"新视频上线\"}"));
        deliver(passThrough("{\"hType\":\"3\",\"hId\":\"1\",\"hMessage\":\"新公告\"}"));

        Intent video = tap("新视频上线");
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("201", video.getStringExtra("videoId"));
        Intent notice = tap("新公告");
        assertEquals(SystemInfoDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("1", notice.getStringExtra("nid"));
    }

    @Test
    public void aSignInElsewhereSaysSoInADialogAndSignsInAgain() throws Exception {
        signIn();
        // Gives the default notification sound a known length of 500 ms, because Robolectric's
        // media player fails on data sources it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Settings.System.DEFAULT_NOTIFICATION_URI.toString()), new ShadowMediaPlayer.MediaInfo(500, 0));
        deliver(passThrough("{\"hType\":\"-1\"}"));
        // The dialog raised by the hType -1 payload is the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号在别处登录，您被迫下线。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Confirming signs in again through the server before LoginActivity starts, so the test
        // waits for the start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferenceUtil.getString("userId"));
        // After sign-out the stored token maps to a guest account in the server's token table.
        assertTrue(server.store.tokens.get(SharedPreferenceUtil.getString("userToken")).guest);
    }
}
