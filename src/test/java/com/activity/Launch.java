/*
 * Goes through the launcher as a user does and gives tests the screen texts and rows they look
 * for. toMainActivity answers any permission request, waits for a token and the guide, then builds
 * MainActivity from the intent the splash screen starts. texts and screenTexts gather the visible
 * non-empty TextViews under a view. row scrolls a RecyclerView until a row shows a text, and
 * titlesShow checks that every tab title fits.
 */
package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tv.vellalio.app.R;

/** Goes through the launcher as a person does: grants what it asks for, swipes the guide, taps its last page. */
public final class Launch {
    private Launch() {
    }

    public static MainActivity toMainActivity() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // This is null when the splash screen asked for nothing. Otherwise every requested
        // permission is granted, and the callback gets a PERMISSION_GRANTED result for each one.
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] results = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        // The splash screen stores a user token before the guide is used.
        BackendTestSupport.waitFor(() -> !SharedPreferenceUtil.getString("userToken").isEmpty());
        ViewPager guide = splash.findViewById(R.id.splashSlide);
        BackendTestSupport.waitFor(() -> {
            // Each check advances the main looper by 500 ms so the splash delay and the guide's
            // loading can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return guide.getAdapter() != null && guide.getAdapter().getCount() > 0;
        });
        // The pager jumps to its last page without smooth scrolling, and the idle lets it lay out
        // that page before the tap.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap goes to the pager's last child, and the intent it starts is used to build
        // MainActivity.
        guide.getChildAt(guide.getChildCount() - 1).performClick();
        Intent next = shadow.getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The texts a person sees: every shown TextView under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view and everything under it are skipped, and empty texts are never collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The list's row that shows the text, scrolling the list down to it as a person would. */
    public static View row(android.support.v7.widget.RecyclerView list, String text) throws Exception {
        // Up to 100 rounds. Each round checks the attached rows and scrolls by half the list's
        // height, at least 1 pixel so a zero-height list still moves. It then runs the main looper
        // so new rows bind and pages can load, and sleeps 10 ms for background work.
        for (int i = 0; i < 100; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Whether every tab's title is laid out with a width and shows its whole text, with no "…". */
    public static boolean titlesShow(TabLayout tabs) {
        // The tab strip is the TabLayout's first child, and each tab in it is a ViewGroup holding
        // its title.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            for (int c = 0; c < tab.getChildCount(); c++) {
                View child = tab.getChildAt(c);
                android.text.Layout title = child instanceof TextView ? ((TextView) child).getLayout() : null;
                // A TextView without a layout yet is passed over. Zero width, or an ellipsis on
                // the last line, fails the check.
                if (title != null && (child.getWidth() == 0 || title.getEllipsisCount(title.getLineCount() - 1) > 0)) {
                    return false;
                }
            }
        }
        // An empty strip counts as not showing.
        return strip.getChildCount() > 0;
    }
}
