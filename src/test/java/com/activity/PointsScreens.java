package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSONObject;
import com.utils.OkHttpUtil;

import java.time.Duration;

import okhttp3.OkHttpClient;

import org.robolectric.util.ReflectionHelpers;

import stubs.server.BackendServer;
import stubs.server.Store;

/** Helpers for the points screens: settling start-up requests, an address on the stand-in, the lottery's prize, a tap on a shown text, the next screen started. */
final class PointsScreens {
    private PointsScreens() {
    }

    /** Waits until every request of the app has been answered: screens that load twice at start would otherwise undo a tap with a late answer. */
    static void settle() throws Exception {
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpUtil.class, "client");
        BackendTestSupport.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a points address to the account as the add-address screen stores it. */
    static void address(Store.Account account, String id, String name, String isDefault) {
        account.addresses.add(BackendServer.obj("addressid", id, "name", name, "telephone", "13912345678",
                "provice", "北京市", "city", "北京市", "area", "东城区", "address", name + "家", "defaultadd", isDefault));
    }

    /** Makes the server's lottery draw only this prize. */
    static void onlyPrize(Store store, int id) {
        for (Object p : store.seed.getJSONObject("lottery").getJSONArray("prizes")) {
            ((JSONObject) p).put("weight", ((JSONObject) p).getIntValue("id") == id ? 1 : 0);
        }
    }

    /** Taps the shown view whose text is the text (buttons with an XML onClick). */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets time pass (timers, animations) until the activity starts another screen; returns its Intent. */
    static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        BackendTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }
}
