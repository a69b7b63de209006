/*
 * Lists the user's collected items with pull-to-refresh and paged loading, and supports batch
 * deletion in an edit mode. A refresh resets the page counter and installs a load-more listener.
 * Each successful page is appended to mCollectArrayList, pageNo is bumped, and AutoRecyclerView is
 * told whether more pages remain. The title bar's right button toggles edit mode on the adapter,
 * showing the delete bar and disabling pull-to-refresh. Deleting removes checked rows locally
 * first, then posts their ids in one request without waiting for its result, and shows the
 * empty-state layout once nothing is left.
 */
package com.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.CollectAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.CollectionBean;
import com.utils.OkHttpUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.vellalio.app.R;

public class CollectActivity extends TitleBarActivity {

    private CollectAdapter adapter;
    private CollectionBean mCollectBean;
    private LinearLayoutManager mLayoutManager;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private AutoRecyclerView rv_collect;
    private TextView collectDelete,collectDeleteAll;
    /**
     * The list instance given to CollectAdapter. Every refresh, append and removal changes this
     * list and is followed by an adapter notify call.
     */
    private List<CollectionBean.ReturnDataBean.CollectionListBean> mCollectArrayList;
    private LinearLayout linearLayoutNoData,llCollectDelete;
    /**
     * ids, Aids and typeid are filled by sendDeleteRequest and cleared after each delete request
     * is queued.
     */
    private String  ids = "",Aids = "", opType = "", typeid = "";
    /**
     * Next page to request, starting at 1. It is reset on refresh and incremented after each
     * successful load.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        setTitleBarText("我的收藏");
        setTitleBarRight("编辑");

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout_collect);
        rv_collect = (AutoRecyclerView) findViewById(R.id.rv_collect);
        collectDelete = (TextView) findViewById(R.id.tv_collect_batch_delete);
        collectDeleteAll = (TextView) findViewById(R.id.tv_collect_batch_delete_all);
        llCollectDelete = (LinearLayout) findViewById(R.id.ll_collect_delete);
        linearLayoutNoData= (LinearLayout) findViewById(R.id.layout_collect_no_data);


        mCollectArrayList = new ArrayList<>();
        adapter = new CollectAdapter(mContext, mCollectArrayList);
        mLayoutManager = new LinearLayoutManager(mContext);
        rv_collect.setLayoutManager(mLayoutManager);
        rv_collect.setAdapter(adapter);

        ptrClassicFrameLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

        setTitleBarRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving edit mode clears every check mark, sets the adapter's checked count to 0
                // whenever any row was checked, and re-enables pull-to-refresh.
                if (adapter.isCollectDelete()) {
                    setTitleBarRight("编辑");
                    llCollectDelete.setVisibility(View.GONE);
                    adapter.setCollectDelete(false);
                    ptrClassicFrameLayout.setEnabled(true);
                    for (int j = 0; j < mCollectArrayList.size(); j++) {
                        if (mCollectArrayList.get(j).isChecked()) {
                            mCollectArrayList.get(j).setChecked(false);
                            adapter.setCollectCheckedCount(0);
                        }
                    }

                } else {
                    setTitleBarRight("取消");
                    // Pull-to-refresh is disabled while editing, since a refresh would exit edit
                    // mode and reload the list.
                    ptrClassicFrameLayout.setEnabled(false);
                    llCollectDelete.setVisibility(View.VISIBLE);
                    adapter.setCollectDelete(true);
                }
                // Rebinds every row so the mode change takes effect.
                rv_collect.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });

        /***** 删除选中的*****/
        collectDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDeleteRequest();
            }

        });

        /***** 全部选中*****/
        collectDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every loaded row as checked. Rows on pages not yet loaded are unaffected,
                // and the adapter's checked count is not touched here.
                for(int i = 0; i< mCollectArrayList.size(); i++){
                    mCollectArrayList.get(i).setChecked(true);
                }
                rv_collect.getAdapter().notifyDataSetChanged();
            }

        });

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always leaves edit mode before the first page is reloaded.
                adapter.setCollectDelete(false);
                setTitleBarRight("编辑");
                llCollectDelete.setVisibility(View.GONE);
                sendRequest(true);

            }
        });

        // Posting defers autoRefresh until the view has been attached. The auto refresh then fires
        // onRefreshBegin, which loads page 1.
        rv_collect.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();

            }
        });


    }

    /**
     * isRefresh true restarts at page 1 and replaces the list contents; false appends the next
     * page.
     */
    private void sendRequest(final boolean isRefresh) {

        if (isRefresh) {
            pageNo = 1;

            // The load-more listener is installed again on every refresh. Each load-more also
            // exits edit mode before the next page arrives.
            rv_collect.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    sendRequest(false);
                    adapter.setCollectDelete(false);
                    llCollectDelete.setVisibility(View.GONE);
                    setTitleBarRight("编辑");
                    rv_collect.getAdapter().notifyItemRangeChanged(0, mCollectArrayList.size());
                }
            });
        }


        // pageNo goes into the query string. For example, after a refresh and one successful load
        // it is 2, so the next load-more asks for pageNo=2.
        getEnqueue( String.format("https://api.videoapp.example/apiv1/home/user_collection?pageNo=%d", pageNo), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                mCollectBean = JSON.parseObject(json, CollectionBean.class);

                if (isRefresh) {
                    // The list is cleared only when the response arrives, so the old rows stay
                    // visible while a refresh is in flight.
                    mCollectArrayList.clear();
                }
                mCollectArrayList.addAll(mCollectBean.getReturnData().getCollectionList());
                // pageNo is incremented only on success, so a failed load-more asks for the same
                // page again.
                pageNo++;
                rv_collect.getAdapter().notifyDataSetChanged();
                ptrClassicFrameLayout.refreshComplete();
                // The empty state shows the first two children of the no-data layout and hides the
                // third.
                if(mCollectArrayList.isEmpty()){
                    linearLayoutNoData = (LinearLayout) findViewById(R.id.layout_collect_no_data);
                    linearLayoutNoData.setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(0).setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(1).setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(2).setVisibility(View.GONE);

                } else {
                    linearLayoutNoData.setVisibility(View.GONE);
                }
                if (mCollectBean != null) {
                    // Passes the negation of hasmore, so true tells AutoRecyclerView that no
                    // further pages exist.
                    rv_collect.loadMoreComplete(!mCollectBean.getReturnData().isHasmore());
                }


            }

            @Override
            public void onFailed(String reason) {
                ptrClassicFrameLayout.refreshComplete();
                rv_collect.loadMoreComplete(false);
                // This specific failure reason is shown as the empty state instead of a toast.
                if(reason.equals("资源不存在")){
                        linearLayoutNoData.setVisibility(View.VISIBLE);
                        linearLayoutNoData.getChildAt(0).setVisibility(View.VISIBLE);
                        linearLayoutNoData.getChildAt(1).setVisibility(View.VISIBLE);
                        linearLayoutNoData.getChildAt(2).setVisibility(View.GONE);
                    }else {
                        ShowToast.shortToast(reason);
                    }

            }
        });

    }

    private void sendDeleteRequest(){
        // The loop runs from the end so that removing index i never shifts rows still to be
        // visited. For example, with checked rows 1 and 3, row 3 is removed first and row 1 keeps
        // its position.
        for (int i = mCollectArrayList.size() - 1; i >= 0; i--) {
            if (mCollectArrayList.get(i).isChecked()) {
                Aids += mCollectArrayList.get(i).getCollectionAid() + ",";
                ids += mCollectArrayList.get(i).getCollectionId() + ",";
                // typeid keeps only the value of the last checked row visited, which is the
                // lowest-index one because of the reverse order.
                typeid = mCollectArrayList.get(i).getCollectionTypeid();
                //更新显示
                mCollectArrayList.remove(i);
                rv_collect.getAdapter().notifyItemRemoved(i);
            }
        }

        // Rebinds the remaining rows so that their positions update after the removals.
        rv_collect.getAdapter().notifyItemRangeChanged(0, mCollectArrayList.size());

        Map<String,String> params = new HashMap<>();

        // Aids goes into id and ids into catid, each ending with a trailing comma, and opType is
        // fixed at 0. For example, checked rows at positions 0 and 2 with aids 5 and 9 give
        // id=9,5,.
        postEnqueue( String.format("https://api.videoapp.example/apiv1/video/collection?id=%s&opType=%s&catid=%s&typeid=%s", Aids, 0, ids, typeid), params, new OkHttpUtil.NetCallBack() {
            // The rows were already removed locally, so success needs no further work. On failure
            // only a toast is shown and the rows stay removed.
            @Override
            public void onSucceed(String json) {

            }

            @Override
            public void onFailed(String reason) {
                ShowToast.shortToast(reason);
            }
        });
        // The URL was built before queueing, so the accumulators can be cleared right away for the
        // next delete.
        ids = "";
        opType = "";
        Aids = "";
        typeid = "";

        // Once every row has been deleted, the empty state appears and the button label returns to
        // "编辑".
        if(mCollectArrayList.isEmpty()){
            linearLayoutNoData.setVisibility(View.VISIBLE);
            linearLayoutNoData.getChildAt(0).setVisibility(View.VISIBLE);
            linearLayoutNoData.getChildAt(1).setVisibility(View.VISIBLE);
            linearLayoutNoData.getChildAt(2).setVisibility(View.GONE);
            setTitleBarRight("编辑");
        }

    }

}
