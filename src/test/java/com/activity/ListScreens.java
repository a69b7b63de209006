package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.BackendTestSupport;

import java.time.Duration;
import java.util.Collections;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;

import tv.vellalio.app.R;

/** Helpers for the user's list screens: start one, wait for its rows, reach a row and the title bar. */
final class ListScreens {
    private ListScreens() {
    }

    /** Starts the screen and waits until its list shows the text. */
    static <T extends Activity> T open(Class<T> screen, Intent intent, String shown) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        BackendTestSupport.waitFor(() -> Launch.screenTexts(activity).contains(shown));
        return activity;
    }

    static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity activity, String text) {
        return Collections.frequency(Launch.screenTexts(activity), text);
    }

    /** Taps the title bar's right text ("编辑"/"取消"). */
    static void titleRight(Activity activity) {
        activity.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down again, once the last refresh has ended (each shows for 0.5 s at least). */
    static void pull(PtrFrameLayout ptr) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ptr.autoRefresh();
    }

    /** The screen a tap started, with its extras. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
