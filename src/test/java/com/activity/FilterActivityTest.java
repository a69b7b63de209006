/*
 * Checks the multi-select game filter through its adapter. getCheckGame returns the picked names,
 * each followed by a comma, in the order the rows were tapped.
 */
package com.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.vellalio.app.R;

/** Game filter: tapping a name picks it, a second tap unpicks it, and the confirm button appears. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void tapsPickAndUnpickNames() {
        FilterActivity screen = Robolectric.buildActivity(FilterActivity.class).setup().get();
        com.adapter.FilterAdapter adapter = (com.adapter.FilterAdapter) ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.rv_filter)).getAdapter();
        ListScreens.row(screen, R.id.rv_filter, 0).performClick();
        ListScreens.row(screen, R.id.rv_filter, 1).performClick();
        // Rows 0 and 1 show the same name here, so two picks read "游戏,游戏,".
        assertEquals("游戏,游戏,", adapter.getCheckGame());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_filter_confirm).getVisibility());
        // A second tap on row 0 removes only that row's pick.
        ListScreens.row(screen, R.id.rv_filter, 0).performClick();
        assertEquals("游戏,", adapter.getCheckGame());
    }
}
