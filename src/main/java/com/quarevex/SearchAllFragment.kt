/*
 * Shows the mixed results for one search term in a single full-screen list built in code. The term
 * comes from the fragment arguments, and one request is sent as soon as the view exists. The four
 * result lists are created with the fragment and handed to the adapter, so the success callback
 * refills them in place and then asks the adapter to redraw. A progress dialog covers the request
 * and is dismissed on success and on failure. onCreateView must run before onViewCreated, because
 * it sets the term and the recycler view that onViewCreated uses.
 */
package com.quarevex

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.adapter.SearchAllResultAdapter
import com.alibaba.fastjson.JSON
import com.bean.SearchAllResultBean
import com.utils.OkHttpUtil
import com.utils.ShowToast
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

class SearchAllFragment : BaseFragment() {
    private lateinit var searchContent: String
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchAllResultBean: SearchAllResultBean
    private val anchorList = ArrayList<SearchAllResultBean.ReturnDataEntity.AnchorListEntity>()
    private val videoList = ArrayList<SearchAllResultBean.ReturnDataEntity.VideoListEntity>()
    private val newsList = ArrayList<SearchAllResultBean.ReturnDataEntity.NewsListEntity>()
    private val picList = ArrayList<SearchAllResultBean.ReturnDataEntity.PicListEntity>()

    companion object {
        // onCreateView reads the term back under the same "searchContent" key, so the two keys
        // must stay identical.
        fun getInstance(searchContent: String): SearchAllFragment {
            val searchAllFragment = SearchAllFragment()
            val bundle = Bundle()
            bundle.putString("searchContent", searchContent)
            searchAllFragment.arguments = bundle
            return searchAllFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The arguments bundle holds the term only when the fragment was built through
        // getInstance.
        searchContent = arguments.getString("searchContent")
        return mContext.verticalLayout {
            recyclerView = recyclerView {}.lparams(matchParent, matchParent) {}
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // A span count of 1 makes the grid behave as a single-column list.
        recyclerView.layoutManager = GridLayoutManager(mContext, 1)
        // The adapter gets these list objects themselves, so later changes to them show up after a
        // notify call.
        recyclerView.adapter = SearchAllResultAdapter(mContext, anchorList, videoList, newsList, picList, searchContent)
        recyclerView.setItemViewCacheSize(5)
        sendRequest()
    }


    private fun sendRequest() {
        mProcessDialog.setTitle("正在搜索").showWithCancel()
        // The page number is fixed at 1, the page size at 3 and the type at "all", and no further
        // page is ever requested here.
        val url = String.format("https://api.search-service.example/apiv1/home/search?search=%s&pageNo=%d&pageSize=%d&type=%s",
                searchContent, 1, 3, "all")
        this.getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                mProcessDialog.dismiss()
                searchAllResultBean = JSON.parseObject(json, SearchAllResultBean::class.java)
                // Results replace what the shared lists held (a recreated view sends the request
                // again), and the adapter is then notified to redraw from those same lists.
                anchorList.clear()
                videoList.clear()
                newsList.clear()
                picList.clear()
                anchorList.addAll(searchAllResultBean.returnData.anchorList)
                videoList.addAll(searchAllResultBean.returnData.videoList)
                newsList.addAll(searchAllResultBean.returnData.newsList)
                picList.addAll(searchAllResultBean.returnData.picList)
                recyclerView.adapter.notifyDataSetChanged()
                // The toast appears only when all four refilled lists are empty.
                if (anchorList.isEmpty() && videoList.isEmpty() && newsList.isEmpty() && picList.isEmpty())
                    ShowToast.shortToast("暂无结果")
            }

            override fun onFailed(reason: String) {
                // The dialog is dismissed here as well, so a failed request does not leave it on
                // screen.
                mProcessDialog.dismiss()
                ShowToast.shortToast(reason)
            }
        })
    }


}
