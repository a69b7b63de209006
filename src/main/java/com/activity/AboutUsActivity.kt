/*
 * Shows the app's introduction and installed version, and checks the server for updates. onCreate
 * loads the layout, starts fetchInfo to fill the introduction asynchronously, shows the version
 * from getCurrentAppVersion, and binds the version row to checkUpdate. Both requests use the
 * inherited getEnqueue/postEnqueue helpers and report back through OkHttpUtil.NetCallBack, whose
 * handlers update views or show toasts.
 */
package com.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.service.UpdateService
import com.utils.OkHttpUtil
import com.utils.ShowDialog
import com.utils.ShowToast

import org.json.JSONObject

import tv.vellalio.app.R

/**
 * 关于我们界面，显示简介和当前app版本并提供可升级提示
 */
class AboutUsActivity : TitleBarActivity() {
    private var exitTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleBarText("关于")
        setContentView(R.layout.activity_about_us)
        fetchInfo()
        findViewById<TextView>(R.id.tv_about_version_check).let {
            it.text = "当前版本：" + getCurrentAppVersion()
        }
        findViewById<LinearLayout>(R.id.ll_about_version_check).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkUpdate()
            }
        })
    }

    /**
     * 使用Get请求获取简介信息，并设置简介
     */
    private fun fetchInfo() {
        // The placeholder stays until the GET callback replaces it; on failure only a toast
        // appears.
        findViewById<TextView>(R.id.tv_about_brief).text = "正在获取简介..."
        val url = String.format("https://api.app.example/apiv1/home/aboutus?")
        getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // The response must be a JSON object with a string "returnData", which becomes the
                // introduction text as is.
                val result = JSONObject(json)
                findViewById<TextView>(R.id.tv_about_brief).text = result.getString("returnData")
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast("获取信息失败")
            }
        })
    }

    private fun checkUpdate() {
        val params = HashMap<String, String>()
        // The installed versionName is posted as "versionId" for the server to compare.
        params.put("versionId", getCurrentAppVersion())
        val url = String.format("https://api.app.example/apiv1/home/version?")
        postEnqueue(url, params, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // Details are read from returnData.message; each getString throws if its key is
                // missing.
                val result = JSONObject(json).getJSONObject("returnData").getJSONObject("message")
                val versionid = result.getString("versionid")
                val appurl = result.getString("appurl")
                // "0" makes the update optional; any other value, such as "1", makes it forced and
                // adds the forced-upgrade note to the dialog.
                val isnecessary = result.getString("isnecessary")//0不必须，否则必须
                ShowDialog.showSelectDialog(mContext,
                        "发现新版本：$versionid",
                        "是否升级软件以获得更佳的体验",
                        if ("0" == isnecessary) "" else "(本次升级为强制升级)",
                        View.OnClickListener {
                            // The clicked view's tag is cast to the AlertDialog, which is closed
                            // only for optional updates; the download starts either way.
                            if ("0"==isnecessary)((it.tag)as AlertDialog).dismiss()
                            ShowToast.shortToast("已开始下载")
                            UpdateService.Builder.create(appurl).build(this@AboutUsActivity)
                        },
                        View.OnClickListener {
                            // For a forced update, cancel keeps the dialog open and only asks the
                            // user to upgrade.
                            if ("0"==isnecessary)((it.tag)as AlertDialog).dismiss() else{
                                ShowToast.shortToast("请完成本次升级")
                            }

                        })
            }

            // A failed version check gives no feedback.
            override fun onFailed(reason: String) {}
        })
    }

    private fun getCurrentAppVersion(): String {
        // Falls back to "1.0.0" when the package lookup throws NameNotFoundException.
        var version = "1.0.0"
        try {
            version = (packageManager.getPackageInfo(packageName, 0)).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }
}
