/*
 * Load-more hook: each scroll to the end of the list asks the callback's activity for the next
 * comment page.
 */
package com.activity

import com.widget.AutoRecyclerView

/**
 * @ClassName FetchCommentsLoadMoreListener
 */

class FetchCommentsLoadMoreListener constructor(private val callback: FetchCommentsCallback) : AutoRecyclerView.LoadDataListener {

    override fun onLoadMore() {
        callback.outer.sendRequestToFetchComments()
    }
}
