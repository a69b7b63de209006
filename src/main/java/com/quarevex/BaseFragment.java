/*
 * Base fragment that captures the host context on attach and offers GET and POST helpers over two
 * HTTP clients, OkHttpUtil and xUtils. OkHttp calls are tagged with this instance's hash code, so
 * onDestroy can cancel those still pending.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.utils.OkHttpUtil;
import com.widget.ProcessDialog;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected ProcessDialog mProcessDialog;

    @Override
    public void onAttach(Context context) {
        setHasOptionsMenu(true);
        mContext = context;
        // The host context must be an Activity; otherwise this cast throws.
        mActivity = (Activity) context;
        mProcessDialog = new ProcessDialog(mContext);
        super.onAttach(context);
    }

    protected void getEnqueue(String url, OkHttpUtil.NetCallBack responseCallback) {
        // The tag string is built the same way here, in postEnqueue and in onDestroy, and all
        // three must match for cancellation to find these calls.
        OkHttpUtil.getEnqueue(url, responseCallback, "OkHttpCall_" + hashCode());
    }

    protected void getEnqueue(String url, Callback.CommonCallback callback) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, callback);
    }

    protected void postEnqueue(String url, Map<String, String> params, OkHttpUtil.NetCallBack responseCallback) {
        OkHttpUtil.postEnqueue(url, params, responseCallback, "OkHttpCall_" + hashCode());
    }

    protected void postEnqueue(RequestParams params, Callback.CommonCallback callback) {
        x.http().post(params, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only OkHttp calls are cancelled by tag; xUtils requests started through the other
        // overloads are not tracked here.
        OkHttpUtil.cancelCallWithTag("OkHttpCall_" + this.hashCode());
    }
}
