/*
 * Shows one mall product, loaded by the id in the launching intent. The user picks property values
 * and an amount in a bottom popup, then either adds the item to the cart or goes on to order
 * confirmation. initView binds the views and builds the popup once, and initData starts the detail
 * and cart-count requests and wires the buttons. A successful detail response fills
 * productDetailBean, which every later action needs, builds the property rows whose selections
 * feed the shared tag, tagName and property lists, and then requests reviews. Cart counts come
 * back as a CartCountEvent on EventBus, while background dimming runs on worker threads that step
 * the shared alpha field and post each value to mHandler.
 */
package com.activity.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.LoginActivity;
import com.activity.TitleBarActivity;
import com.adapter.mall.TagAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.mall.CartListBean;
import com.bean.mall.ProductDetailBean;
import com.bean.mall.ReviewGoodBean;
import com.bean.mall.event.CartCountEvent;
import com.bumptech.glide.Glide;
import com.itingchunyu.badgeview.BadgeTextView;
import com.sellebex.Constant;
import com.utils.GlideImageLoader;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.utils.TimeUtils;
import com.utils.mall.GoodImageGetter;
import com.widget.mall.AmountView;
import com.widget.mall.FlowTag.FlowTagLayout;
import com.widget.mall.FlowTag.OnTagSelectListener;
import com.youth.banner.Banner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

/**
 * mContext, mProcessDialog and postEnqueue are not declared here and come from TitleBarActivity;
 * every request below goes through postEnqueue and most of them share the one progress dialog.
 */
