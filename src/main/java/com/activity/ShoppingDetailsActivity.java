/*
 * Shows one points-shop item: an image carousel with indicator dots, its title, points price,
 * stock and a web page of details. Two requests run in sequence: the item-detail request fills the
 * views and stores price and stock. Its success handler then starts the user-points request, whose
 * result goes to `compareScore` to set how the buy button looks and acts. A main-thread Handler
 * advances the carousel while the screen is started. The loaded item is also posted as a sticky
 * EventBus event.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.ShoppingDetailsAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.EventBus_ReturnDataBean;
import com.bean.IntegralSig_EvBBean;
import com.bean.IntegralSig_In_Bean;
import com.bean.ShoppingDetailsBean;
import com.utils.DisplayUtil;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.view.ShowImageWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.vellalio.app.R;

/**
 * 积分商品详情
 */

public class ShoppingDetailsActivity extends TitleBarActivity {
    /**
     * Single bean filled from the detail response and posted sticky, so subscribers that register
     * after the post still receive the last item.
     */
    EventBus_ReturnDataBean eventBus_returnDataBean=new EventBus_ReturnDataBean();
    private ViewPager viewpager;
    private TextView shopping_name;
    private TextView shopping_m;
    private TextView shopping_isexpress;
    private TextView shopping_num;
    private ShowImageWebView showImageWebView;
    private Button goShoppingButton;
    /**
     * `userScore`, `shoppingScore` and `shoppingNum` hold numeric strings from the two responses.
     * They are compared only after both requests succeed.
     */
    private String userScore="";
    private String shoppingScore="";
    private String shoppingNum="";
    private String commodityId;
    private LinearLayout integal_shopping_dots;
    /**
     * Keeps a copy of the carousel's picture URLs so the auto-advance Handler can check how many
     * pictures there are.
     */
    private List<String> viewpagerList=new ArrayList<>();
    /**
     * Each message moves the carousel one page forward and schedules the next after 2500 ms. A
     * message is sent again only while the pager exists and there are at least two pictures; a
     * tick that fails this check ends the chain until the next `onStart`.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(viewpager!=null && viewpagerList.size()>1){
                viewpager.setCurrentItem(viewpager.getCurrentItem()+1);
                handler.sendEmptyMessageDelayed(0,2500);
            }
        }

    };
    @Override
    protected void onStart() {
        super.onStart();
        // Starts the auto-advance chain; `onStop` removes pending messages, so the carousel only
        // moves while the screen is visible.
        handler.sendEmptyMessageDelayed(0,2500);
    }
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeMessages(0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_shopping_details_activity);
        commodityId=getIntent().getStringExtra("CommodityId");
        setTitleBarText("商品详情");
        initView();
        sendRequestgetShoppingDetails();
        // Registration is paired with `unregister` in `onDestroy`.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onUserEvent(IntegralSig_EvBBean evBean) {
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.integal_shopping_details_view);
        shopping_name = (TextView) findViewById(R.id.integal_shopping_details_name);
        shopping_m = (TextView) findViewById(R.id.integal_shopping_details_m);
        shopping_isexpress = (TextView) findViewById(R.id.integal_shopping_details_express);
        shopping_num = (TextView) findViewById(R.id.integal_shopping_details_num);
        showImageWebView = (ShowImageWebView) findViewById(R.id.integal_shopping_details_web);
        goShoppingButton = (Button) findViewById(R.id.integal_shopping_details_button);
        integal_shopping_dots=(LinearLayout)findViewById(R.id.integal_shopping_dots);

    }
    /**
     * Marks the dot for the given page as selected and clears the others. The position is reduced
     * modulo the dot count: with 3 dots, page 4 selects dot 1. The early return for zero dots also
     * avoids a modulo by zero.
     */
    public void changeDotAndDesc(int position){
        // no dots when the goods have no pictures
        if (integal_shopping_dots.getChildCount() == 0) {
            return;
        }
        int index=position % integal_shopping_dots.getChildCount();
        for (int i = 0; i <integal_shopping_dots.getChildCount(); i++) {
            integal_shopping_dots.getChildAt(i).setSelected(i==index?true:false);
        }
    }

