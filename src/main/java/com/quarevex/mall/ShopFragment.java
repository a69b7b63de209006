/*
 * Builds the mall home screen: a list whose header holds a banner, shortcut buttons and a cart
 * badge, followed by three product sections. findViewInThisFunction runs initView, initData and
 * then the banner request in that order. initView registers on EventBus and adds the header, and
 * initData wires refresh and requests the cart count. Each section row triggers its own
 * four-product request and fills an inner two-column grid. Cart counts and the lottery banner's
 * visibility travel as EventBus events that this fragment posts and also receives through its
 * @Subscribe methods. The fragment unregisters from EventBus in onDestroy.
 */
package com.quarevex.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.IntegralShoppingActivity;
import com.activity.LoginActivity;
import com.activity.LotteryActivity;
import com.activity.mall.GoodDetailActivity;
import com.activity.mall.MallCartActivity;
import com.activity.mall.MallCategoryActivity;
import com.activity.mall.MyFavoriteActivity;
import com.activity.mall.MyOrderActivity;
import com.bean.event.OpenLotteryBean;
import com.bean.mall.CartListBean;
import com.bean.mall.MallBanner;
import com.bean.mall.ProductList;
import com.bean.mall.event.CartCountEvent;
import com.bumptech.glide.Glide;
import com.quarevex.TitleBarFragment;
import com.itingchunyu.badgeview.BadgeTextView;
import com.safframework.log.L;
import com.utils.GlideImageLoader;
import com.utils.SharedPreferenceUtil;
import com.widget.AutoRecyclerView;
import com.youth.banner.Banner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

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
 * 商城
 */

public class ShopFragment extends TitleBarFragment {

