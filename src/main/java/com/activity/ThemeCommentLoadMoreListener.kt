/*
 * Load-more hook set after posting a comment; each scroll to the end of the list requests the next
 * comment page.
 */
package com.activity

import com.widget.AutoRecyclerView

/**
 * @ClassName ThemeCommentLoadMoreListener
 */

class ThemeCommentLoadMoreListener constructor(private val callback: VideoThemeCommentCallback) : AutoRecyclerView.LoadDataListener {

    override fun onLoadMore() {
        callback.outer.sendRequestToFetchComments()
    }
}
