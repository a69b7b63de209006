/*
 * Runs a prize-wheel screen for a logged-in user. It polls a winners list every two seconds into a
 * RecyclerView and tracks the user's points through a CurrentScoreBean EventBus event. A tap on
 * the start button goes through check(), which skips the points check on the first draw of each
 * day and otherwise needs at least 30 points. The wheel spins for three seconds before
 * startLottery() asks the server for a prize, and the reply sets the wheel's final angle. When
 * that final animation ends, LotteryDialogActivity shows the result and the start button is
 * enabled again.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.IntegralSig_In_Bean;
import com.bean.LotteryIndexBean;
import com.bean.LotteryListBean;
import com.bean.LotteryResultBean;
import com.bean.event.CurrentScoreBean;
import com.safframework.log.L;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.TimeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

import tv.vellalio.app.R;

public class LotteryActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private LinearLayout parent;
    private ImageView startImageView;
    private ImageView circleImageView;
    private LotteryResultBean lotteryResultBean;
    private LotteryIndexBean lotteryIndexBean;
    private IntegralSig_In_Bean bean1;
    private ImageView closeImageView;
    private FrameLayout frameLayout;
    private LotteryListBean lotteryListBean;
    /**
     * Handed to the adapter in initView as its data list, so it must stay the same list object;
     * removeDuplicate refills it in place and returns that same instance.
     */
    private List<LotteryListBean.InfoBean> lotteryItem = new ArrayList<>();
    private TextView titleTextView;
    /**
     * True when the date stored under "lotteryToday" differs from TimeUtils.getLotteryToday();
     * check() uses it once to skip the points check, then stores today's value.
     */
    private boolean isFirstToday;
    /**
     * Points from the latest CurrentScoreBean event. It starts at 0 in initView, so until that
     * event arrives check() refuses every draw except the day's first.
     */
    private int score;
    /**
     * Drives the repeating winners-list poll; cancelled in onDestroy.
     */
    private Timer listTimer;

    /**
     * Removes duplicates in place through a HashSet, so equality depends on InfoBean's equals and
     * hashCode. The order afterwards follows the set's iteration, not the order received. Example:
     * [a, b, a] becomes a two-item list holding a and b.
     */
    public static List<LotteryListBean.InfoBean> removeDuplicate(List<LotteryListBean.InfoBean> list) {
        HashSet<LotteryListBean.InfoBean> hashSet = new HashSet<>(list);
        list.clear();
        list.addAll(hashSet);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("幸运抽奖");
        setTitleBarVisibility(View.GONE);
        setContentView(R.layout.activity_lottery);
        // The default "null" makes a device that never stored a date count as a first visit today.
        if (TimeUtils.getLotteryToday().equals(SharedPreferenceUtil.getString("lotteryToday", "null"))) {
            isFirstToday = false;
        } else {
            isFirstToday = true;
        }
        // Without a stored userId the user is sent to login and this activity finishes without
        // building its views or starting the poll.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            userLogin();
            finish();
        } else {
            initView();
            initData();
        }
    }

    private void userLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    /**
     * 发送获取抽奖幸运榜的请求
     */
    @SuppressWarnings("all")
    private void sendLotteryListRequest() {
        getEnqueue(String.format("https://mall.api.example/v2/lottery/list?token=%s", SharedPreferenceUtil.getString("userToken")), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.d(result);
                lotteryListBean = JSON.parseObject(result, LotteryListBean.class);
                // Each poll appends the whole reply, so repeats pile up until removeDuplicate
                // strips them.
                lotteryItem.addAll(lotteryListBean.getInfo());
                lotteryItem = removeDuplicate(lotteryItem);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when onCreate took the login path; cancelling stops list requests after the
        // screen is gone.
        if (listTimer != null)
            listTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CurrentScoreBean event) {
        // The score arrives as a string from sendrequestUserIntegral and is parsed here for the
        // 30-point check.
        score = Integer.valueOf(event.getScore());
    }

    /**
     * Gatekeeper for a spin. On the first visit of the day it stores today's date and allows the
     * spin without looking at score. Otherwise a score below 30 opens LotteryDialogActivity with
     * id "7", which that screen shows as an insufficient-points message, and the spin is refused.
     * Example: 29 is refused, 30 is allowed.
     */
    private boolean check() {
        if (isFirstToday) {
            SharedPreferenceUtil.setString("lotteryToday", TimeUtils.getLotteryToday());
            isFirstToday = false;
            return true;
        }
        if (score < 30) {
            startActivity(new Intent(this, LotteryDialogActivity.class).putExtra("id", "7").putExtra("content", "test"));
            return false;
        }
        return true;
    }

    /**
     * 请求用户的积分
     */
    public void sendrequestUserIntegral() {

        // Posts a CurrentScoreBean only when returnCode is "200"; onEvent turns it into score.
        // Called at start-up and after each draw so the next check sees the new balance.
        getEnqueue(String.format("https://api.example/apiv1/Points/sign_recode?token=%s", SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                bean1 = JSON.parseObject(json, IntegralSig_In_Bean.class);
                if (bean1 != null && bean1.getReturnCode().equals("200"))
                    EventBus.getDefault().post(new CurrentScoreBean(bean1.getReturnData().getScore()));
            }

            @Override
            public void onFailed(String reason) {
            }
        });
    }

    private void initView() {
        score = 0;
        sendrequestUserIntegral();
        // Subscribes to CurrentScoreBean; onDestroy unregisters.
        EventBus.getDefault().register(this);
        frameLayout = (FrameLayout) findViewById(R.id.lottery_framelayout);
        closeImageView = (ImageView) findViewById(R.id.lottery_back_imageview);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startImageView = (ImageView) findViewById(R.id.lottery_circle_start);
        circleImageView = (ImageView) findViewById(R.id.lottery_circle_imageview);
        parent = (LinearLayout) findViewById(R.id.lottery_main_linearlayout);
        titleTextView = (TextView) findViewById(R.id.lottery_title);
        titleTextView.getPaint().setFakeBoldText(true);
        recyclerView = (RecyclerView) findViewById(R.id.lottery_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.clearFocus();

        recyclerView.setAdapter(new CommonAdapter<LotteryListBean.InfoBean>(this, R.layout.lattery_list_item, lotteryItem) {
            @Override
            protected void convert(ViewHolder holder, LotteryListBean.InfoBean infoBean, int position) {
                // Odd positions get lottery_item_1 and even ones lottery_item_2, giving striped
                // rows.
                if (position % 2 == 1) {
                    holder.getView(R.id.lottery_list_relativelayout).setBackgroundColor(getResources().getColor(R.color.lottery_item_1));
                } else {
                    holder.getView(R.id.lottery_list_relativelayout).setBackgroundColor(getResources().getColor(R.color.lottery_item_2));
                }
                // The nickname is used unless it is the empty string, else the username. Any
                // exception while reading userinfo is only logged, and the gift title below is
                // still set.
                try {
                    if (!"".equals(infoBean.getUserinfo().getNickname())) {
                        holder.setText(R.id.lottery_list_name, infoBean.getUserinfo().getNickname());
                    } else {
                        holder.setText(R.id.lottery_list_name, infoBean.getUserinfo().getUsername());
                    }
                } catch (Exception e) {
                    L.d(e.getMessage());
                }
                holder.setText(R.id.lottery_list_gift, infoBean.getGiftinfo().getTitle());
            }
        });

        /*圆盘的动画*/
        startImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    // Stays disabled until the result animation ends or the draw request fails, so
                    // a second tap can't start another draw mid-spin.
                    startImageView.setEnabled(false);
                    rotateAnim(circleImageView);
                    final TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            startLottery();
                        }
                    };
                    Timer timer = new Timer();
                    // The endless spin runs for 3000 ms before the draw request is sent; the task
                    // runs on the Timer's own thread.
                    timer.schedule(task, 3000);
                }
            }
        });
    }

    private void startLottery() {
        // On success the prize decides where the wheel stops, then points are fetched again
        // because the draw may have changed them.
        getEnqueue(String.format("https://mall.api.example/v2/lottery/startlottery?token=%s", SharedPreferenceUtil.getString("userToken")), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                lotteryResultBean = JSON.parseObject(result, LotteryResultBean.class);
                rotateTo(circleImageView, lotteryResultBean);
                sendrequestUserIntegral();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Re-enables the start button so the user can try again.
                startImageView.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void rotateTo(ImageView imageView, final LotteryResultBean lotteryResultBean) {
        float toDegree = 0;
        // Maps the prize id to the wheel angle. Ids outside 1–6 leave toDegree at 0, the same stop
        // as id 1. Example: id 3 stops at 240 degrees.
        switch (lotteryResultBean.getInfo().getId()) {
            case 1:
                toDegree = 0;
                break;
            case 2:
                toDegree = 60;
                break;
            case 3:
                toDegree = 240;
                break;
            case 4:
                toDegree = 180;
                break;
            case 5:
                toDegree = 120;
                break;
            case 6:
                toDegree = 300;
                break;
        }

        // Starting this on the view replaces the endless spin. With 400 ms duration and one repeat
        // it plays twice, 800 ms in all, and fillAfter keeps the wheel at toDegree afterwards.
        RotateAnimation animation = new RotateAnimation(0f, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(400);
        animation.setRepeatCount(1);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The prize dialog opens and the start button is re-enabled only once the wheel
                // has stopped.
                showWindow(lotteryResultBean);
                startImageView.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showWindow(LotteryResultBean lotteryResultBean) {
        // Sends the prize id as a string plus its title; the dialog uses the id to pick its
        // button's target and puts the title into its message.
        startActivity(new Intent(this, LotteryDialogActivity.class).putExtra("id", String.valueOf(lotteryResultBean.getInfo().getId())).putExtra("content", lotteryResultBean.getInfo().getTitle()));
    }

    private void initData() {
        sendIndexRequest();
        // First tick after 2000 ms, then every 2000 ms until onDestroy cancels it.
        listTimer = new Timer();
        // Built on the main thread in onCreate, so handleMessage runs there. The timer thread only
        // posts a message, and the request and adapter update start on the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                sendLotteryListRequest();
                super.handleMessage(msg);
            }
        };
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                final Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        listTimer.schedule(timerTask, 2000, 2000);

    }

    @SuppressWarnings("all")
    private void sendIndexRequest() {
        getEnqueue(String.format("https://mall.api.example/v2/lottery/index?token=%s", SharedPreferenceUtil.getString("userToken")), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                lotteryIndexBean = JSON.parseObject(result, LotteryIndexBean.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 初始化转盘动画
     */
    public void rotateAnim(ImageView imageView) {
        // One full turn every 400 ms, repeating until rotateTo starts another animation on the
        // same view.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(400);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
    }
}
