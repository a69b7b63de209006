/*
 * Launches the app through Launch.toMainActivity and taps each bottom tab in turn. After each tap
 * it waits until text from that tab's backend data is on screen. It also checks that a tab switch
 * hides the previous tab's content.
 */
package com.activity;

import static org.junit.Assert.assertFalse;

import com.BackendTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.vellalio.app.R;

/** Launching the app as a person does reaches MainActivity, and each tab shows what the stand-in served. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BackendTestSupport {

    /**
     * Taps the tab button and waits until the screen shows the given text.
     */
    private static void showTab(MainActivity main, int button, String served) throws Exception {
        main.findViewById(button).performClick();
        waitFor(() -> Launch.screenTexts(main).contains(served));
    }

    @Test
    public void launcherReachesTheFourTabsFilledFromTheBackend() throws Exception {
        MainActivity main = Launch.toMainActivity();
        waitFor(() -> Launch.screenTexts(main).contains("春季联赛总决赛门票今日开售"));
        showTab(main, R.id.rb_shop, "电竞机械键盘");
        // Switching tabs hides the previous tab's content.
        assertFalse(Launch.screenTexts(main).contains("春季联赛总决赛门票今日开售"));
        showTab(main, R.id.rb_video, "一周五杀集锦：逆风翻盘的四十秒");
        assertFalse(Launch.screenTexts(main).contains("电竞机械键盘"));
        // Without a sign-in, the user tab shows "登录".
        showTab(main, R.id.rb_user, "登录");
        showTab(main, R.id.rb_home, "春季联赛总决赛门票今日开售");
    }
}
