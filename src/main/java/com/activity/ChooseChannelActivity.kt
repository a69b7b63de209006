/*
 * Hosts ChooseChannelFragment in cl_choose_channel and sends the back key to the fragment's save
 * step.
 */
package com.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import tv.vellalio.app.R

/**
 * 选择频道界面
 */
class ChooseChannelActivity : AppCompatActivity() {
    private lateinit var chooseChannelFragment: ChooseChannelFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_channel)
        //创建频道修改的fragment
        chooseChannelFragment = ChooseChannelFragment.getInstance()
        supportFragmentManager.beginTransaction().add(R.id.cl_choose_channel, chooseChannelFragment)
                .commit()
    }


    /**
     * 点击返回键时需要调用保存方法
     */
    override fun onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here;
        // saveChannel receives "-1".
        chooseChannelFragment.saveChannel("-1")
    }


}
