package com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import com.utils.SharedPreferenceUtil;

import stubs.server.BackendServer;
import stubs.server.Store;

/** Starts the backend stand-in once per test class and points the app at it through api.server. */
public abstract class BackendTestSupport {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("api.server", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("api.server");
        server.stop();
    }

    /** Points the app at a port where no server answers (down), or back at the stand-in. */
    public static void networkDown(boolean down) {
        System.setProperty("api.server", down ? "http://127.0.0.1:1" : server.baseUrl());
    }

    /** Each test starts with the stand-in answering, whatever an earlier test turned off. */
    @Before
    public void networkUp() {
        networkDown(false);
    }

    /** Each test starts as a new process would: no subscribers left on EventBus by an earlier test's screens. */
    @Before
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A signed-in user: an account on the stand-in, its session saved as LoginActivity saves it. */
    public static Store.Account signIn() {
        Store.Account account = server.store.newGuest();
        account.guest = false;
        SharedPreferenceUtil.setString("userToken", server.store.newToken(account));
        SharedPreferenceUtil.setString("userId", String.valueOf(account.id));
        SharedPreferenceUtil.setString("userNick", account.nick);
        return account;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), 20 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
