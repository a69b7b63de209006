/*
 * Sends GETs through OkHttpUtil.getEnqueue to the test backend and waits until the one shared
 * callback has stored either the body or the failure reason. The cases cover a token request, the
 * same request without verifycode, and a request told to add the stored token.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's HTTP layer against the backend stand-in, sent there by the setting api.server. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest extends BackendTestSupport {
    private String succeeded;
    private String failed;

    private final OkHttpUtil.NetCallBack callBack = new OkHttpUtil.NetCallBack() {
        @Override
        public void onSucceed(String json) {
            succeeded = json;
        }

        @Override
        public void onFailed(String reason) {
            failed = reason;
        }
    };

    private void get(String url, boolean addToken) throws Exception {
        // Both fields are cleared so that a result left by an earlier call cannot end the wait
        // early.
        succeeded = failed = null;
        OkHttpUtil.getEnqueue(url, callBack, "test", addToken, true);
        waitFor(() -> succeeded != null || failed != null);
    }

    @Test
    public void guestTokenRequestAnswersAToken() throws Exception {
        get("https://api.app.example/apiv1/token?device=android&verifycode=" + TimeUtils.getToday(), false);
        assertNull(failed);
        assertFalse(JSON.parseObject(succeeded).getJSONObject("returnData").getString("userToken").isEmpty());
    }

    @Test
    public void refusedRequestGivesTheServersMessage() throws Exception {
        get("https://api.app.example/apiv1/token?device=android", false);
        assertNull(succeeded);
        assertFalse(failed.isEmpty());
    }

    @Test
    public void storedTokenIsAddedWhereTheCallerLeavesItOut() throws Exception {
        get("https://api.app.example/apiv1/token?device=android&verifycode=" + TimeUtils.getToday(), false);
        // Stores the fresh token under the key userToken, where the request below with addToken
        // true is expected to pick it up.
        SharedPreferenceUtil.setString("userToken", JSON.parseObject(succeeded).getJSONObject("returnData").getString("userToken"));
        get("http://api.videoapp.example/apiv1/Points/sign_recode?", true);
        assertNull(failed);
        JSONObject data = JSON.parseObject(succeeded).getJSONObject("returnData");
        // The account behind a newly issued token is expected to have a sign total of 0.
        assertEquals("0", data.getString("signTotal"));
    }
}
