/*
 * Shows the results of one search category as a list that can grow page by page. The search term
 * and the category type come from the fragment arguments. The fragment keeps one result list that
 * it shares with the adapter, plus a page counter. A refresh request resets the counter to 1 and
 * replaces the list when the response arrives, while a non-refresh request appends the next page.
 * Only a successful response moves the counter forward.
 */
package com.quarevex

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.adapter.SearchResultAdapter
import com.alibaba.fastjson.JSON
import com.bean.SearchResultBean
import com.utils.OkHttpUtil
import com.utils.ShowToast
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

class SearchClassifyFragment : BaseFragment() {
    private lateinit var searchContent: String
    private lateinit var searchType: String
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchResultBean: SearchResultBean
    private var searchResultAdapter: SearchResultAdapter? = null
    /**
     * Holds the next page to request; it starts at 1 and is reset to 1 by a refresh.
     */
    private var pageNo = 1
    private val searchResultList = ArrayList<SearchResultBean.ReturnDataEntity.ResultListEntity>()

    companion object {
        fun getInstance(searchContent: String, searchType: String): SearchClassifyFragment {
            val searchClassifyFragment = SearchClassifyFragment()
            val bundle = Bundle()
            bundle.putString("searchContent", searchContent)
            bundle.putString("searchType", searchType)
            searchClassifyFragment.arguments = bundle
            return searchClassifyFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        searchContent = arguments.getString("searchContent")
        searchType = arguments.getString("searchType")
        return mContext.verticalLayout {
            recyclerView = recyclerView {}.lparams(matchParent, matchParent) {}
        }
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = GridLayoutManager(mContext, 1)
        searchResultAdapter = SearchResultAdapter(mContext, searchResultList)
        recyclerView.adapter = searchResultAdapter
        sendRequest(true)
    }

    /**
     * The list is cleared inside the callback and not before the request, so the old rows stay
     * visible until new data arrives.
     */
    private fun sendRequest(isRefresh: Boolean) {
        if (isRefresh) {
            pageNo = 1
        }

        val url = String.format("https://api.search-service.example/apiv1/home/search?search=%s&pageNo=%d&pageSize=%d&type=%s",
                searchContent, pageNo, 50, searchType)
        this.getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
               searchResultBean = JSON.parseObject(json, SearchResultBean::class.java)
                if (isRefresh) {
                    searchResultList.clear()
                }
                searchResultList.addAll(searchResultBean.returnData.resultList)
                recyclerView.adapter?.notifyDataSetChanged()
                // The counter rises only after a page has been added, so a failed call leaves it
                // pointing at the same page for a retry.
                pageNo++
            }

            override fun onFailed(reason: String) {
                // On failure the list and the page counter stay unchanged, and only the reason is
                // shown.
                ShowToast.shortToast(reason)
            }
        })
    }


}
