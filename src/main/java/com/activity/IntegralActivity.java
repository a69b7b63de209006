/*
 * Builds the points screen, which shows the user's avatar, name, score, sign-in streak, daily
 * sign-in button, a sign-in calendar and an expandable list of points details. onCreate registers
 * with EventBus and sends the profile, task and detail requests, and onResume sends them again
 * along with the calendar request, so the screen refreshes each time it returns to the front. Each
 * response is parsed with fastjson into its bean and applied to the views only when the parse
 * succeeds. The profile response decides the sign-in button state, and setStatus then switches
 * that button between opening and closing the calendar panel. The profile callback also posts the
 * score and sticky streak events that other subscribers, this activity among them, receive.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.adapter.IntegralExpandAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.EveryDayBean;
import com.bean.GetUserScoreEvent;
import com.bean.IntegralSig_EvBBean;
import com.bean.IntegralSig_In_Bean;
import com.bean.Integral_SigInTask_Bean;
import com.bean.Integral_User_Detail_Bear;
import com.bean.SIGN_DETAIL_BEAN;
import com.bean.UserSigTaskDayBean;
import com.bean.event.CurrentScoreBean;
import com.utils.ImageUtil;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.CircleTextImageView;
import com.widget.view.MyExpandListView;
import com.widget.view.ObservableScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.vellalio.app.R;

public class IntegralActivity extends TitleBarActivity {
    private final String TAG = IntegralActivity.class.getSimpleName();
    private CircleTextImageView userPortrait;// 用户头像
    private ImageView userintegral;// 用户等级
    private TextView userintegralCount;// 用户积分次数
    private TextView userintegralName;// 用户用户名
    private TextView sig_in_days;// 已连续签到天数
    private TextView isSig_in;// 是否签到
    private TextView exchangeTextView;// 兑换
    private TextView todayScoreTextView;// 今日积分
    private TextView dateTextView;// 日期
    private ImageView packupImageView;// 收起
    private ImageView closeImageView;// 关闭
    private LinearLayout dateLinearLayout;// 签到时间表
    private MyExpandListView taskRecyclerView;// 积分任务列表
    private ObservableScrollView integal_activity_scrollyview;
    /**
     * Holds the last parsed task response; it is replaced on every reply to
     * sendrequestUserSigInTask.
     */
    private Integral_SigInTask_Bean sigInTask_bean;// 用户签到任务
    /**
     * Set only by onUserEvent from the sticky streak event, so it holds the sign-in total from the
     * latest profile response.
     */
    public String userTaskDays = "";
    private IntegralExpandAdapter integralExpandAdapter;
    /**
     * Read both when the profile reply arrives and later inside the sign-in click listener, so a
     * click uses whichever reply was parsed last.
     */
    private IntegralSig_In_Bean bean;
    public GetUserScoreEvent gtUserScoreEvent = new GetUserScoreEvent();
    /**
     * Reused across responses and posted sticky after each profile reply, so its sign-in total
     * keeps the last non-null value it was given.
     */
    public UserSigTaskDayBean sigTaskDayBean = new UserSigTaskDayBean();
    private Integral_User_Detail_Bear detail_bear;
    private EveryDayBean sigInSucceed_bean;
    private LinearLayout linearLayout;
    /**
     * Sign-in records from the calendar response; each reply is appended to this list, and
     * parsingthe_bean converts the whole list.
     */
    private List<SIGN_DETAIL_BEAN.ReturnDataBean.SignInfoBean> listbean = new ArrayList<SIGN_DETAIL_BEAN.ReturnDataBean.SignInfoBean>();
    /**
     * The trailing space in the pattern is removed by trim() in parsingthe_bean, so stored keys
     * have the form year-month-day with no zero padding.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d ");
    /**
     * Formatted sign-in days passed to the calendar decorator; the last entry picks the month the
     * calendar opens on.
     */
    private List<String> tmpTL = new ArrayList<>();
    // The adapter keeps these lists, so each response refills them in place.
    private List<String> groupList = new ArrayList<>();
    private List<List<Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean.DepartmentBean>> childList = new ArrayList<>();

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarVisibility(View.GONE);
        // The login screen is opened on top, but this activity still goes on to build its layout
        // and send requests with whatever token is stored.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
            userLogin();
        setContentView(R.layout.integral_activity_xml);
        // Registering before the requests are sent lets the sticky IntegralSig_EvBBean this
        // activity posts reach onUserEvent.
        EventBus.getDefault().register(this);
        sendrequestUserIntegral();
        sendrequestUserSigInTask();
        sendrequestUserDetail();
        initView();
    }

    private void userLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendrequestUserIntegral();
        sendrequestUserSigInTask();
        sendrequestUserDetail();
        sendRequestSignUser();//获取签到日的日历状态
    }

    /*初始化界面*/
    private void initView() {
        userPortrait = (CircleTextImageView) findViewById(R.id.integal_userview);//用户头像
        userintegral = (ImageView) findViewById(R.id.integal_user);//用户等级
        userintegralCount = (TextView) findViewById(R.id.integal_usercount);//用户积分次数
        userintegralName = (TextView) findViewById(R.id.integal_userintegalname);//用户名字
        sig_in_days = (TextView) findViewById(R.id.integal_userintegalcount);//连续签到天数
        isSig_in = (TextView) findViewById(R.id.integal_isintegral);//是否签到
        exchangeTextView = (TextView) findViewById(R.id.integal_task_exchange_textview);//兑换
        todayScoreTextView = (TextView) findViewById(R.id.integal_textview);//今日积分
        dateTextView = (TextView) findViewById(R.id.integal_date_textview);//日期
        packupImageView = (ImageView) findViewById(R.id.task_packup);//收起
        closeImageView = (ImageView) findViewById(R.id.integal_task_close_imageview);//关闭
        dateLinearLayout = (LinearLayout) findViewById(R.id.integal_date_linearlayout);//签日表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        taskRecyclerView = (MyExpandListView) findViewById(R.id.integral_autorecylerview);//积分任务列表
        taskRecyclerView.setGroupIndicator(null);
        integal_activity_scrollyview = (ObservableScrollView) findViewById(R.id.integal_activity_scrollyview);//总滑动
        linearLayout = (LinearLayout) findViewById(R.id.relative_linearLayout);//积分明细
        exchangeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralActivity.this, IntegralShoppingActivity.class));
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralActivity.this, TheIntegralSubsidiaryActivity.class));
            }
        });
        // Fills the date label once with today's month and day; it is not refreshed on resume.
        initDate();
        packupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 8 equals View.GONE, so this closes the calendar and rebinds the sign-in button
                // to reopen it.
                setStatus(8);
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化日期
     */
    private void initDate() {
        // Pattern M月d日 gives month and day without zero padding, such as 3月5日 for the fifth day of
        // the third month.
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
        dateTextView.setText(formatter.format(new Date(System.currentTimeMillis())));
    }

    /**
     * 平移动画展现日签到信息
     *
     * @param isTrue
     */
    private void showDate(boolean isTrue) {
        if (isTrue) {
            // Slides the panel down from 1% of its own height above its resting place to its final
            // position, over 500 ms.
            TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -0.01f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(500);
            dateLinearLayout.startAnimation(mShowAction);
            dateLinearLayout.setVisibility(View.VISIBLE);
        } else {
            dateLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 签到状态改变
     *
     * @param status
     */
    private void setStatus(int status) {
        // View.GONE (8) closes the panel and 9 opens it; each case installs a click listener that
        // requests the other case, so the button alternates. Any other value changes nothing.
        switch (status) {
            case View.GONE:
                showDate(false);
                isSig_in.setBackgroundResource(R.drawable.integral_sign_in);
                isSig_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStatus(9);
                    }
                });
                break;
            case 9:
                showDate(true);
                isSig_in.setBackgroundResource(R.mipmap.integral_sign_in_close);
                isSig_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStatus(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 用户信息
     */
    public void sendrequestUserIntegral() {
        // Profile request: the token goes in the query string, and the reply fills the header
        // views and decides whether the sign-in button sends a sign-in or toggles the calendar.
        getEnqueue(String.format("https://api.app.example/apiv1/Points/sign_recode?token=%s", SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                bean = JSON.parseObject(json, IntegralSig_In_Bean.class);
                // getReturnCode() is dereferenced directly, so the reply is expected to always
                // carry a return code.
                if (bean != null && bean.getReturnCode().equals("200")) {
                    ImageUtil.loadAvatarImage(bean.getReturnData().getUserAvatar(),
                            userPortrait, R.drawable.iv_avatar);
                    userintegralName.setText(bean.getReturnData().getUserName());//用户名
                    userintegralCount.setText(bean.getReturnData().getScore());//用户积分
                    // Broadcasts the current score as a CurrentScoreBean so other subscribers can
                    // show the same value.
                    EventBus.getDefault().post(new CurrentScoreBean(bean.getReturnData().getScore()));
                    // A missing streak clears the label and leaves sigTaskDayBean with its
                    // previous total.
                    if (bean.getReturnData().getSignTotal() == null) {
                        sig_in_days.setText("");//连续签到的天数
                    } else {
                        sig_in_days.setText("已连续签到" + bean.getReturnData().getSignTotal() + "天");
                        sigTaskDayBean.setSignTotal(bean.getReturnData().getSignTotal());//签到总天数
                    }
                    userPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // Posted sticky, so this activity's own onUserEvent receives it, and so does
                    // any subscriber that registers later.
                    EventBus.getDefault().postSticky(new IntegralSig_EvBBean(bean.getReturnData().getSignTotal()));
                    // Not signed in today: the button shows the unsigned background and the first
                    // click sends the sign-in.
                    if (!bean.getReturnData().isIsSign()) {
                        isSig_in.setBackgroundResource(R.drawable.no_integral_sign_in);
                        isSig_in.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The flag is read from the bean at click time; after the first
                                // click setStatus replaces this listener, so later clicks only
                                // toggle the calendar even though the flag is not updated here.
                                if (!bean.getReturnData().isIsSign()) {
                                    sendIsIntegral();//签到请求
                                    isSig_in.setBackgroundResource(R.drawable.integral_sign_in);//设置可点击背景颜色
                                    setStatus(View.GONE);
                                }
                            }
                        });
                    } else {
                        isSig_in.setBackgroundResource(R.drawable.integral_sign_in);//设置可点击背景颜色
                        // Already signed in: the button goes straight into calendar-toggle mode
                        // with the panel closed.
                        setStatus(View.GONE);
                    }
                    EventBus.getDefault().postSticky(sigTaskDayBean);
                }
            }

            @Override
            public void onFailed(String reason) {

            }
        });
    }

    /**
     * 请求用户每日任务
     */
    public void sendrequestUserSigInTask() {
        getEnqueue(String.format("https://api.app.example/apiv1/Points/signTask?token=%s", SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                // On success the task list is handed to initRecyclerView; on failure the reason is
                // shown as a toast.
                sigInTask_bean = JSON.parseObject(json, Integral_SigInTask_Bean.class);
                if (sigInTask_bean != null && sigInTask_bean.getReturnCode().equals("200")) {
                    // 刷新任务列表
                    initRecyclerView(sigInTask_bean.getReturnData().getList());
                }
            }

            @Override
            public void onFailed(String reason) {
                ShowToast.shortToast(reason);
            }
        });
    }


    //初始化任务列表

    private void initRecyclerView(List<Integral_SigInTask_Bean.ReturnDataBean.ListBean> listBean) {
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(IntegralSig_EvBBean eventbean) {
        // The event's Score field holds the sign-in total taken from the profile reply.
        userTaskDays = eventbean.Score;//签到天数
    }

    private void parsingthe_bean(List<SIGN_DETAIL_BEAN.ReturnDataBean.SignInfoBean> listbean) {
        for (int i = 0; i < listbean.size(); i++) {
            // addtime is epoch seconds, so it is multiplied by 1000 for the millisecond format
            // call; Long.parseLong throws if the field is not numeric.
            String addtime = format.format((Long.parseLong(listbean.get(i).getAddtime())) * 1000L).trim();
            tmpTL.add(addtime);
        }
    }

    //获取签到日附加状态显示
    public void sendRequestSignUser() {
        HashMap<String, String> parm = new HashMap<>();
        parm.put("token", SharedPreferenceUtil.getString("userToken"));
        getEnqueue(String.format("https://api.app.example/apiv1/Points/signDetail?token=%s", SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                // Calendar request: fills the today's-score line and, when any sign-in day exists,
                // decorates those days on the date picker.
                SIGN_DETAIL_BEAN bean = JSON.parseObject(json, SIGN_DETAIL_BEAN.class);
                if (bean != null && bean.getReturnCode().equals("200")) {
                    List<SIGN_DETAIL_BEAN.ReturnDataBean.SignInfoBean> listsign_bean = bean.getReturnData().getSignInfo();
                    listbean.addAll(listsign_bean);
                    parsingthe_bean(listbean);
                    // The placeholder #### in the today_score_tips string is replaced with the
                    // score from this reply.
                    SpannableString spannableString = new SpannableString(getString(R.string.today_score_tips).replace("####", bean.getReturnData().getScore()));
                    // Colors from character index 7 to the end of the text; the span assumes the
                    // text is at least 7 characters long.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue00)), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    todayScoreTextView.setText(spannableString);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no sign-in days the picker is left unconfigured.
                            if (tmpTL.size() > 0) {
                                // The last entry has the form year-month-day, so splitting on '-'
                                // gives year, month and day; only the first two are used to open
                                // the picker on that month.
                                String end = tmpTL.get(tmpTL.size() - 1).toString();
                                String[] days = end.split("-");//取最后一个签到日期
                                String year = days[0].trim();//年
                                String month = days[1].trim();
                                // The manager receives the day keys in the same year-month-day
                                // form, and drawDecorBG then runs for the days it marks.
                                DPCManager.getInstance().setDecorBG(tmpTL);
                                DatePicker picker = (DatePicker) findViewById(R.id.sig_integral_DatePicker);
                                picker.setDate(Integer.parseInt(year), Integer.parseInt(month));
                                picker.setMode(DPMode.SINGLE);
                                picker.setTodayDisplay(true);
                                final Paint mPaint = new Paint();
                                picker.setDPDecor(new DPDecor() {
                                    @Override
                                    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String data) {
                                        mPaint.setStyle(Paint.Style.STROKE);
                                        mPaint.setStrokeWidth(10);
                                        mPaint.setColor(0xff11d87a);
                                        // Draws a 10 px stroked ring centred in each marked cell;
                                        // the radius is the cell width divided by 2.7, so a 54 px
                                        // cell gets a 20 px radius, a ring about 74% of the cell
                                        // width.
                                        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2.7f, mPaint);
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(String reason) {

            }
        });
    }

    /*
     * 用户等级积分列表
     */
    public void sendrequestUserDetail() {
        getEnqueue(String.format("https://api.app.example/apiv1/Points/userDetail?token=%s", SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                detail_bear = JSON.parseObject(json, Integral_User_Detail_Bear.class);
                // Both lists are emptied before parsing, so a failed parse or a reply without
                // returnData leaves nothing listed.
                groupList.clear();
                childList.clear();
                // A null parse result or a reply without returnData (e.g. an expired session) shows
                // nothing; getSignInfo() is assumed to be non-null.
                if (detail_bear != null && detail_bear.getReturnData() != null) {
                    List<Integral_User_Detail_Bear.ReturnDataBean.SignInfoBean> signInfo = detail_bear.getReturnData().getSignInfo();
                    // Each sign-info entry becomes one group title (getItem) and one child list
                    // (getDepartment) at the same index, keeping both lists the same length.
                    for (int i = 0; i < signInfo.size(); i++) {
                        groupList.add(signInfo.get(i).getItem());
                        childList.add(signInfo.get(i).getDepartment());
                    }
                    // The adapter and listeners are created only on the first usable reply; later
                    // replies reuse them because the adapter holds these same lists.
                    if (integralExpandAdapter == null) {
                        integralExpandAdapter = new IntegralExpandAdapter(IntegralActivity.this, groupList, childList);
                        taskRecyclerView.setAdapter(integralExpandAdapter);
                        taskRecyclerView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                return false;
                            }
                        });
                        integralExpandAdapter.notifyDataSetChanged();
                        // Only on the first setup are at most the first two groups expanded: none
                        // for an empty list, group 0 for one group, groups 0 and 1 for two or
                        // more.
                        int group_count = groupList.size();
                        if (group_count > 0) {
                            taskRecyclerView.expandGroup(0);
                            if (group_count > 1)
                                taskRecyclerView.expandGroup(1);
                        }
                    } else {
                        integralExpandAdapter.notifyDataSetChanged();
                    }
                } else if (integralExpandAdapter != null) {
                    // The lists were emptied above, so the shown groups go too.
                    integralExpandAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(String reason) {
                ShowToast.shortToast(reason);
            }
        });
    }

    /*
    *签到
    * */
    public void sendIsIntegral() {
        HashMap<String, String> parms = new HashMap<>();
        // The token is sent as the form field userToken in the POST body, not in the query string.
        parms.put("userToken", SharedPreferenceUtil.getString("userToken"));
        postEnqueue("https://api.app.example/apiv1/Points/sign?", parms, new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                sigInSucceed_bean = JSON.parseObject(json, EveryDayBean.class);
                // A successful reply only shows a toast; the header and calendar are refreshed the
                // next time onResume runs.
                if (sigInSucceed_bean != null && sigInSucceed_bean.getReturnCode().equals("200")) {
                    ShowToast.shortToast("签到成功");
                }
            }

            @Override
            public void onFailed(String reason) {
                ShowToast.shortToast(reason);
            }
        });
    }
}
