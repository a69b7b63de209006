/*
 * Shows the user's cart, lets them change quantities or delete lines, and forwards the whole cart
 * to order confirmation. sendRequest fetches the cart and builds a new adapter over the first
 * goods group only. It also sets the total, switches between the empty and non-empty layouts and
 * broadcasts the item count as a CartCountEvent. Quantity changes and deletions each post their
 * own request and call sendRequest again on success, so the server's cart and total end up on
 * screen. The screen starts in the empty state and switches once a fetch returns goods.
 */
package com.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.CartListBean;
import com.bean.mall.event.CartCountEvent;
import com.bumptech.glide.Glide;
import com.sellebex.Constant;
import com.utils.SharedPreferenceUtil;
import com.widget.mall.AmountView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class MallCartActivity extends TitleBarActivity {
    private RecyclerView mRecyclerView;
    /**
     * Last parsed cart; the buy button serializes it, and delete clicks edit its first group in
     * place.
     */
    private CartListBean cartListBean;
    private TextView textView;
    private Button button, buttonToMain;
    /**
     * relativeLayout is the bar for a non-empty cart and cartEmptyRelativeLayout the placeholder
     * for an empty one; cartEmpty makes exactly one of them visible.
     */
    private RelativeLayout relativeLayout, cartEmptyRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("购物车");
        setContentView(R.layout.activity_mall_cart);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mall_cart_list_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        textView = (TextView) findViewById(R.id.mall_cart_sum_price);
        button = (Button) findViewById(R.id.mall_cart_sum_button);
        buttonToMain = (Button) findViewById(R.id.mall_cart_button_to_main);
        relativeLayout = (RelativeLayout) findViewById(R.id.mall_cart_bottom_relativelayout);
        cartEmptyRelativeLayout = (RelativeLayout) findViewById(R.id.mall_cart_empty_relativelayout);
        // Starts in the empty state, which also broadcasts a count of 0 until a fetch reports
        // otherwise.
        cartEmpty(true);
    }

    /**
     * The empty case also posts a CartCountEvent of 0; the non-empty case posts nothing, so the
     * count is left to the caller.
     */
    private void cartEmpty(Boolean isEmpty) {
        if (isEmpty) {
            EventBus.getDefault().post(new CartCountEvent(0));
            relativeLayout.setVisibility(View.GONE);
            cartEmptyRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            cartEmptyRelativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        //立即购买
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallCartActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("type", Constant.FROM_CART);
                intent.putExtra("json", JSON.toJSONString(cartListBean));
                startActivity(intent);
                finish();
            }
        });
        sendRequest();
        buttonToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendRequest() {
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/cart/get?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        // The fetch sends an empty JSON object as its body; the user is identified only by the
        // token in the query.
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A parse failure is only logged, leaving cartListBean as it was (null before the
                // first successful load).
                try {
                    cartListBean = JSON.parseObject(result, CartListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cartListBean != null) {
                    // Only the first goods group is read here and in everything below, so the
                    // response must contain at least one group.
                    if (cartListBean.getGoods_groups().get(0).getGoods().size() == 0) {
                        cartEmpty(true);
                    } else {
                        EventBus.getDefault().post(new CartCountEvent(cartListBean.getGoods_groups().get(0).getGoods().size()));
                        cartEmpty(false);
                    }
                    // A new adapter is created on every fetch, so the refetch after an update or
                    // delete redraws all rows.
                    mRecyclerView.setAdapter(new CommonAdapter<CartListBean.GoodsGroupsBean.GoodsBean>(MallCartActivity.this, R.layout.mall_cart_list_item, cartListBean.getGoods_groups().get(0).getGoods()) {
                        @Override
                        protected void convert(ViewHolder holder, final CartListBean.GoodsGroupsBean.GoodsBean goodsBean, int position) {
                            // The first photo's large image is requested only when the product has
                            // photos.
                            if (goodsBean.getProduct().getPhotos().size() != 0) {
                                Glide.with(mContext).load(goodsBean.getProduct().getPhotos().get(0).getLarge()).into((ImageView) holder.getView(R.id.mall_cart_pic_item));
                            }
                            holder.setText(R.id.mall_cart_name_item, goodsBean.getProduct().getName());
                            holder.setText(R.id.mall_cart_pro_item, goodsBean.getProperty());
                            // Line price is unit price times quantity to two decimals, e.g. a
                            // current price of 12.5 with amount 3 gives 37.50 in place of "####".
                            holder.setText(R.id.mall_cart_price_item, getString(R.string.price_string).replace("####", String.format("%.2f", Double.valueOf(goodsBean.getProduct().getCurrent_price()) * goodsBean.getAmount())));
                            holder.getView(R.id.mall_cart_delete_item).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The server delete is sent first and the row is removed
                                    // locally right away; the delete's success then triggers a
                                    // full refetch.
                                    sendDeleteRequest(goodsBean);
                                    cartListBean.getGoods_groups().get(0).getGoods().remove(goodsBean);
                                    // Removing the last line switches to the empty layout at once.
                                    if (cartListBean.getGoods_groups().get(0).getGoods().size() == 0) {
                                        cartEmpty(true);
                                    }
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                }
                            });
                            // The stepper is bounded by the product's stock and starts at the
                            // stored amount.
                            AmountView amountView = holder.getView(R.id.mall_cart_amount);
                            amountView.setGoods_storage(goodsBean.getProduct().getGood_stock());
                            amountView.setGoods_amount(goodsBean.getAmount());
                            amountView.setCursorVisible(false);
                            // Each change posts the new amount and updates this row's price
                            // locally; the bottom total changes only after the update succeeds and
                            // the cart is refetched.
                            amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                                @Override
                                public void onAmountChange(View view, int amount) {
                                    sendUpdateRequest(goodsBean.getId(), amount);
                                    holder.setText(R.id.mall_cart_price_item, getString(R.string.price_string).replace("####", String.format("%.2f", Double.valueOf(goodsBean.getProduct().getCurrent_price()) * amount)));
                                }
                            });
                        }
                    });
                    // The total is the server's group total, not a sum of the rows.
                    textView.setText(getString(R.string.price_string).replace("####", String.valueOf(cartListBean.getGoods_groups().get(0).getTotal_price())));
                } else {
                    // Reached whenever no cart has been parsed; shows the empty layout and reports
                    // a count of 0.
                    cartEmpty(true);
                    EventBus.getDefault().post(new CartCountEvent(0));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the dialog is dismissed; the layout keeps its current state.
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sets the cart line identified by good to amount; success reloads the cart, while failures
     * and cancellations are ignored.
     */
    private void sendUpdateRequest(int good, int amount) {
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/cart/update?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("good", good);
            request.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                sendRequest();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Removes one cart line by its id; the caller has already removed it locally, and success
     * reloads the cart from the server.
     */
    private void sendDeleteRequest(CartListBean.GoodsGroupsBean.GoodsBean goodsBean) {
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/cart/delete?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("good", goodsBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                sendRequest();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