public class GoodDetailActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private AmountView amountView;
    private TextView tagTextView;
    /**
     * Built once in initView around the inflated layout and reused for every show; the views it
     * contains are found through layout, not through the activity.
     */
    private PopupWindow mPopWindow;
    private TextView nameTextView;
    private TextView priceTextView;
    private TextView priceNoTextView;
    private TextView contentTextView;
    private TextView confirmTextView;
    private ImageView imageView;
    private TextView addToCartTextView;
    private LinearLayout linearLayout;
    private TextView amountTextView;
    private ImageView popImageView;
    private TextView popNameTextView;
    private TextView popStockTextView;
    private TextView popContentTextView;
    private Button popButton;
    private ImageView popCloseImageView;
    Banner banner;
    private TextView scoreTextView;
    /**
     * Stays null until sendRequest gets a response that parses, and keeps that value if a later
     * parse fails. The popup opener, check, checkBuy and jumpTo all depend on it.
     */
    private ProductDetailBean productDetailBean;
    /**
     * Copied from the product on load and handed to the order screen as the "score" extra.
     */
    private int score;
    /**
     * Flat list of selected attribute ids across all property groups, in group order. It is
     * rebuilt from tag on every tag selection, sent to the cart request and passed to the order
     * screen.
     */
    private List<Integer> property = new ArrayList<>();
    /**
     * Starts at 1 in initData and is then kept in step with the AmountView through its change
     * listener.
     */
    private int goodAmount;
    private String productId;
    /**
     * Mirrors the server's favourite state. It is set from is_liked on load and changed only when
     * a like or unlike request succeeds, so the icon can switch before this flag does.
     */
    private boolean isLike;
    private ImageView favoriteImageView;
    private LinearLayout reviewLinearLayout;
    private TextView reviewTitleTextView;
    private RecyclerView reviewContentRecyclerView;
    private ReviewGoodBean reviewGoodBean;
    private CartListBean cartListBean;
    /**
     * One list of selected attribute ids per property group, index-aligned with getProperties().
     * For example, with two groups it holds two lists, and picking the first and third tags of
     * group 1 fills tag.get(1) with those two attributes' ids.
     */
    private List<List<Integer>> tag = new ArrayList<>();
    /**
     * Same shape as tag, holding the attribute names that make up the summary shown after a
     * selection.
     */
    private List<List<String>> tagName = new ArrayList<>();
    private List<CartListBean.GoodsGroupsBean.GoodsBean> goodsBeenList = new ArrayList<>();
    private BadgeTextView mBadgeView;
    /**
     * The last count received through onEvent; zero hides the badge.
     */
    private int cartCount = 0;
    private CartListBean.GoodsGroupsBean.GoodsBean goodsBean;
    /**
     * Window alpha shared between the fade threads and the click handlers. It falls in 0.01 steps
     * from 1 until it is no longer above 0.5, which takes about 50 steps of 4 ms (roughly 200 ms),
     * and rises the same way after the popup closes.
     */
    private float alpha = 1;
    /**
     * Prompt suffix. It holds the property group names, each with a leading space, or "购买数量" when
     * the product has none. For such products the popup's confirm button replaces it with the
     * chosen amount text.
     */
    private String popString = "";
    /**
     * Root of the popup content. It is inflated with no parent because it becomes the
     * PopupWindow's content rather than part of the activity layout.
     */
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("商品详情");
        setContentView(R.layout.activity_good_detail);
        // initView must run first, because initData sets listeners on the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        // Registered before initData requests the cart count, so the CartCountEvent posted from
        // that response reaches onEvent. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        banner = (Banner) findViewById(R.id.banner);
        nameTextView = (TextView) findViewById(R.id.good_detail_name_textview);
        priceTextView = (TextView) findViewById(R.id.good_detail_price_textview);
        priceNoTextView = (TextView) findViewById(R.id.good_detail_price_no_textview);
        contentTextView = (TextView) findViewById(R.id.good_detail_content_textview);
        imageView = (ImageView) findViewById(R.id.to_mall_cart_imageview);
        confirmTextView = (TextView) findViewById(R.id.buy_to_confirm_textview);
        tagTextView = (TextView) findViewById(R.id.good_detail_tag);
        addToCartTextView = (TextView) findViewById(R.id.buy_to_add_to_cart);
        scoreTextView = (TextView) findViewById(R.id.goood_detail_score_textview);
        linearLayout = (LinearLayout) findViewById(R.id.good_detail_linearlayout);
        favoriteImageView = (ImageView) findViewById(R.id.mall_good_favorite);
        amountTextView = (TextView) findViewById(R.id.good_detail_amount_textview);
        // The badge is attached to the cart icon and stays hidden until onEvent reports a nonzero
        // count.
        mBadgeView = new BadgeTextView(GoodDetailActivity.this);
        mBadgeView.setTargetView(imageView);
        mBadgeView.setVisibility(View.GONE);
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.window_popup, null);
        mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup's views are looked up on layout because it is not attached to the activity
        // window, so the activity's findViewById would not find them.
        recyclerView = (RecyclerView) layout.findViewById(R.id.good_detail_attr_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        amountView = (AmountView) layout.findViewById(R.id.good_detail_amount);
        popButton = (Button) layout.findViewById(R.id.good_detail_pop_confirm);
        popImageView = (ImageView) layout.findViewById(R.id.good_detail_pop_imageview);
        popCloseImageView = (ImageView) layout.findViewById(R.id.good_detail_pop_close);
        popNameTextView = (TextView) layout.findViewById(R.id.good_detail_pop_name);
        popStockTextView = (TextView) layout.findViewById(R.id.good_detail_pop_stock);
        popContentTextView = (TextView) layout.findViewById(R.id.good_detail_pop_content);
        reviewLinearLayout = (LinearLayout) findViewById(R.id.good_detail_review_linearlayout);
        reviewTitleTextView = (TextView) findViewById(R.id.good_detail_review_textview);
        reviewContentRecyclerView = (RecyclerView) findViewById(R.id.good_detail_review_content_recyclerview);
        reviewContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        reviewContentRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        goodAmount = 1;
        // The id under the "product" extra is used by every request here and is passed on to the
        // order, cart and review screens.
        productId = getIntent().getStringExtra("product");
        // The request is asynchronous, so the click handlers below can fire before the product
        // arrives; they guard on productDetailBean.
        sendRequest(productId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodDetailActivity.this, MallCartActivity.class));
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkBuy must pass before jumpTo runs, because jumpTo reads productDetailBean
                // without a null check.
                if (checkBuy()) {
                    jumpTo(GoodDetailActivity.this, ConfirmOrderActivity.class);
                }
            }
        });
        addToCartTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check applies the loaded, in-stock and logged-in tests that checkBuy applies,
                // but not the selection test; property and goodAmount are sent as they stand.
                if (check()) {
                    sendAddToCartRequest(property, goodAmount);
                }
            }
        });
        // Fetches the count at startup so the badge is right as soon as the screen opens.
        sendCartCountRequest();
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the product (its request failed) there is nothing to choose.
                if (productDetailBean == null) {
                    return;
                }
                showPopupWindow(linearLayout);
                // Gradually dim the background while the popup is shown
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass sleeps 4 ms, lowers alpha by 0.01 and posts the new value as
                        // message 1, so the window is only touched on mHandler's thread. Starting
                        // from 1, this gives about 50 posts.
                        while (alpha > 0.5f) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            alpha -= 0.01f;
                            msg.obj = alpha;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
    }

    private void showPopupWindow(View view) {
        // mPopWindow is assigned in initView and never cleared, so in practice this only keeps a
        // visible popup from being shown again.
        if (mPopWindow == null || !mPopWindow.isShowing()) {
            // The listeners are reassigned on each show. When the product has no property groups,
            // tag is empty, so confirming writes the amount text, for example "已选 2件", into
            // popString, the page prompt and the popup.
            popButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                    if (tag.size() == 0) {
                        popString = "已选 " + goodAmount + "件";
                        tagTextView.setText(popString);
                        popContentTextView.setText(popString);
                    }
                }
            });
            popCloseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
            // Focusable with a background drawable set, so touches outside the popup and the back
            // key dismiss it, and the dismiss listener then restores the background.
            mPopWindow.setFocusable(true);
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            popContentTextView.setText("选择 " + popString);
            // get(0) means the product needs at least one photo for the popup to open.
            Glide.with(mContext).load(productDetailBean.getProduct().getPhotos().get(0).getThumb()).into(popImageView);
            popNameTextView.setText(productDetailBean.getProduct().getName());
            // The string resource holds a "####" placeholder that is replaced with the stock
            // count.
            popStockTextView.setText(getString(R.string.good_stock_left).replace("####", String.valueOf(productDetailBean.getProduct().getGood_stock())));
            mPopWindow.setAnimationStyle(R.style.popupwindow);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
            // Any dismissal, from the confirm button, the close icon or an outside touch, goes
            // through this listener.
            mPopWindow.setOnDismissListener(new PopupDismissListener());
            // Resets the window to full opacity when the popup appears. The alpha field is not
            // reset here, so the fade thread started by the caller steps down from whatever value
            // the field holds.
            backgroundAlpha(1f);
        }
    }

    /**
     * Starts a thread that raises alpha in 0.01 steps every 4 ms until it reaches 1. From about
     * 0.5, that is roughly 50 messages to mHandler.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Gradually restore the background after the popup closes
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (alpha < 1) {
                        try {
                            Thread.sleep(4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        alpha += 0.01f;
                        msg.obj = alpha;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * Changes the alpha of the activity's own window. The popup lives in a separate window, so it
     * stays opaque while the page behind it fades.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there. Only message 1 is used, and it carries the boxed float alpha.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The threads store an autoboxed Float in obj; the cast unboxes it.
                    backgroundAlpha((float) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void sendCartCountRequest() {
        // The user token from shared preferences goes in the query string, and the body is an
        // empty JSON object.
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/cart/get?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If parsing throws, cartListBean keeps its previous value (null on first
                    // load), and that older value is what gets posted below.
                    cartListBean = JSON.parseObject(result, CartListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cartListBean != null) {
                    // The count is the number of goods in the first goods group only, so the
                    // response must contain at least one group. It is posted as an event rather
                    // than written to the badge directly, so onEvent does the badge update.
                    EventBus.getDefault().post(new CartCountEvent(cartListBean.getGoods_groups().get(0).getGoods().size()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * The parameters shadow the fields of the same names; callers pass the fields themselves.
     */
    private void sendAddToCartRequest(List<Integer> property, int goodAmount) {
        mProcessDialog.setTitle("正在添加到购物车").showNormal();
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/cart/add?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("product", productId);
            // The id list is stored as JSON text inside the JSON body. For example, ids 12 and 15
            // are sent as the string "[12,15]", not as an array.
            request.put("property", JSON.toJSONString(property));
            request.put("amount", goodAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShowToast.shortToast("成功添加到购物车");
                mProcessDialog.dismiss();
                // Refetches the count after a successful add, so the badge shows the new item
                // through onEvent.
                GoodDetailActivity.this.sendCartCountRequest();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.shortToast("添加到购物车失败");
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ShowToast.shortToast("添加到购物车失败");
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Packs the extras the order screen reads, marked with FROM_GOOD_DETAIL as the source. It
     * reads productDetailBean directly, so it must only run after checkBuy has passed.
     */
    private void jumpTo(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", Constant.FROM_GOOD_DETAIL);
        intent.putExtra("id", productId);
        intent.putExtra("property", JSON.toJSONString(property));
        intent.putExtra("amount", goodAmount);
        intent.putExtra("score", score);
        intent.putExtra("cat", String.valueOf(productDetailBean.getProduct().getCategory()));
        intent.putExtra("name", productDetailBean.getProduct().getName());
        // The current (discounted) price is passed, not the struck-through original price.
        intent.putExtra("price", productDetailBean.getProduct().getCurrent_price());
        intent.putExtra("image", productDetailBean.getProduct().getDefault_photo().getLarge());
        startActivity(intent);
    }

    /**
     * This guard runs before buying: the product must be loaded by sendRequest and in stock, the
     * user logged in, and a property chosen.
     */
    private boolean checkBuy() {
        if (productDetailBean == null) {
            return false;
        } else if (productDetailBean.getProduct().getGood_stock() == 0) {
            ShowToast.shortToast("暂时无货");
            return false;
        } else if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            // Opens the login screen and returns false; the buy action is not resumed, so the user
            // has to tap again after logging in.
            userLogin();
            return false;
        } else if (tagTextView.getText().toString().contains("选择")) {
            showPopupWindow(linearLayout);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Guard for adding to the cart: the product must be loaded and in stock, and the user logged
     * in.
     */
    private boolean check() {
        if (productDetailBean == null) {
            return false;
        } else if (productDetailBean.getProduct().getGood_stock() == 0) {
            ShowToast.shortToast("暂时无货");
            return false;
        } else if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            userLogin();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts the login screen only; nothing here waits for its result.
     */
    private void userLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    private void sendRequest(String productId) {
        // The dialog is dismissed at the start of onSuccess, onError and onCancelled alike.
        mProcessDialog.setTitle("获取商品详情").showNormal();
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/product/get?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("product", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String result) {
                mProcessDialog.dismiss();
                try {
                    // A parse failure is swallowed and leaves the previous bean in place (null on
                    // first load), in which case none of the page is filled.
                    productDetailBean = JSON.parseObject(result, ProductDetailBean.class);
                } catch (Exception ignored) {
                }
                if (productDetailBean != null) {
                    score = productDetailBean.getProduct().getScore();
                    banner.setImageLoader(new GlideImageLoader());
                    // One large-image URL per photo, in photo order, goes to the banner.
                    String[] url = new String[productDetailBean.getProduct().getPhotos().size()];
                    for (int i = 0; i < productDetailBean.getProduct().getPhotos().size(); i++) {
                        url[i] = productDetailBean.getProduct().getPhotos().get(i).getLarge();
                    }
                    banner.setImages(new ArrayList<>(Arrays.asList(url)));
                    banner.start();
                    // Only is_liked values 1 and 0 set the flag and icon; any other value leaves
                    // both as they were.
                    if (productDetailBean.getProduct().getIs_liked() == 1) {
                        isLike = true;
                        favoriteImageView.setImageResource(R.mipmap.mall_favorite_on);
                    } else if (productDetailBean.getProduct().getIs_liked() == 0) {
                        isLike = false;
                        favoriteImageView.setImageResource(R.mipmap.mall_favorite_off);
                    }
                    // The icon changes at once, while isLike changes only when the request
                    // succeeds. On failure, sendLikeRequest reloads the whole detail to bring the
                    // icon back in line with the server.
                    favoriteImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isLike) {
                                sendLikeRequest(false);
                                favoriteImageView.setImageResource(R.mipmap.mall_favorite_off);
                            } else {
                                sendLikeRequest(true);
                                favoriteImageView.setImageResource(R.mipmap.mall_favorite_on);
                            }
                        }
                    });
                    nameTextView.setText(productDetailBean.getProduct().getName());
                    priceTextView.setText("￥" + productDetailBean.getProduct().getCurrent_price());
                    priceNoTextView.setText("￥" + productDetailBean.getProduct().getPrice());
                    // Strikes through the original price so it reads as the pre-discount price
                    // next to the current one.
                    priceNoTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    amountTextView.setText("库存：" + productDetailBean.getProduct().getGood_stock());
                    // The score is divided by 10.0 for display, so a score of 250 shows as 25.0.
                    scoreTextView.setText("神游币可抵" + productDetailBean.getProduct().getScore() / 10.0 + "元");
                    // Removes one exact inline style block from the description HTML before
                    // rendering. Images are fetched through GoodImageGetter into contentTextView,
                    // and only an exact match of that block is removed.
                    contentTextView.setText(Html.fromHtml(productDetailBean.getProduct().getGoods_desc().replace("<style>.main img {width: 100%; height: auto;}</style>", ""), new GoodImageGetter(contentTextView, mContext), null));
                    // Caps the selectable amount at the stock count.
                    amountView.setGoods_storage(productDetailBean.getProduct().getGood_stock());
                    amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                        @Override
                        public void onAmountChange(View view, int amount) {
                            goodAmount = amount;
                        }
                    });
                    // This adds one empty id list and one empty name list per property group,
                    // index-aligned with getProperties(). The adapter position captured in convert
                    // is used as the key into both, and onItemSelect relies on the slot existing.
                    // They start empty again when the detail is fetched again.
                    tag.clear();
                    tagName.clear();
                    popString = "";
                    for (int i = 0; i < productDetailBean.getProduct().getProperties().size(); i++) {
                        tag.add(new ArrayList<Integer>());
                        tagName.add(new ArrayList<String>());
                    }
                    if (productDetailBean.getProduct().getGood_stock() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    // With no groups, the prompt becomes "选择 购买数量". Otherwise the group names are
                    // joined with leading spaces; for groups A and B, popString is " A B" and the
                    // prompt is "选择  A B".
                    if (productDetailBean.getProduct().getProperties().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        popString = "购买数量";
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < productDetailBean.getProduct().getProperties().size(); i++) {
                            popString += " " + productDetailBean.getProduct().getProperties().get(i).getName();
                        }
                    }
                    tagTextView.setText("选择 " + popString);
                    // One row per property group, with the adapter position identifying the
                    // group's slot in tag and tagName.
                    recyclerView.setAdapter(new CommonAdapter<ProductDetailBean.ProductBean.PropertiesBean>(GoodDetailActivity.this, R.layout.good_detail_attrs_item, productDetailBean.getProduct().getProperties()) {
                        @Override
                        protected void convert(ViewHolder holder, final ProductDetailBean.ProductBean.PropertiesBean propertiesBean, int position) {
                            // The position is captured as final so the selection listener below
                            // can index this group's lists.
                            final int index = position;
                            holder.setText(R.id.good_detail_attr_name, propertiesBean.getName());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GoodDetailActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            FlowTagLayout flowTagLayout = holder.getView(R.id.flowtaglayout_item);
                            final TagAdapter<String> mTagAdapter = new TagAdapter<>(GoodDetailActivity.this);
                            List<String> dataSource = new ArrayList<>();
                            // Labels are added in getAttrs() order, so a selected tag index maps
                            // straight back to getAttrs().get(index). An attribute with a nonzero
                            // price shows that surcharge after its name.
                            for (ProductDetailBean.ProductBean.PropertiesBean.AttrsBean attrsBean : propertiesBean.getAttrs()) {
                                if (attrsBean.getAttr_price() != 0) {
                                    dataSource.add(attrsBean.getAttr_name() + "加（￥" + String.valueOf(attrsBean.getAttr_price()) + "）");
                                } else {
                                    dataSource.add(attrsBean.getAttr_name());
                                }
                            }
                            // 2: multiple selection, 1: single selection
                            if (propertiesBean.isIs_multiselect()) {
                                flowTagLayout.setTagCheckedMode(2);
                            } else {
                                flowTagLayout.setTagCheckedMode(1);
                            }
                            flowTagLayout.setAdapter(mTagAdapter);
                            flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                                @Override
                                public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                                    // This group's ids and names are replaced with the current
                                    // selection, and then property and the summary are rebuilt
                                    // from every group in group order. For example, picking "Red"
                                    // (id 3) in group 0 and "L" (id 7) in group 1 gives property
                                    // [3, 7] and the text "已选  Red L".
                                    if (selectedList != null && selectedList.size() >= 0) {
                                        property.clear();
                                        String temp = "";
                                        tag.get(index).clear();
                                        tagName.get(index).clear();
                                        for (int i = 0; i < selectedList.size(); i++) {
                                            tag.get(index).add(propertiesBean.getAttrs().get(selectedList.get(i)).getId());
                                            tagName.get(index).add(propertiesBean.getAttrs().get(selectedList.get(i)).getAttr_name());
                                        }
                                        for (int i = 0; i < tag.size(); i++) {
                                            for (int j = 0; j < tag.get(i).size(); j++) {
                                                property.add(tag.get(i).get(j));
                                                temp += " " + tagName.get(i).get(j);
                                            }
                                        }
                                        // An empty summary means nothing is selected in any group,
                                        // so both texts go back to the prompt.
                                        if (!"".equals(temp)) {
                                            tagTextView.setText("已选 " + temp);
                                            popContentTextView.setText("已选 " + temp);
                                        } else {
                                            tagTextView.setText("选择 " + popString);
                                            popContentTextView.setText("选择 " + popString);
                                        }
                                        if (tag.size() == 0) {
                                            tagTextView.setText("选择 " + popString);
                                            popContentTextView.setText("选择 " + popString);
                                        }
                                    } else {
                                        tagTextView.setText(popString);
                                        popContentTextView.setText(popString);
                                    }
                                }
                            });
                            // Tags are added after the check mode and listener are set, and in the
                            // same order the listener uses to resolve indices.
                            mTagAdapter.onlyAddAll(dataSource);
                        }
                    });
                    // Reviews are requested only once the detail has loaded, so a failed detail
                    // request also leaves the review section untouched.
                    sendReviewRequest();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // productDetailBean stays as it was (null on first load), so buy, cart and popup
                // actions stay blocked.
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

    private void sendReviewRequest() {
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/review/product/list?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            // Asks for the first page of at most 3 reviews, with grade 0 in the request body.
            request.put("grade", 0);
            request.put("page", 1);
            request.put("per_page", 3);
            request.put("product", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reviewGoodBean = JSON.parseObject(result, ReviewGoodBean.class);
                if (reviewGoodBean != null) {
                    // With no reviews the section is hidden.
                    if (reviewGoodBean.getReviews().size() == 0) {
                        reviewLinearLayout.setVisibility(View.GONE);
                    } else {
                        reviewLinearLayout.setVisibility(View.VISIBLE);
                        // The count in the title is the size of the returned page, not a total.
                        reviewTitleTextView.setText(getString(R.string.review_title).replace("####", String.valueOf(reviewGoodBean.getReviews().size())));
                        reviewLinearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the full review list for this product under the "id"
                                // extra.
                                startActivity(new Intent(GoodDetailActivity.this, GoodReviewActivity.class).
                                        putExtra("id", productId));
                            }
                        });
                        reviewContentRecyclerView.setAdapter(new CommonAdapter<ReviewGoodBean.ReviewsBean>(GoodDetailActivity.this, R.layout.review_content_item, reviewGoodBean.getReviews()) {
                            @Override
                            protected void convert(ViewHolder holder, ReviewGoodBean.ReviewsBean reviewsBean, int position) {
                                holder.setText(R.id.review_item_name_textview, reviewsBean.getAuthor().getNickname());
                                // Grades 3, 2 and 1 map to the three labels; any other grade sets
                                // nothing on the label.
                                if (reviewsBean.getGrade() == 3) {
                                    holder.setText(R.id.review_item_grade_textview, "好评");
                                } else if (reviewsBean.getGrade() == 2) {
                                    holder.setText(R.id.review_item_grade_textview, "中评");
                                } else if (reviewsBean.getGrade() == 1) {
                                    holder.setText(R.id.review_item_grade_textview, "差评");
                                }
                                // created_at is in seconds. Multiplying by 1000L keeps the
                                // arithmetic in long, since a value like 1,700,000,000 times 1000
                                // exceeds the int range.
                                holder.setText(R.id.review_item_time_textview, TimeUtils.millis2String(reviewsBean.getCreated_at() * 1000L));
                                holder.setText(R.id.review_item_content_textview, reviewsBean.getContent());
                                holder.getView(R.id.review_item_container).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap on a review row forwards to the section's click
                                        // handler and opens the full list.
                                        reviewLinearLayout.performClick();
                                    }
                                });
                            }
                        });
                        // Taps on the list itself are forwarded the same way.
                        reviewContentRecyclerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reviewLinearLayout.performClick();
                            }
                        });
                    }
                }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView, so this activity receives no events after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CartCountEvent event) {
        cartCount = event.getCount();
        if (cartCount != 0) {
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setBadgeCount(cartCount);
        } else {
            mBadgeView.setVisibility(View.GONE);
        }
    }

    private void sendLikeRequest(final boolean isLiked) {
        RequestParams params;
        // The flag picks the like or unlike endpoint; the body carries only the product id.
        if (isLiked) {
            params = new RequestParams(String.format("https://api.mall.example/v2/product/like?token=%s",
                    SharedPreferenceUtil.getString("userToken")));
        } else {
            params = new RequestParams(String.format("https://api.mall.example/v2/product/unlike?token=%s",
                    SharedPreferenceUtil.getString("userToken")));
        }
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("product", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The flag is updated only after the server accepts the change, so repeated taps
                // while a request is in flight keep sending the same direction.
                if (isLiked) {
                    ShowToast.shortToast("收藏成功");
                    isLike = true;
                } else {
                    ShowToast.shortToast("取消收藏成功");
                    isLike = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.shortToast("收藏失败");
                // On failure the whole detail is fetched again, which resets the favourite icon
                // and isLike from the server's is_liked value.
                sendRequest(productId);
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ShowToast.shortToast("收藏异常");
                sendRequest(productId);
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
