/*
 * Opens the lottery result screen with a prize id and title, taps "see" and checks which screen
 * starts, for one points prize and one red-packet prize.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.vellalio.app.R;

/** The lottery result: "see" opens the points history for the points prize (6), the coupons for a red packet (1-5). */
@RunWith(RobolectricTestRunner.class)
public class LotteryDialogActivityTest {

    /**
     * Returns the class name of the started screen, which is read straight from the next started
     * Intent.
     */
    private static String seeOpens(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.application, LotteryDialogActivity.class)
                .putExtra("id", id).putExtra("content", title);
        LotteryDialogActivity popup = Robolectric.buildActivity(LotteryDialogActivity.class, intent).setup().get();
        popup.findViewById(R.id.lottery_see_imagebutton).performClick();
        return shadowOf(popup).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void seeOpensThePrizesPlace() {
        assertEquals(TheIntegralSubsidiaryActivity.class.getName(), seeOpens("6", "50神游币"));
        assertEquals(RedPacketActivity.class.getName(), seeOpens("2", "10元红包"));
    }
}
