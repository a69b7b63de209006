package com.activity;

import static com.activity.Launch.screenTexts;
import static com.activity.Launch.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The lottery (on a tall screen, so the winners list shows every row): the winners list, the day's free spin drawn on the server, the wheel and the result popup, then a spin without the points for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class LotteryActivityTest extends BackendTestSupport {

    @Test
    public void freeSpinDrawsAPrizeListsTheWinnerAndTheNextSpinNeedsPoints() throws Exception {
        Store.Account account = signIn();
        PointsScreens.onlyPrize(server.store, 1);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        RecyclerView winners = lottery.findViewById(R.id.lottery_recyclerview);
        waitFor(() -> texts(winners).contains("风行者") && texts(winners).contains("50神游币"));

        lottery.findViewById(R.id.lottery_circle_start).performClick();
        Intent result = PointsScreens.nextStarted(lottery);
        JSONObject draw = server.store.lotteryDraws.get(0);
        assertEquals(LotteryDialogActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(draw.getString("title"), result.getStringExtra("content"));
        assertEquals(Store.today(), account.lotteryDay);
        assertTrue(account.pointsLog.isEmpty() || account.pointsLog.get(0).getString("name").startsWith("抽奖获得"));
        waitFor(() -> texts(winners).contains(account.nick));

        LotteryDialogActivity popup = Robolectric.buildActivity(LotteryDialogActivity.class, result).setup().get();
        assertTrue(screenTexts(popup).contains("恭喜你获得" + draw.getString("title")));

        // The day's free spin is used; a spin now costs 30 points, and the account has none.
        lottery.findViewById(R.id.lottery_circle_start).performClick();
        Intent refused = PointsScreens.nextStarted(lottery);
        assertEquals(1, server.store.lotteryDraws.size());
        assertTrue(screenTexts(Robolectric.buildActivity(LotteryDialogActivity.class, refused).setup().get()).contains("积分不足！"));
    }
}
