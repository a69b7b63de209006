/*
 * Runs a points mall screen: a header with a self-advancing banner pager, dot indicators and the
 * user's score sits above a two-column product grid that loads page by page. onCreate calls
 * initView (EventBus registration, lottery overlay buttons, the grid adapter and the header, which
 * requests the banner), then initData (refresh and load-more listeners, an automatic first
 * refresh, the lottery setting request), then the score request. Responses come back through
 * EventBus: the score request posts CurrentScoreBean, which onEvent writes into the header, and
 * the lottery setting and close button post OpenLotteryBean, which onUpdateEvent turns into
 * overlay visibility. pageNo is shared between pull-to-refresh and load-more, and the handler
 * cycles the banner between onStart and onStop.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.mall.GoodDetailActivity;
import com.adapter.ShoppingViewAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.GetUserScoreEvent;
import com.bean.IntegralShopping_Bean;
import com.bean.IntegralShopping_list_Bean;
import com.bean.IntegralSig_In_Bean;
import com.bean.LotterySettingBean;
import com.bean.event.CurrentScoreBean;
import com.bean.event.OpenLotteryBean;
import com.bean.mall.ProductList;
import com.bumptech.glide.Glide;
import com.safframework.log.L;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class IntegralShoppingActivity extends TitleBarActivity {

    private AutoRecyclerView recyclerView;
    private ViewPager shopping_viewpager;
    private LinearLayout ll_dots;
    public List<IntegralShopping_list_Bean.ReturnDataBean> returnDataBeanList;
    /**
     * The same instance is reused; each successful score request stores the new score in it and
     * posts it again as a sticky event.
     */
    public GetUserScoreEvent getUserScoreEvent = new GetUserScoreEvent();
    private TextView scoreTextView;
    private PtrClassicFrameLayout ptrclassicFrameLayout;
    private CommonAdapter<ProductList.ProductsBean> mAdapter;
    private ProductList productList;
    /**
     * Next page to request: set back to 1 by a pull-to-refresh and increased only after a page
     * loads successfully.
     */
    private int pageNo = 1;
    private FrameLayout frameLayout;
    private ImageView toLotteryImageView;
    private ImageView lotteryImageView;
    private LotterySettingBean lotterySettingBean;

    /**
     * Banner entries; the handler checks their count to decide whether to keep cycling.
     */
    private List<IntegralShopping_Bean.ReturnDataBean> viewpagerList = new ArrayList<>();
    /**
     * Backing list handed to the adapter; refresh clears it and each loaded page is appended to
     * it.
     */
    private List<ProductList.ProductsBean> mallProductList = new ArrayList<>();

    /**
     * Each message moves the banner one page forward and schedules the next message 2500 ms later,
     * so a single message keeps the loop running. If the pager is missing or there are fewer than
     * two entries when a message arrives, nothing is rescheduled and the loop ends until the next
     * onStart.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (shopping_viewpager != null) {
                if (viewpagerList.size() > 1) {
                    shopping_viewpager.setCurrentItem(shopping_viewpager.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(0, 2500);
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the banner loop whenever the screen becomes visible.
        handler.sendEmptyMessageDelayed(0, 2500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending what-0 messages so the banner stops advancing while hidden; onStart starts
        // it again.
        handler.removeMessages(0);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("星河币商城");
        // The layout must be set before initView, which looks up views in it.
        setContentView(R.layout.integral_shopping_);
        initView();
        initData();
        sendRequestScore();
    }

    /**
     * 发送请求，请求积分数值
     */
    public void sendRequestScore() {
        String url = String.format("https://api.xinghe.example/apiv1/Points/sign_recode?token=%s",
                SharedPreferenceUtil
                        .getString("userToken"));
        getEnqueue(url, new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(final String json) {
                IntegralSig_In_Bean bean = JSON.parseObject(json, IntegralSig_In_Bean.class);
                // The bean null check comes first; a returnCode other than "200" leaves the
                // displayed score unchanged.
                if (bean != null && bean.getReturnCode().equals("200")) {
                    String score = bean.getReturnData().getScore();
                    IntegralShoppingActivity.this.getUserScoreEvent.setScore(score);
                    // Sticky, so subscribers that register later still receive the latest score.
                    // The CurrentScoreBean post reaches onEvent here.
                    EventBus.getDefault().postSticky(IntegralShoppingActivity.this.getUserScoreEvent);
                    EventBus.getDefault().post(new CurrentScoreBean(bean.getReturnData().getScore()));
                }
            }

            @Override
            public void onFailed(final String reason) {

            }
        });
    }

    @Subscribe
    public void onEvent(CurrentScoreBean currentScoreBean) {
        // scoreTextView is assigned in addHeader during onCreate, before any network response can
        // deliver this event.
        scoreTextView.setText(currentScoreBean.getScore());
    }

    /**
     * 设置下拉刷新与加载更多的侦听器，并开始刷新
     */
    private void initData() {
        // A pull-down always reloads from the first page.
        ptrclassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                sendRequestgetGoodInfo(true);
            }
        });
        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequestgetGoodInfo(false);
            }
        });
        // 开始刷新
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view so it runs after layout. autoRefresh fires onRefreshBegin,
                // which loads page 1.
                IntegralShoppingActivity.this.ptrclassicFrameLayout.autoRefresh();
            }
        });
        // The response only posts an OpenLotteryBean; onUpdateEvent applies it.
        sendLotteryRequest();
    }


    /**
     * Pager positions are large indices, so the modulo maps them onto the dot count. For example,
     * with 3 dots, position 300004 gives 300004 % 3 = 1, selecting the second dot.
     */
    public void changeDotAndDesc(final int position) {
        // No dots exist until the banner response adds them, and returning here also prevents a
        // modulo by zero.
        if (ll_dots.getChildCount() == 0) {
            return;
        }
        // 用取余的方式得到当前要选中的点
        int realPosition = position % ll_dots.getChildCount();
        for (int i = 0; i < ll_dots.getChildCount(); i++) {
            ll_dots.getChildAt(i).setSelected(i == realPosition);
        }
    }

    /**
     * Keeps references to the dots, score and pager views for later callbacks. The banner request
     * is sent here, after shopping_viewpager is set, because its response handler skips everything
     * while the pager is null.
     */
    public void addHeader() {
        View headerView = View.inflate(this, R.layout.integral_shopping_header_new, null);
        ll_dots = ((LinearLayout) headerView.findViewById(R.id.ll_dots));
        scoreTextView = ((TextView) headerView.findViewById(R.id.integral_score_textview));
        shopping_viewpager = ((ViewPager) headerView.findViewById(R.id.integal_shopping_viewpager));
        sendRequestgetRotationMap();

        recyclerView.addHeaderView(headerView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call at the start of initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    private void initView() {
        // Registered before any request is sent so that no response event is missed.
        EventBus.getDefault().register(this);
        ptrclassicFrameLayout = ((PtrClassicFrameLayout) findViewById(R.id.integal_shopping_ptrlayout));
        ptrclassicFrameLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

        frameLayout = ((FrameLayout) findViewById(R.id.integral_to_lotter_framelayout));
        toLotteryImageView = ((ImageView) findViewById(R.id.integral_to_lottery_imageview));
        toLotteryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, LotteryActivity.class));
            }
        });
        lotteryImageView = ((ImageView) findViewById(R.id.integral_to_lottery_close));
        lotteryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does not hide the overlay itself; onUpdateEvent receives this
                // event and hides it.
                EventBus.getDefault().post(new OpenLotteryBean(false));
            }
        });

        recyclerView = ((AutoRecyclerView) findViewById(R.id.integal_shopping_recylerview));
        // Two products per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        returnDataBeanList = new ArrayList<>();
        // The adapter holds mallProductList, so changing that list and calling
        // notifyDataSetChanged is enough to show new items.
        mAdapter = new CommonAdapter<ProductList.ProductsBean>(mContext, R.layout.integral_recylist_holder,
                mallProductList) {
            @Override
            protected void convert(final ViewHolder holder, final ProductList.ProductsBean productsBean,
                                   final int position) {

                if (productsBean.getScore() == 0) {
                    holder.getView(R.id.integal_score_textview).setVisibility(View.GONE);
                }
                ((TextView) holder.getView(R.id.integal_score_textview)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.integal_shopping_gold)).setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.mipmap.task_gold_top);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                ((TextView) holder.getView(R.id.integal_shopping_m_holder)).setCompoundDrawables(drawable,
                        null, null, null);
                // The string resource contains a "####" placeholder that is replaced by the price;
                // the price text is then drawn struck through.
                holder.setText(R.id.integal_price_textview, getString(R.string.price_string).replace("####",
                        productsBean.getPrice()));
                ((TextView) holder.getView(R.id.integal_price_textview)).getPaint().setFlags(Paint
                        .STRIKE_THRU_TEXT_FLAG);
                holder.setText(R.id.integal_count_textview, getString(R.string
                        .count_txt).replace("####",
                        String.valueOf(productsBean.getGood_stock())));
                holder.setText(R.id.integal_shopping_name_holder, productsBean.getName());
                holder.setText(R.id.integal_shopping_m_holder, String.valueOf(productsBean.getScore()));
                // The product id is written into this view, and the click handler below reads it
                // back from there.
                holder.setText(R.id.integal_holder_id, String.valueOf(productsBean.getId()));

                // If the photo object is null, the exception is swallowed and the image view keeps
                // whatever it showed before.
                try {
                    if (productsBean.getDefault_photo().getLarge() != null) {
                        Glide.with(mContext).
                                load(productsBean.getDefault_photo().getLarge()).into((ImageView) holder.getView(R.id.integal_shopping_pic_holder));
                    }
                } catch (Exception e) {
                }
                setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final View view, final RecyclerView.ViewHolder viewholder, final int position) {
                        TextView shoppingIdentityTextView = (TextView) viewholder.itemView.findViewById
                                (R.id
                                        .integal_holder_id);
                        // The extra "product" carries the id text read from the clicked row, as a
                        // CharSequence.
                        startActivity(new Intent(mContext, GoodDetailActivity.class).putExtra
                                ("product",
                                        shoppingIdentityTextView.getText
                                                ()));

                    }

                    @Override
                    public boolean onItemLongClick(final View view, final RecyclerView.ViewHolder
                            viewholder, final int position) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        };
        addHeader();
        recyclerView.setAdapter(mAdapter);


    }

    /**
     * 发送请求，获取产品列表信息
     *
     * @param pullToRefresh 是否为下拉刷新，是则从第一页重新加载
     */
    public void sendRequestgetGoodInfo(final boolean pullToRefresh) {
        // A refresh restarts paging at 1 and installs a fresh load-more listener that continues
        // from there.
        if (pullToRefresh) {
            pageNo = 1;
            recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    sendRequestgetGoodInfo(false);
                }
            });
        }
        RequestParams requestParams = new RequestParams(String.format
                ("https://api.mall.xinghe.example/v2/product/list?token=%s",
                        SharedPreferenceUtil.getString("userToken")));
        // The query parameters travel as a JSON body; only "page" changes between calls.
        requestParams.setAsJsonContent(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", "61");
            jsonObject.put("page", pageNo);
            jsonObject.put("per_page", 10);
            jsonObject.put("sort_key", "3");
            jsonObject.put("sort_value", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(jsonObject.toString());
        L.d(jsonObject.toString());

        postEnqueue(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                productList = JSON.parseObject(result, ProductList.class);
                if (productList != null) {
                    if (pullToRefresh) {
                        // A refresh replaces the list instead of appending to it.
                        mallProductList.clear();
                        if (productList.getProducts().size() == 0) {
                        }
                    }
                    mallProductList.addAll(productList.getProducts());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Both the load-more and pull-to-refresh indicators are finished here,
                    // whichever of them started the request.
                    recyclerView.loadMoreComplete(false);
                    ptrclassicFrameLayout.refreshComplete();
                    // Incremented only on success. For example, a refresh sends page 1 and then
                    // sets pageNo to 2, so the next load-more requests page 2; a failed page keeps
                    // its number and is requested again.
                    pageNo++;
                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                // pageNo is left unchanged on error; only the indicators are stopped.
                recyclerView.loadMoreComplete(false);
                ptrclassicFrameLayout.refreshComplete();
            }

            @Override
            public void onCancelled(final org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 打开我的积分页面
     */
    public void myScor(View view) {
        startActivity(new Intent(this, IntegralActivity.class));
    }

    @Subscribe
    public void onUpdateEvent(OpenLotteryBean openLotteryBean) {
        // true shows the lottery entry overlay and false removes it from layout.
        if (openLotteryBean.getIsOpen()) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void sendLotteryRequest() {
        String url = String.format("https://api.mall" +
                ".xinghe.example/v2/lottery/setting?token=%s", SharedPreferenceUtil.getString("userToken"));
        getEnqueue(url, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                lotterySettingBean = JSON.parseObject(result, LotterySettingBean.class);
                // Only a start value equal to "1" opens the overlay. Any other value, including
                // null, closes it.
                if (("1").equals(lotterySettingBean.getData().getStart())) {
                    EventBus.getDefault().post(new OpenLotteryBean(true));
                } else {
                    EventBus.getDefault().post(new OpenLotteryBean(false));
                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {

            }

            @Override
            public void onCancelled(final org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fills the banner pager and builds one dot per entry. The dots must exist before
     * changeDotAndDesc can select one.
     */
    public void sendRequestgetRotationMap() {
        String url = String.format("https://api.xinghe.example/apiv1/Points/getRotationMap?token=%s", SharedPreferenceUtil
                .getString("userToken"));
        getEnqueue(url, new OkHttpUtil.NetCallBack() {

            // Holds the most recent parsed banner response for this callback.
            private IntegralShopping_Bean viewPagerBean;

            @Override
            public void onSucceed(final String json) {
                viewPagerBean = JSON.parseObject(json, IntegralShopping_Bean.class);
                // The pager check covers a response arriving before addHeader has assigned it.
                if ((null != viewPagerBean) && (null != shopping_viewpager) && (null != viewPagerBean.getReturnData())) {
                    List<IntegralShopping_Bean.ReturnDataBean> returnData = viewPagerBean.getReturnData();
                    // Entries are appended to viewpagerList, and its size controls whether the
                    // handler keeps cycling.
                    viewpagerList.addAll(returnData);
                    shopping_viewpager.setAdapter(new ShoppingViewAdapter(returnData));
                    // The start index is a multiple of the entry count, so the modulo in
                    // changeDotAndDesc maps it to the first dot. For example, 4 entries start at
                    // 400000, and 400000 % 4 = 0. An empty result starts at 0 and adds no dots.
                    shopping_viewpager.setCurrentItem(returnData.size() * 100000);
                    for (int i = 0; i < returnData.size(); i++) {
                        // 设置每个点的宽、高
                        int size = 5;
                        // Each dot is a 5 dp square with a 5 dp gap on its left.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px
                                (size), dp2px(size));
                        layoutParams.leftMargin = dp2px(5);
                        View view = new View(IntegralShoppingActivity.this);
                        view.setLayoutParams(layoutParams);
                        // 设置单个背景
                        view.setBackgroundResource(R.drawable.selector_dot);
                        ll_dots.addView(view);
                    }

                    // Highlights the first dot, matching the start index chosen above.
                    changeDotAndDesc(0);
                    shopping_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(final int position, final float positionOffset,
                                                   final int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(final int position) {
                            // Keeps the highlighted dot in step with both user swipes and
                            // handler-driven page changes.
                            changeDotAndDesc(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(final int state) {
                        }
                    });
                }
            }

            @Override
            public void onFailed(final String reason) {
                // The failure reason is shown to the user as a short toast.
                ShowToast.shortToast(reason);
            }
        });
    }

    /**
     * 传进来的是一个dp值，输出是一个像素数
     *
     * @param dp dp值
     * @return 像素数
     */
    public int dp2px(final int dp) {
        /*
        1dp=1px/scale 所以px=dp*scale   84dp=84*scale
        * */
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, at density
        // 2.75, 5 dp gives 13.75 + 0.5 = 14.25, which becomes 14 px.
        return (int) (dp * scale + 0.5f);
    }
}
