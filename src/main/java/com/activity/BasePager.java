package com.activity;

import android.app.Activity;
import android.view.View;

/**
 * 注意点：
 *  1.所有自定义页签都需要继承的抽象类，包含加载一个页面的初始化动作
 *  2.activity需要通过构造方法传入
 */

public abstract class BasePager {
	//上下文
	public Activity mActivity;
	
	//所有页面的根布局
	public View mRootView;
	
	public BasePager(Activity activity){
		this.mActivity = activity;
		//初始化布局
		this.mRootView = initViews();
	}

	/**
	 * 加载页面
	 */
	public abstract View initViews();
	
	/**
	 * 加载页面的数据
	 */
	public void initData(){
		//默认实现为空
	}
}
