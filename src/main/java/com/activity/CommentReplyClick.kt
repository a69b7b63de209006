/*
 * Handles a reply tap on the comment at a given index. A logged-out user is sent to the login
 * screen. A logged-in user gets the send-comment popup, with a hint naming that comment's author,
 * shown at the bottom of the window.
 */
package com.activity

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import com.utils.SharedPreferenceUtil
import com.widget.popupwindow.SendCommentPopup

/**
 * 点击评论中的回复
 */
internal class CommentReplyClick(private val callback: SendRequestCallback2) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        // An empty or missing stored userId counts as logged out.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            //未登录
            callback.getActivity().startActivity(Intent(callback.getActivity().mContext, LoginActivity::class.java))
        } else {
            // Records the comment being replied to. The index must be valid for recCommentList, or
            // get throws.
            callback.getActivity().isReplyCommenter = callback.getActivity().recCommentList.get(it).commentId
            (callback.getActivity().sendPopupWindow as SendCommentPopup).setHint("[回复 " +
                    callback.getActivity().recCommentList.get(it).userName + ":]")
            (callback.getActivity().sendPopupWindow as SendCommentPopup).showAtLocation(callback.getActivity().getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0)
        }
    }
}
