/*
 * Shows a full-width popup anchored by the caller, in which five rows forward clicks to the
 * supplied listener and a cancel label closes it. While the popup is open, the host Activity's
 * window is dimmed. A single animator is built once and reused: showing fades the window alpha
 * from 1 to 0.3, and dismissing fades it back to 1.
 */
package com.lorverex.o2o.socialize

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import tv.vellalio.app.R

class SharedPopupWindow(mContext: Context, itemsOnClick: View.OnClickListener) : PopupWindow(mContext) {

    private val mMenuView: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_pop, null)
    private val alphaAnimator: ValueAnimator

    init {
        //初始化按钮事件
        mMenuView.findViewById<RelativeLayout>(R.id.weixin_rl).setOnClickListener(itemsOnClick)
        mMenuView.findViewById<RelativeLayout>(R.id.friend_rl).setOnClickListener(itemsOnClick)
        mMenuView.findViewById<RelativeLayout>(R.id.sina_rl).setOnClickListener(itemsOnClick)
        mMenuView.findViewById<RelativeLayout>(R.id.qq_rl).setOnClickListener(itemsOnClick)
        mMenuView.findViewById<RelativeLayout>(R.id.qzone_rl).setOnClickListener(itemsOnClick)
        // Cancel calls dismiss() directly instead of going through itemsOnClick, so the overridden
        // dismiss still runs and undoes the dimming.
        mMenuView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }

        //设置SharedPopupWindow的View
        this.contentView = mMenuView
        //设置SharedPopupWindow弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置SharedPopupWindow弹出窗体的高
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置SharedPopupWindow弹出窗体可点击
        this.isFocusable = true
        this.animationStyle = android.R.style.Animation_InputMethod
        //设置背景
        this.setBackgroundDrawable(ColorDrawable(0))
        //实现pop背景半透明
        val window = (mContext as Activity).window
        // The Context must be an Activity, or the cast above throws at construction. The same
        // attributes object is captured once, and each update writes alpha into it and reassigns
        // it so the window applies the change.
        val params = window.attributes
        // The animator has no values until show or dismiss sets them; at 250 ms, showing moves
        // alpha 1 → 0.3.
        alphaAnimator = ValueAnimator().apply {
            duration = 250
            addUpdateListener { animation -> //alpha值取值范围0~1
                params.alpha = animation.animatedValue as Float
                window.attributes = params
            }
        }
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        // The dim animation starts before the popup appears.
        alphaAnimator.setFloatValues(1f, .3f)
        alphaAnimator.start()
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun dismiss() {
        // The start values assume a prior show left the alpha at 0.3.
        alphaAnimator.setFloatValues(.3f, 1f)
        alphaAnimator.start()
        super.dismiss()
    }
}