    private LinearLayout toCategory;
    private PtrClassicFrameLayout ptrclassicFrameLayout;
    Banner banner;
    /**
     * Section titles; their order decides which sort key each section requests in sendRequestGood.
     */
    private List<String> mDatas = new ArrayList<>(Arrays.asList("精品推荐", "新品上线", "销量排行"));
    private AutoRecyclerView recyclerView;
    private CommonAdapter<ProductList.ProductsBean> mAdapter;
    private ProductList productList;
    private LinearLayout toOrder;
    private LinearLayout toFavorite;
    private LinearLayout toCart;
    private FrameLayout frameLayout;
    private ImageView toLotteryImageView;
    private ImageView lotteryImageView;
    private RecyclerView autoRecyclerView;
    private LinearLayout toScore;
    private BadgeTextView mBadgeView;
    private ImageView imageView;
    private CartListBean cartListBean;
    /**
     * Last count received from a CartCountEvent; zero hides the badge.
     */
    private int cartCount = 0;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_shop;
    }

    /**
     * initView has to run before initData, because initData uses the refresh layout and the list
     * that initView looks up.
     */
    @Override
    public void findViewInThisFunction(View rootView) {
        setTitleBarText("商城");
        initView(rootView);
        initData(rootView);
        sendRequestBanner();
    }

    /**
     * 请求购物车的数据
     */
    private void sendCartCountRequest() {
        // The token is read at call time, so a login made after the fragment was created is picked
        // up on the next call.
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/cart/get?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject root = new JSONObject();

        // The body is an empty JSON object; only the token in the query identifies the cart.
        params.setBodyContent(root.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // cartListBean is a field, so if parsing throws it keeps its previous value,
                    // which is null on the first call.
                    cartListBean = com.alibaba.fastjson.JSON.parseObject(result, CartListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The posted count is the number of goods in the first goods group, and onEvent in
                // this same fragment receives it to update the badge.
                if (cartListBean != null) {
                    //拿到购物车数量之后发送一个eventbus来刷新数量
                    EventBus.getDefault().post(new CartCountEvent(cartListBean.getGoods_groups().get(0).getGoods().size()));
                } else {
                    EventBus.getDefault().post(new CartCountEvent(0));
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
     * recycleview的addheader
     */
    public void addHeader() {
        // Inflates the header, wires its buttons, attaches it to the list, and creates the badge
        // over the cart icon, hidden until a nonzero count arrives.
        View headView = View.inflate(getActivity(), R.layout.integral_shopping_header, null);
        banner = (Banner) headView.findViewById(R.id.banner);
        toCategory = (LinearLayout) headView.findViewById(R.id.main_to_category);
        setAction(toCategory, MallCategoryActivity.class);
        toOrder = (LinearLayout) headView.findViewById(R.id.main_to_order);
        setAction(toOrder, MyOrderActivity.class);
        toFavorite = (LinearLayout) headView.findViewById(R.id.main_to_favorite);
        setAction(toFavorite, MyFavoriteActivity.class);
        toCart = (LinearLayout) headView.findViewById(R.id.main_to_cart);
        setAction(toCart, MallCartActivity.class);
        //添加head
        recyclerView.addHeaderView(headView);
        // The score entry uses setScoreAction, which always requires a login, unlike the category
        // shortcut.
        toScore = (LinearLayout) headView.findViewById(R.id.main_to_score);
        setScoreAction(toScore, IntegralShoppingActivity.class);
        imageView = (ImageView) headView.findViewById(R.id.main_to_cart_imageview);
        mBadgeView = new BadgeTextView(getActivity());
        mBadgeView.setTargetView(imageView);
        mBadgeView.setVisibility(View.GONE);
    }

    /**
     * 积分商城的
     */
    private void setScoreAction(LinearLayout toScore, final Class cls) {
        // With no stored user id, the click opens the login screen instead of the target.
        toScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    jumpTo(cls);
                }
            }
        });
    }

    /**
     * 商城的
     */
    private void setAction(LinearLayout toCategory, final Class cls) {

        toCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the category screen opens without a login; order, favorite and cart send a
                // user without a stored user id to the login screen.
                if (!cls.equals(MallCategoryActivity.class)) {
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                        userLogin();
                    } else {
                        jumpTo(cls);
                    }
                } else {
                    jumpTo(cls);
                }
            }
        });

    }


    /**
     * The badge stays hidden at zero and shows the number for any other count, for example 3 shows
     * a visible badge reading 3.
     */
    @Subscribe
    public void onEvent(CartCountEvent event) {

        L.d(String.valueOf(event.getCount()));
        cartCount = event.getCount();
        if (cartCount == 0) {
            mBadgeView.setVisibility(View.GONE);
            mBadgeView.setBadgeCount(cartCount);
        } else if (cartCount != 0) {
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setBadgeCount(cartCount);
        }
    }

    /**
     * 跳转登录页面的方法
     */
    private void userLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }


    private void jumpTo(Class cls) {

        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }


    /**
     * 请求商品的信息
     */
    public void sendRequestGood(int position, final RecyclerView autoRecyclerView) {
        // Maps the section position to a sort key: position 1 gives 2, 2 gives 5, 3 gives 4, and
        // any other position keeps the default 2.
        int sortValue = 2;
        if (position == 1) {
            sortValue = 2;
        } else if (position == 2) {
            sortValue = 5;
        } else if (position == 3) {
            sortValue = 4;
        }

        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/product/list?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject rootJson = new JSONObject();
        try {
            // Asks for the first four products under the chosen sort key, with sort_value fixed at
            // 2.
            rootJson.put("page", 1);
            rootJson.put("per_page", 4);
            rootJson.put("sort_key", sortValue);
            rootJson.put("sort_value", 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(rootJson.toString());

        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                // Each section response builds a new adapter for that section's grid; the shared
                // mAdapter field ends up holding whichever response arrived last.
                productList = com.alibaba.fastjson.JSON.parseObject(result, ProductList.class);
                //adapter
                mAdapter = new CommonAdapter<ProductList.ProductsBean>(mContext, R.layout.integral_recylist_holder, productList.getProducts()) {
                    @Override
                    protected void convert(ViewHolder holder, ProductList.ProductsBean productsBean, int position) {

                        // A zero score hides the score line for this row.
                        if (productsBean.getScore() == 0) {
                            holder.getView(R.id.integal_score_textview).setVisibility(View.GONE);
                        }
                        // The score is divided by 10.0 and substituted for the "####" placeholder,
                        // so a score of 25 shows as 2.5.
                        holder.setText(R.id.integal_score_textview, getString(R.string.vellalio_txt).replace("####", String.valueOf(productsBean.getScore() / 10.0)));
                        holder.setText(R.id.integal_price_textview, getString(R.string.price_string).replace("####", productsBean.getPrice()));
                        TextView tv = holder.getView(R.id.integal_price_textview);
                        // The original price is drawn struck through, next to the current price
                        // set below.
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                        holder.setText(R.id.integal_count_textview, getString(R.string.count_txt).replace("####", String.valueOf(productsBean.getGood_stock())));
                        holder.setText(R.id.integal_shopping_name_holder, productsBean.getName());
                        holder.setText(R.id.integal_shopping_m_holder, productsBean.getCurrent_price());
                        holder.setText(R.id.integal_holder_id, String.valueOf(productsBean.getId()));
                        //用Glide加载网络图片
                        Glide.with(mContext).load(productsBean.getDefault_photo().getLarge()).into((ImageView) holder.getView(R.id.integal_shopping_pic_holder));
                    }
                };


                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // The product id is read back from a text view in the row and passed as
                        // the "product" extra to the detail screen.
                        TextView tv = (TextView) holder.itemView.findViewById(R.id.integal_holder_id);
                        Intent intent = new Intent(mContext, GoodDetailActivity.class);
                        startActivity(intent.putExtra("product", tv.getText()));
                    }
                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // The inner grid passed in from the section row receives this adapter once the
                // response arrives.
                autoRecyclerView.setAdapter(mAdapter);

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

    private void initView(View view) {
        // Registered here and unregistered in onDestroy, so both event handlers receive events
        // only while the view set up by this method exists.
        EventBus.getDefault().register(this);

        frameLayout = (FrameLayout) view.findViewById(R.id.shop_to_lotter_framelayout);
        toLotteryImageView = (ImageView) view.findViewById(R.id.shop_to_lottery_imageview);
        toLotteryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lotteryIntent = new Intent(mContext, LotteryActivity.class);
                startActivity(lotteryIntent);
            }
        });

        lotteryImageView = (ImageView) view.findViewById(R.id.shop_to_lottery_close);
        // Closing posts OpenLotteryBean(false), which onUpdateEvent in this fragment receives to
        // hide the lottery frame.
        lotteryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送一个事件，消失
                EventBus.getDefault().post(new OpenLotteryBean(false));
            }
        });


        ptrclassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.integal_shopping_ptrlayout);
        // Over-scroll effects are disabled on both the refresh layout and the list so they don't
        // interfere with the pull gesture.
        ptrclassicFrameLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);


        recyclerView = (AutoRecyclerView) view.findViewById(R.id.integal_shopping_recylerview);
        //布局管理器   竖向的
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //添加header
        addHeader();
        recyclerView.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.integral_recyclerview_item, mDatas) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {

                // Titles are indexed with position - 1, so the code expects positions 1 to 3 for
                // the three titles, the same values sendRequestGood maps to sort keys.
                holder.setText(R.id.item_title, mDatas.get(position - 1));
                autoRecyclerView = holder.getView(R.id.item_good_list);
                autoRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                // Binding a section row sends that section's product request, so a row bound again
                // issues a new request.
                sendRequestGood(position, autoRecyclerView);
            }
        });
    }

    private void initData(View view) {


        // Both pull-down and load-more go to sendRequestgetGoodInfo, which ends the refresh
        // animation.
        ptrclassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendRequestgetGoodInfo(true);
            }
        });

        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequestgetGoodInfo(false);
            }
        });


        // The first refresh is deferred until the list has been laid out; the cart count request
        // that follows is sent right away.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrclassicFrameLayout.autoRefresh();
            }
        });


        //请求购物车数量
        sendCartCountRequest();


    }

    @Subscribe
    public void onUpdateEvent(OpenLotteryBean event) {
        // Shows the lottery frame for an open event and hides it otherwise.
        if (event.getIsOpen()) {
            //是开始
            frameLayout.setVisibility(View.VISIBLE);

        } else {
            frameLayout.setVisibility(View.GONE);
        }


    }

    /**
     * 请求轮播图的
     */
    public void sendRequestBanner() {

        // The banner request carries no token and no body.
        RequestParams params = new RequestParams("https://api.mall.example/v2/banner/list");


        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                MallBanner mallBannerBean = com.alibaba.fastjson.JSON.parseObject(result, MallBanner.class);

                // Takes the large photo address of each banner in order and hands the list to the
                // banner, which starts cycling through the images.
                if (mallBannerBean != null) {
                    //如果拿到了
                    banner.setImageLoader(new GlideImageLoader());
                    //遍历集合,得到Image的地址
                    String[] url = new String[mallBannerBean.getBanners().size()];
                    for (int i = 0; i < mallBannerBean.getBanners().size(); i++) {
                        url[i] = mallBannerBean.getBanners().get(i).getPhoto().getLarge();
                    }
                    //转换为集合
                    List<String> images = new ArrayList<String>(Arrays.asList(url));
                    banner.setImages(images);
                    banner.start();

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


    /**
     * Only ends the pull-to-refresh animation; the isrefresh flag is not read.
     */
    public void sendRequestgetGoodInfo(boolean isrefresh) {

        //结束下拉刷新
        ptrclassicFrameLayout.refreshComplete();


    }


    public int dp2px(int dp) {
        //获取手机的分辨率---得到换算比例
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so that no further events reach this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
