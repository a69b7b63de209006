/*
 * Checks the shipping-vendor picker. A delivery request for one shop, one address and a
 * JSON-encoded product list goes to the screen as a "json" extra. The vendor list loaded from the
 * backend shows each vendor's name and formatted fee. Clicking a row finishes the screen with
 * result code 10, and the chosen vendor is serialised back in the result intent's "json" extra.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSON;
import com.bean.mall.DeliverBean;
import com.bean.mall.DeliverItemBean;
import com.bean.mall.VendorBean;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.vellalio.app.R;

/** Shipping: the vendors with their fees for the order's pieces, and the one picked goes back to the order. */
@RunWith(RobolectricTestRunner.class)
public class DeliverActivityTest extends BackendTestSupport {

    @Test
    public void listsVendorsWithFeesAndReturnsThePickedOne() throws Exception {
        // Signs in a buyer who owns address id 1, which the request below refers to.
        MallOrders.buyer();
        DeliverItemBean item = new DeliverItemBean();
        item.setGoods_id(1);
        item.setNum(3);
        DeliverBean bean = new DeliverBean();
        bean.setShop(1);
        bean.setAddress(1);
        // The products field is itself a JSON string inside the outer JSON: a serialised list of
        // goods id and quantity.
        bean.setProducts(JSON.toJSONString(Collections.singletonList(item)));
        DeliverActivity screen = Robolectric.buildActivity(DeliverActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeliverActivity.class).putExtra("json", JSON.toJSONString(bean))).setup().get();
        // The list loads asynchronously, so the test waits for one vendor name before checking the
        // other texts; otherwise it could assert on an empty list.
        waitFor(() -> Launch.screenTexts(screen).contains("中通快递"));
        assertTrue(Launch.screenTexts(screen).containsAll(Arrays.asList("顺丰速运", "￥16.00", "￥10.00")));

        ((RecyclerView) screen.findViewById(R.id.deliver_recyclerview)).getChildAt(1).performClick();
        // Child 1 is the second vendor row. The result must carry id 2 and the unformatted fee
        // "10.00", not the "￥10.00" shown on screen.
        assertEquals(10, shadowOf(screen).getResultCode());
        VendorBean.VendorsBean picked = JSON.parseObject(shadowOf(screen).getResultIntent().getStringExtra("json"), VendorBean.VendorsBean.class);
        assertEquals(2, picked.getId());
        assertEquals("10.00", picked.getFee());
        assertTrue(screen.isFinishing());
    }
}