    ViewPager.OnPageChangeListener listener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeDotAndDesc(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    
    /**
     * Shows a progress dialog and requests the item detail using the stored user token and the
     * commodity id from the intent. On success the dialog closes later, when the detail page
     * reaches 50% load progress; on failure it closes right away with an error toast.
     */
    public void sendRequestgetShoppingDetails() {
        mProcessDialog.setTitle("正在获取商品详情").showNormal();
        String url = String.format("https://api.video.example/apiv1/points/gooddetail?token=%s&cid=%s", SharedPreferenceUtil.getString("userToken"), commodityId);
        getEnqueue(url, new OkHttpUtil.NetCallBack() {
            private ShoppingDetailsBean shoppingDetailsBean ;
            @Override
            public void onSucceed(String result) {
                shoppingDetailsBean = JSON.parseObject(result, ShoppingDetailsBean.class);
                if (shoppingDetailsBean!=null){
                    
                    List<String> viewpagerArray=shoppingDetailsBean.getReturnData().getPic();
                    // Adding to the list lets the Handler see the new picture count on its next
                    // tick.
                    viewpagerList.addAll(viewpagerArray);
                    viewpager.setAdapter(new ShoppingDetailsAdapter(viewpagerArray));
                    // Adds one 5 dp dot with a 5 dp left margin per picture, so the dot count
                    // matches the page count used by `changeDotAndDesc`.
                    for (int i = 0; i < viewpagerArray.size(); i++) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(5),DisplayUtil.dp2px(5));
                        layoutParams.leftMargin= DisplayUtil.dp2px(5);
                        View dotView = new View(ShoppingDetailsActivity.this);
                        dotView.setLayoutParams(layoutParams);
                        dotView.setBackgroundResource(R.drawable.selector_dot);
                        integal_shopping_dots.addView(dotView);
                    }
                    changeDotAndDesc(0);
                    viewpager.setOnPageChangeListener(listener);

                    shopping_name.setText(shoppingDetailsBean.getReturnData().getTitle());
                    shopping_m.setText(shoppingDetailsBean.getReturnData().getScore());
                    // Price and stock are stored before `sendRequestgoShopping` runs, because
                    // `compareScore` reads them when the points response arrives.
                    shoppingScore=shoppingDetailsBean.getReturnData().getScore();
                    shoppingNum=shoppingDetailsBean.getReturnData().getNum();
                    shopping_num.setText("数量：" + shoppingDetailsBean.getReturnData().getNum());
                    showImageWebView.getSettings().setJavaScriptEnabled(true);
                    showImageWebView.loadUrl(shoppingDetailsBean.getReturnData().getContent());
                    showImageWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // Progress can pass 50 several times, so dismissing the dialog and
                            // showing the button may repeat. Both calls have the same effect when
                            // repeated.
                            if(newProgress>=50){
                                mProcessDialog.dismiss();
                                goShoppingButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    //储存数据到Eventbus里面，方便数据传递
                 
                    eventBus_returnDataBean.setTitle(shoppingDetailsBean.getReturnData().getTitle());
                    eventBus_returnDataBean.setThumb(shoppingDetailsBean.getReturnData().getThumb());
                    eventBus_returnDataBean.setScore(shoppingDetailsBean.getReturnData().getScore());
                    eventBus_returnDataBean.setCid(shoppingDetailsBean.getReturnData().getCid());
                    EventBus.getDefault().postSticky(eventBus_returnDataBean);
                    // Starts the second request only after the item data is in place.
                    sendRequestgoShopping();
                }
            }

            @Override
            public void onFailed(String error) {
                ShowToast.shortToast(error);
                mProcessDialog.dismiss();
            }
        });
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Requests the user's current points. Only a return code of "200" leads to `compareScore`;
     * other codes change nothing, and a network failure shows a toast.
     */
    public void sendRequestgoShopping() {
        String url = String.format("https://api.video.example/apiv1/Points/sign_recode?token=%s", SharedPreferenceUtil.getString("userToken"));
        getEnqueue(url, new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String result) {
                IntegralSig_In_Bean integralSig_in_bean = JSON.parseObject(result, IntegralSig_In_Bean.class);
                if (integralSig_in_bean!=null){
                    if (integralSig_in_bean.getReturnCode().equals("200")) {
                        userScore = integralSig_in_bean.getReturnData().getScore();
                        compareScore(userScore,shoppingScore,shoppingNum);
                    }
                }
               

            }

            @Override
            public void onFailed(String error) {
                ShowToast.shortToast(error);
            }
        });
    }
    /**
     * Sets the buy button's state. The method does nothing if any value is null, and each value
     * must parse as an integer after trimming. Stock of zero or less shows the sold-out background
     * with no click action. Otherwise, enough points enables a click that opens the order screen;
     * fewer points shows the not-enough background. For example, user 120, price 100, stock 3
     * enables buying, while user 80 with the same item does not.
     */
    public void compareScore(String userScore,String ShoppingScore,String ShoppingNum){
        if(userScore!=null && ShoppingScore!=null && ShoppingNum!=null){
        int intUserScore= Integer.parseInt(userScore.trim());
        int intShoppingScore=Integer.parseInt(ShoppingScore.trim());
        int intshoppingNum=Integer.parseInt(ShoppingNum.trim());
        if(intshoppingNum<=0){
            goShoppingButton.setBackgroundResource(R.drawable.integal_nogoshopping_grab_the);
            return;
        }
        if(intUserScore>=intShoppingScore){
            goShoppingButton.setBackgroundResource(R.drawable.integal_goshopping);
            goShoppingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ShoppingDetailsActivity.this,IndentParticularsActivity.class));
                }
            });
        }else {
            goShoppingButton.setBackgroundResource(R.drawable.integal_nogoshopping);
        }
      }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
