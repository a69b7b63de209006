/*
 * Opens order confirmation for two units of product 1 at 329.00 with a score cap of 50. It follows
 * the total as shipping, score and a red packet are applied, then submits and lets the cashier
 * screen place the order. The consignee and red packet are stored on the server; shipping arrives
 * as an activity result and the red packet as an EventBus post. A second case checks that a score
 * typed before shipping is chosen still gets priced.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bean.CashGiftListBean;
import com.bean.event.RedPacketBean;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Order confirmation for one product: default consignee, score rule, price recomputed per change, submit with the remark. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest extends BackendTestSupport {

    @Test
    public void priceFollowsShippingScoreAndRedPacketThenSubmitGoesToTheCashier() throws Exception {
        Store.Account account = signIn();
        account.score = 200;
        // Default consignee id 7, whose region 440106 must show as 广东省广州市天河区 ahead of the street.
        account.consignees.add(JSON.parseObject("{id:7, is_default:true, name:'张三', mobile:'13800138000', region:440106, address:'体育西路1号'}"));
        // expires is one day ahead in epoch seconds, and the 300.00 condition is met by the 698.00
        // subtotal.
        account.cashgifts.add(JSON.parseObject("{id:9, name:'键盘专享红包', value:'30.00', condition:'300.00', status:0, act_range:'3', act_range_ext:'1', expires:"
                + (System.currentTimeMillis() / 1000 + 86400) + "}"));
        ConfirmOrderActivity page = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("type", 0).putExtra("id", "1")
                        .putExtra("property", "[12]").putExtra("amount", 2).putExtra("score", 50).putExtra("cat", "62")
                        .putExtra("name", "电竞机械键盘").putExtra("price", "329.00").putExtra("image", "")).setup().get();
        // Subtotal 2 × 329.00 = 698.00. The score line shows the account's 200 and the order cap
        // of 50 from the score extra.
        waitFor(() -> Launch.screenTexts(page).containsAll(Arrays.asList("￥698.00", "可用神游币200，10神游币抵1元，本单最多可用50")));
        assertTrue(Launch.screenTexts(page).containsAll(Arrays.asList("张三", "广东省广州市天河区体育西路1号", "￥698.0")));

        page.findViewById(R.id.confirm_deliver_relativelayout).performClick();
        ShadowActivity.IntentForResult deliver = shadowOf(page).getNextStartedActivityForResult();
        // The shipping chooser receives the default consignee's id as address.
        assertEquals(7, JSON.parseObject(deliver.intent.getStringExtra("json")).getIntValue("address"));
        // A result with code 10 sets the carrier, and 698.00 + 14.00 gives 712.0.
        shadowOf(page).receiveResult(deliver.intent, 10, new Intent().putExtra("json", "{\"id\":1,\"name\":\"顺丰速运\",\"fee\":\"14.00\"}"));
        waitFor(() -> Launch.screenTexts(page).containsAll(Arrays.asList("顺丰速运", "￥14.00", "￥712.0")));

        ((EditText) page.findViewById(R.id.confirm_score_edittext)).setText("50");
        // At 10 points per yuan, 50 points take off 5.00, so 712.0 − 5.00 = 707.0.
        waitFor(() -> Launch.screenTexts(page).containsAll(Arrays.asList("-￥5.00", "￥707.0")));

        CashGiftListBean.CashgiftsBean gift = new CashGiftListBean.CashgiftsBean();
        gift.setId(9);
        gift.setValue("30.00");
        // Posting a RedPacketBean directly applies red packet 9 without opening the chooser, so
        // 707.0 − 30.00 = 677.0.
        EventBus.getDefault().post(new RedPacketBean(gift));
        waitFor(() -> Launch.screenTexts(page).containsAll(Arrays.asList("-￥30.00", "￥677.0")));

        ((EditText) page.findViewById(R.id.editText)).setText("周末送达");
        page.findViewById(R.id.confirm_order_button).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject order = JSON.parseObject(pay.getStringExtra("json"));
        // Copying into a TreeMap sorts the keys, so the JSON string compares regardless of key
        // order. score stays the typed string "50".
        assertEquals("{\"amount\":2,\"cashgift\":9,\"comment\":\"周末送达\",\"consignee\":7,\"product\":1,\"property\":\"[12]\",\"score\":\"50\",\"shipping\":1}",
                JSON.toJSONString(new java.util.TreeMap<>(order)));
        // Building the cashier screen from that intent must create the order on the server,
        // keeping the remark.
        Robolectric.buildActivity(PurchaseActivity.class, pay).setup();
        waitFor(() -> !account.orders.isEmpty());
        assertEquals("周末送达", account.orders.get(0).getString("comment"));
    }

    @Test
    public void aScoreTypedBeforeShippingIsPriced() throws Exception {
        MallOrders.buyer().score = 200;
        ConfirmOrderActivity page = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("type", 0).putExtra("id", "1")
                        .putExtra("property", "[12]").putExtra("amount", 1).putExtra("score", 50).putExtra("cat", "62")
                        .putExtra("name", "电竞机械键盘").putExtra("price", "329.00").putExtra("image", "")).setup().get();
        waitFor(() -> Launch.screenTexts(page).contains("可用神游币200，10神游币抵1元，本单最多可用50"));
        ((EditText) page.findViewById(R.id.confirm_score_edittext)).setText("50");
        waitFor(() -> Launch.screenTexts(page).contains("-￥5.00"));
    }
}
