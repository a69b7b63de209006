/*
 * Builds the user profile tab: a header with nickname, avatar, points and a login or logout
 * button, plus rows that open the account screens. Whether a userId is stored decides most
 * behaviour; with none, nearly every entry opens the login screen instead of its target. The
 * logout button's own label doubles as the logged-in flag, read by the click handler and by the
 * points callback. Other screens push changes through local broadcasts handled by UpdateReceiver.
 * The points value travels as a CurrentScoreBean EventBus event, posted by the points request and
 * by logout, and onEvent uses it to show or hide the score.
 */
package com.quarevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.AttentionActivity;
import com.activity.ChooseChannelActivity;
import com.activity.CollectActivity;
import com.activity.IntegralActivity;
import com.activity.LoginActivity;
import com.activity.MySubscriptionActivity;
import com.activity.RedPacketActivity;
import com.activity.SettingsActivity;
import com.activity.SystemInfoActivity;
import com.activity.SystemSettingActivity;
import com.activity.UsersAcceptActivity;
import com.activity.WatchHistoryActivity;
import com.activity.mall.MyOrderActivity;
import com.alibaba.fastjson.JSON;
import com.bean.EveryDayBean;
import com.bean.IntegralSig_In_Bean;
import com.bean.event.CurrentScoreBean;
import com.utils.ImageUtil;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowDialog;
import com.utils.ShowToast;
import com.utils.TimeUtils;
import com.widget.CircleTextImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import tv.vellalio.app.R;

public class UserFragment extends TitleBarFragment implements View.OnClickListener {

    /**
     * Row ids that share this fragment's click handler; the loop in findViewInThisFunction wires
     * each one, so an id added here also needs a case in onClick before a click on it does
     * anything.
     */
    private int[] mView = {R.id.userListItem2, R.id.userListItem3, R.id.userListItem4, R.id.userListItem7, R.id.userListItem8,R.id.userListItem9};

    private CircleTextImageView userHeadPicture;
    private static final String UPLOAD_PIC_PATH = Environment.
            getExternalStorageDirectory() + "/temp.jpg";

    private TextView userNickName;
    private TextView userExit;
    private UpdateReceiver updateReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private RelativeLayout orderRelativeLayout;
    private RelativeLayout scoreRelativeLayout;
    private RelativeLayout redPacketRelativeLayout;
    private RelativeLayout msgRelativeLayout;

