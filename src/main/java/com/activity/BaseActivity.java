/*
 * Base activity for the app's screens. On create it sets a transparent window background, stores
 * itself in mContext and mActivity, creates a shared progress dialog, and starts the Baidu agency
 * check and the silent update check. The OkHttp helpers tag each request with "OkHttpCall_" plus
 * the activity's hash code, and onDestroy cancels by that same tag, so requests started through
 * these helpers end with the activity. The xUtils overloads send untagged requests. onResume and
 * onPause forward to the Umeng and Baidu analytics agents.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.mobstat.StatService;
import com.baidu.soleagencysdk.api.CheckCompletion;
import com.baidu.soleagencysdk.api.SoleAgencySDK;
import com.umeng.analytics.MobclickAgent;
import com.utils.OkHttpUtil;
import com.widget.ProcessDialog;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getCanonicalName();
    protected Activity mActivity;
    protected Context mContext;
    protected ProcessDialog mProcessDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window is created with a transparent background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mProcessDialog = new ProcessDialog(BaseActivity.this);

        //联运Sdk初始化
        SoleAgencySDK.startToCheckShouzhu(this, new CheckCompletion() {
            @Override
            public void checkDidComplete() {
                //回调可以忽略
            }
        });

        BDAutoUpdateSDK.silenceUpdateAction(this);
    }

    /**
     * 异步GET请求封装, 请求带有该activity的标签, 目的是为了在onDestroy()方法中对不同的请求统一取消
     *
     * @param url             请求URL
     * @param responseCallback 请求返回数据封装接口
     */
    protected void getEnqueue(String url, OkHttpUtil.NetCallBack responseCallback) {
        // Subclasses that call OkHttpUtil directly with the same tag string, as
        // ChangeBindPhoneActivity does, are cancelled by onDestroy as well.
        OkHttpUtil.getEnqueue(url, responseCallback, "OkHttpCall_" + hashCode());
    }


    //使用xutils联网框架
    protected void getEnqueue(String url, Callback.CommonCallback callback) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, callback);
    }


    /**
     * @param postUrl 请求url
     * @param params  请求参数
     * @param responseCallback 请求返回数据封装接口
     */
    protected void postEnqueue(String postUrl, Map<String, String> params, OkHttpUtil.NetCallBack responseCallback) {
        OkHttpUtil.postEnqueue(postUrl, params, responseCallback, "OkHttpCall_" + hashCode());
    }

    //使用xutils框架发送post请求
    protected void postEnqueue(RequestParams params, Callback.CommonCallback callback) {
        x.http().post(params, callback);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        StatService.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
        StatService.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消该activity相关的所有OkHttpClient请求
        OkHttpUtil.cancelCallWithTag("OkHttpCall_" + hashCode());
    }
}
