/*
 * Shows the user's sign-in record. On creation it fetches sign details for the stored user token
 * and converts each sign-in timestamp into a year-month-day string. It then fills the streak,
 * next-day reward and score texts, and marks the signed days on a calendar with red circles. The
 * network callback appends to listbean and tmpTL, then moves to the UI thread through
 * runOnUiThread before touching any view, and the calendar opens on the month of the last
 * converted entry. A sticky EventBus subscription stores the total sign count from a
 * UserSigTaskDayBean in userday; registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.alibaba.fastjson.JSON;
import com.bean.SIGN_DETAIL_BEAN;
import com.bean.UserSigTaskDayBean;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.vellalio.app.R;

public class DatePickerActivity extends TitleBarActivity {

    private TextView tv_score;
    private TextView tv_days;
    private TextView tv_nextDays;
    private List<SIGN_DETAIL_BEAN.ReturnDataBean.SignInfoBean> listbean = new ArrayList<>();
    private String userday;
    /**
     * Month and day have no leading zeros, and the pattern ends in a space that parsingthe_bean
     * trims off, so the stored strings have the form year-month-day; these strings feed the
     * calendar decoration list.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d ");
    /**
     * Day strings for every sign-in entry, in response order; nothing clears this list, so it only
     * grows.
     */
    private List<String> tmpTL = new ArrayList<>();
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("签到天数");
        setTitleBarVisibility(View.GONE);
        setContentView(R.layout.datepick_activity_xml);
        sendRequestSignUser();
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Sticky, so a count posted before this screen registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sigTask(UserSigTaskDayBean userSigTaskDayBean) {
        userday = userSigTaskDayBean.getSignTotal();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Parses each entry's addtime as a long, multiplies it by 1000 to get milliseconds (so the
     * value is treated as seconds), formats it and trims the trailing space before adding it to
     * tmpTL. A non-numeric addtime throws NumberFormatException.
     */
    private void parsingthe_bean(List<SIGN_DETAIL_BEAN.ReturnDataBean.SignInfoBean> listbean) {

        for (int i = 0; i < listbean.size(); i++) {
            String addtime = format.format(Long.parseLong(listbean.get(i).getAddtime()) * 1000).trim();
            tmpTL.add(addtime);
        }
    }


    private void initView() {
        tv_score = (TextView) findViewById(R.id.sig_integral_scock);
        tv_days = (TextView) findViewById(R.id.sig_integral_days);
        tv_nextDays = (TextView) findViewById(R.id.sig_integral_nextdays);
    }

    /**
     * 关闭当前页面
     */
    public void datepick_next(View view) {

        finish();
    }

    /**
     * 签到详情请求
     */
    public void sendRequestSignUser() {
        HashMap<String, String> parm = new HashMap<>();
        parm.put("token", SharedPreferenceUtil.getString("userToken"));
        getEnqueue(String.format("https://api.app.example/apiv1/Points/signDetail?token=%s", SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                final SIGN_DETAIL_BEAN bean = JSON.parseObject(json, SIGN_DETAIL_BEAN.class);
                // A null parse result or any return code other than "200" skips every update.
                if (bean != null&&bean.getReturnCode().equals("200")) {
                    List<SIGN_DETAIL_BEAN.ReturnDataBean.SignInfoBean> listsign_bean = bean.getReturnData().getSignInfo(); //获取到消息的总集合
                    listbean.addAll(listsign_bean);
                    parsingthe_bean(listbean);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_days.setText("已连续签到" + bean.getReturnData().getTotal() + "天，");
                            tv_nextDays.setText("明天可领取" + bean.getReturnData().getNextscore() + "神游币");
                            tv_score.setText(bean.getReturnData().getScore());

                            //设置数据
                            if (tmpTL.size() > 0) {
                                //拆分出来的是 年月日
                                String[] s = tmpTL.get(tmpTL.size() - 1).toString().split("-");
                                // The last element of tmpTL picks the calendar page: its first
                                // part is the year and its second the month, for example a string
                                // with month part 3 opens month 3.
                                String year = s[0].trim();
                                String month = s[1].trim();
                                // All day strings are passed, so every signed day receives the
                                // background drawn by the decor below.
                                DPCManager.getInstance().setDecorBG(tmpTL);
                                DatePicker picker = (DatePicker) findViewById(R.id.sig_integral_DatePicker);
                                picker.setDate(Integer.parseInt(year), Integer.parseInt(month));
                                picker.setMode(DPMode.NONE);
                                picker.setTodayDisplay(false);
                                picker.setDPDecor(new DPDecor() {
                                    @Override
                                    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                                        paint.setColor(Color.RED);
                                        // The radius is the cell width divided by 2.7, so the
                                        // diameter is about 74% of the width; a 54-pixel-wide cell
                                        // gets a 20-pixel radius.
                                        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / (float) 2.7, paint);
                                    }
                                });

                            }


                        }
                    });
                }
            }

            // A failed request leaves the screen unchanged.
            @Override
            public void onFailed(String reason) {

            }
        });

    }


}
