/*
 * Seeds a signed-in account's points ledger and redemption list on the server. It then checks that
 * both paged lists of the points screen load, show their fields and load their second page on
 * scrolling. A second case swaps in an unknown token and checks only that both lists still get
 * adapters.
 */
package com.activity;

import static com.activity.Launch.texts;
import static org.junit.Assert.assertTrue;
import static stubs.server.BackendServer.obj;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;
import com.widget.AutoRecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The points history: the ledger page by page, and the redemptions with their tracking number. */
@RunWith(RobolectricTestRunner.class)
public class TheIntegralSubsidiaryActivityTest extends BackendTestSupport {

    @Test
    public void listsIncomePageByPageAndRedemptions() throws Exception {
        Store.Account account = signIn();
        // inputtime is in epoch seconds, hence the division by 1000.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        for (int i = 0; i < 11; i++) {
            account.pointsLog.add(obj("name", "每日签到", "inputtime", now, "type", "1", "score", "5"));
        }
        // Inserted at index 0, the redemption entry heads the ledger. Together with the 11
        // sign-ins it makes 12 entries, of which 10 fill the first page.
        account.pointsLog.add(0, obj("name", "兑换战队签名海报", "inputtime", now, "type", "2", "score", "300"));
        // An empty tracking number must show as 未发货, and a set one as the number itself (SF1234).
        account.redemptions.add(obj("inputtime", now, "pic", "", "name", "战队签名海报", "score", "300", "tracking", ""));
        account.redemptions.add(obj("inputtime", now, "pic", "", "name", "限定周边抱枕", "score", "800", "tracking", "SF1234"));
        // Ten copies of the first redemption bring the list to 12, again one page plus two rows.
        for (int i = 0; i < 10; i++) {
            account.redemptions.add(account.redemptions.get(0));
        }
        TheIntegralSubsidiaryActivity screen = Robolectric.buildActivity(TheIntegralSubsidiaryActivity.class).setup().get();

        AutoRecyclerView income = screen.findViewById(R.id.incomepager_recylerview);
        waitFor(() -> income.getAdapter() != null && income.getAdapter().getItemCount() == 10);
        // A type 2 entry shows with a minus sign (-300), and a type 1 entry as its bare score (5).
        assertTrue(texts(income).containsAll(Arrays.asList("兑换战队签名海报", "-300", "每日签到", "5")));
        // A large scroll reaches the end of the list, which loads the last 2 entries. A first
        // visible position above 0 shows the list kept its place instead of jumping back to the
        // top.
        income.scrollBy(0, 100000);
        waitFor(() -> income.getAdapter().getItemCount() == 12);
        assertTrue(((LinearLayoutManager) income.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        ((ViewPager) screen.findViewById(R.id.integral_subsidiary_viewpager)).setCurrentItem(1);
        AutoRecyclerView spent = screen.findViewById(R.id.spendpager_recyclerview);
        waitFor(() -> texts(spent).containsAll(Arrays.asList("战队签名海报", "未发货", "限定周边抱枕", "SF1234")));
        spent.scrollBy(0, 100000);
        waitFor(() -> spent.getAdapter().getItemCount() == 12);
        assertTrue(((LinearLayoutManager) spent.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void anExpiredSessionShowsEmptyPages() throws Exception {
        signIn();
        // Overwriting the token after signIn makes every request of this screen carry a token the
        // account never received.
        SharedPreferenceUtil.setString("userToken", "expired");
        TheIntegralSubsidiaryActivity screen = Robolectric.buildActivity(TheIntegralSubsidiaryActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.integral_subsidiary_viewpager)).setCurrentItem(1);
        AutoRecyclerView income = screen.findViewById(R.id.incomepager_recylerview), spent = screen.findViewById(R.id.spendpager_recyclerview);
        // Only attachment is checked: both pages must get adapters even though their requests use
        // the bad token.
        waitFor(() -> income.getAdapter() != null && spent.getAdapter() != null);
    }
}