    private RelativeLayout headerRelativeLayout;
    private IntegralSig_In_Bean integralSignInBean;
    private TextView scoreTextView;
    private EveryDayBean bean;
    private ImageView userSetting;
    private ImageView arrowImage;
    private ImageView userHistory;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_userinfo;
    }

    @Override
    public void findViewInThisFunction(View rootView) {
        // This registration is matched by the unregister in onDestroy; EventBus requires at least
        // one @Subscribe method on the class, which onEvent provides.
        EventBus.getDefault().register(this);
        setTitleBarVisibility(View.GONE);
        userHeadPicture = (CircleTextImageView) rootView.findViewById(R.id.userHeadPicture);
        userNickName = (TextView) rootView.findViewById(R.id.userNickName);
        userExit = (TextView) rootView.findViewById(R.id.userExit);
        userSetting = (ImageView) rootView.findViewById(R.id.iv_user_setting);
        userHistory = (ImageView) rootView.findViewById(R.id.iv_user_history);

        arrowImage = (ImageView) rootView.findViewById(R.id.user_arrow_imageview);
        scoreTextView = (TextView) rootView.findViewById(R.id.user_arrow_score_textview);
        orderRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.user_order_relativelayout);
        redPacketRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.user_red_packet_relativelayout);
        scoreRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.user_score_relativelayout);
        msgRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.user_msg_relativelayout);
        headerRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.user_header_relativelayout);
        // The first header state comes from storage: with no userId the nickname view shows the
        // login image with no text, the arrow is hidden and the button reads the login label;
        // otherwise the stored nickname and the logout label are shown.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            userNickName.setText("");
            userNickName.setBackgroundResource(R.mipmap.user_login);
            userExit.setText("登录");
            arrowImage.setVisibility(View.INVISIBLE);
        } else{
            userNickName.setBackground(null);
            userNickName.setText(SharedPreferenceUtil.getString("userNick"));
            arrowImage.setVisibility(View.VISIBLE);
            userExit.setText("退出");
        }
        updateAvatar();
        userHeadPicture.setOnClickListener(this);
        userExit.setOnClickListener(this);
        userSetting.setOnClickListener(this);
        userHistory.setOnClickListener(this);
        orderRelativeLayout.setOnClickListener(this);
        redPacketRelativeLayout.setOnClickListener(this);
        scoreRelativeLayout.setOnClickListener(this);
        msgRelativeLayout.setOnClickListener(this);
        userNickName.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        headerRelativeLayout.setOnClickListener(this);
        for (int aMView : mView) {
            rootView.findViewById(aMView).setOnClickListener(this);
        }

        // These four actions are the ones matched in UpdateReceiver.onReceive;
        // LocalBroadcastManager delivers only actions added to this filter.
        IntentFilter mInter = new IntentFilter();
        mInter.addAction("com.broadcast.UPDATE_AVATAR");
        mInter.addAction("com.broadcast.UPDATE_USER_NICKNAME");
        mInter.addAction("com.broadcast.UPDATE_EXIST");
        mInter.addAction("com.broadcast.UPDATE_LOGIN");
        updateReceiver = new UpdateReceiver();
        // After registering, the points are requested even when logged out, using whatever
        // userToken is stored; the reply reaches the header through onEvent.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateReceiver, mInter);
        //获取当前的积分
        sendrequestUserIntegral();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering both the receiver and the EventBus subscriber stops broadcasts and events
        // from reaching the views of a destroyed fragment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The score arrives as a string; the exact text 0 hides the view, which is how logout clears
     * it, while any other value is shown as it is.
     */
    @Subscribe
    public void onEvent(CurrentScoreBean event){
        if ("0".equals(event.getScore())) {
            scoreTextView.setVisibility(View.GONE);
        } else {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText(event.getScore());
        }
    }

    @Override
    public void onClick(View v) {
        // Most cases follow one pattern: with no stored userId they open the login screen,
        // otherwise their target. The nickname, arrow and header cases call
        // userHeadPicture.performClick(), so they reach the same target as that case, the settings
        // screen.
        switch (v.getId()) {
            case R.id.userNickName:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    userHeadPicture.performClick();
                }
                break;
            case R.id.user_arrow_imageview:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    userHeadPicture.performClick();
                }
                break;
            case R.id.iv_user_setting:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                userLogin();
            } else {
                startActivity(new Intent(mContext, SystemSettingActivity.class));
            }
                break;
            case R.id.iv_user_history:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {

                    watchHistory();
                }
                break;
            case R.id.userExit:
                // The label, not the stored userId, decides this branch: the logout label asks for
                // confirmation and then calls sendRequest, while the login label opens the login
                // screen with normalLogin set to 1.
                if (userExit.getText().equals("退出")) {
                    ShowDialog.showSelectDialog(mContext, "退出登录", "您确定要退出登录吗", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProcessDialog.setTitle("正在退出").showNormal();
                            sendRequest();
                        }
                    });
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("normalLogin","1"));
                }

                break;
            case R.id.userHeadPicture:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    startActivity(new Intent(mContext, SettingsActivity.class));
                }
                break;
            case R.id.userListItem2:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    Intent intent = new Intent(mContext, CollectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.userListItem3:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    startActivity(new Intent(mContext,AttentionActivity.class));
                }
                break;
            case R.id.userListItem4:
                // This row opens the system message screen without the login check that the other
                // rows use.
                systemInfo();
                break;
            case R.id.userListItem7:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    Intent intentSub = new Intent(mContext, ChooseChannelActivity.class);
                    startActivity(intentSub);
                }
                break;
            case R.id.userListItem8:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    Intent intentSub = new Intent(mContext, UsersAcceptActivity.class)
                            .putExtra("userId", SharedPreferenceUtil.getString("userId"));
                    startActivity(intentSub);
                }
                break;
            case R.id.userListItem9:
                //我的积分列表
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    Intent intentSub = new Intent(mContext, IntegralActivity.class);
                    startActivity(intentSub);
                }
                break;
            case R.id.user_header_relativelayout:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    userHeadPicture.performClick();
                }
                break;
            case R.id.user_order_relativelayout:
                //全部订单
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    watchOrder();
                }
                break;
            case R.id.user_score_relativelayout:
                //我的积分
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    Intent intentSub = new Intent(mContext, IntegralActivity.class);
                    startActivity(intentSub);
                }
                break;
            case R.id.user_msg_relativelayout:
                //消息中心
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    Intent intentSub = new Intent(mContext, SystemInfoActivity.class);
                    startActivity(intentSub);
                }
                break;
            case R.id.user_red_packet_relativelayout:
                //我的红包
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    userLogin();
                } else {
                    Intent intentSub = new Intent(mContext, RedPacketActivity.class);
                    startActivity(intentSub);
                }
                break;
        }
    }

    //跳转到订单列表
    private void watchOrder() {
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the sign-in record with the stored token. When the reply parses and its returnCode
     * is 200, its score is posted as a CurrentScoreBean, which onEvent on this same fragment
     * renders. For any other reply, if the label shows logout, it shows a re-login prompt, clicks
     * the exit button to raise the logout confirmation, and opens the login screen. Network
     * failures are ignored.
     */
    public void sendrequestUserIntegral() {
        getEnqueue(String.format("https://api.app-backend.example/apiv1/Points/sign_recode?token=%s",
                SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                integralSignInBean = JSON.parseObject(json, IntegralSig_In_Bean.class);
                if (integralSignInBean != null && integralSignInBean.getReturnCode().equals("200")) {
                    EventBus.getDefault().post(new CurrentScoreBean(integralSignInBean.getReturnData().getScore()));
                } else {
                    if (userExit.getText().equals("退出")){
                        ShowToast.shortToast("请重新登录");
                        userExit.performClick();
                        userLogin();
                    }
                }
            }

            @Override
            public void onFailed(String reason) {
            }
        });
    }

    /**
     * Logging out is done by fetching a fresh device token, with today's value from TimeUtils as
     * verifycode. Only after that request succeeds is the stored session wiped. The call is tagged
     * with this fragment's hashCode.
     */
    private void sendRequest() {
        try {
            OkHttpUtil.getEnqueue(String.format("https://api.app-backend.example/apiv1/token?device=android&verifycode=%s",
                    TimeUtils.getToday()), new OkHttpUtil.NetCallBack() {
                JSONObject result = null;

                @Override
                public void onSucceed(String json) {
                    try {
                        result = new JSONObject(json).getJSONObject("returnData");
                        // clearAll removes every stored key, so values needed after logout are
                        // written back. isSplashed is set to true again. Avatar and nickname are
                        // set to empty strings, which UpdateReceiver reads as logged out when the
                        // nickname broadcast below arrives.
                        SharedPreferenceUtil.clearAll();
                        SharedPreferenceUtil.setBoolean("isSplashed", true);
                        SharedPreferenceUtil.setString("userAvatar", "");
                        SharedPreferenceUtil.setString("userNick", "");
                        ShowToast.shortToast("已退出登录");
                        userExit.setText("登录");
                        // This broadcast also reaches this fragment's own UpdateReceiver, which
                        // sees the now empty nickname and switches the header to the login image.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.broadcast.UPDATE_USER_NICKNAME"));
                        userHeadPicture.setImageResource(R.drawable.iv_logo);
                        // The new token from returnData is stored after clearAll, so later
                        // requests such as sendrequestUserIntegral send it instead of the
                        // signed-in user's token.
                        String token = result.getString("userToken");
                        SharedPreferenceUtil.setString("userToken", token);
                        mProcessDialog.dismiss();
                        // Posting 0 makes onEvent hide the score view.
                        EventBus.getDefault().post(new CurrentScoreBean("0"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String reason) {
                    ShowToast.shortToast(reason);
                    mProcessDialog.dismiss();
                }
            }, "OkHttpCall_" + hashCode(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void userLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    /**
     * 观看记录
     */
    private void watchHistory() {
        Intent intentHistory = new Intent();
        intentHistory.setClass(mContext, WatchHistoryActivity.class);
        startActivity(intentHistory);
    }

    /**
     * 系统消息
     */
    private void systemInfo() {
        Intent intentInfo = new Intent();
        intentInfo.setClass(mContext, SystemInfoActivity.class);
        startActivity(intentInfo);
    }

    /**
     * 我的预约
     */
    private void mySubscription() {
        Intent intentSub = new Intent();
        intentSub.setClass(mContext, MySubscriptionActivity.class);
        startActivity(intentSub);
    }

    private void updateAvatar() {
        ImageUtil.loadAvatarImage(SharedPreferenceUtil.getString("userAvatar"), userHeadPicture, R.drawable.iv_logo);
    }

    /**
     * Handles the four local broadcasts registered in findViewInThisFunction; each action is
     * compared separately, so an intent runs only its own block.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The nickname view follows the stored nick, not the userId: a non-empty nick is shown
            // with the arrow, while an empty one restores the login image and hides the arrow.
            if (intent.getAction().equals("com.broadcast.UPDATE_USER_NICKNAME")) {
                if (!"".equals(SharedPreferenceUtil.getString("userNick"))) {
                    userNickName.setBackground(null);
                    userNickName.setText(SharedPreferenceUtil.getString("userNick"));
                    arrowImage.setVisibility(View.VISIBLE);
                } else {
                    userNickName.setText("");
                    userNickName.setBackgroundResource(R.mipmap.user_login);
                    arrowImage.setVisibility(View.INVISIBLE);
                }
            }
            // Clearing the background removes the login image before the stored avatar is loaded
            // again.
            if (intent.getAction().equals("com.broadcast.UPDATE_AVATAR")) {
                userNickName.setBackground(null);
                updateAvatar();
            }
            // Sets the logout label and reloads the points, which puts the button into the
            // signed-in state.
            if (intent.getAction().equals("com.broadcast.UPDATE_EXIST")){
                sendrequestUserIntegral();
                userExit.setText("退出");
            }

            // Only the label changes here; the nickname and avatar keep their current state until
            // their own broadcasts arrive.
            if (intent.getAction().equals("com.broadcast.UPDATE_LOGIN")){
                userExit.setText("登录");
            }
        }
    }
}
