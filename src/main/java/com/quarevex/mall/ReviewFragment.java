/*
 * Shows one product's reviews for one rating grade as a paged list with pull-to-refresh and
 * load-more. newInstance stores the grade in the arguments, and the host activity's intent
 * supplies the product id. Both refresh and load-more call sendRequest, which posts a JSON body
 * for the current page. On success the parsed reviews are appended to reviewList, which the
 * adapter renders in place. pageNo is the shared paging state: a refresh resets it to 1, and each
 * successful response advances it by one.
 */
package com.quarevex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.bean.mall.ReviewGoodBean;
import com.quarevex.TitleBarFragment;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.utils.TimeUtils;
import com.widget.AutoRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class ReviewFragment extends TitleBarFragment {
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Grade string read from the "tag" argument; sendRequest turns it into a JSON number with
     * Integer.valueOf.
     */
    private String grade;
    private RelativeLayout relativeLayout;
    /**
     * Next page to request; page 1 after a refresh, then 2, 3 and so on as responses arrive.
     */
    private int pageNo = 1;
    /**
     * Backing list handed to the adapter by reference, so changing it and calling
     * notifyDataSetChanged redraws the rows.
     */
    private List<ReviewGoodBean.ReviewsBean> reviewList = new ArrayList<>();
    private Intent intent;
    private ReviewGoodBean reviewGoodBean;
    private AutoRecyclerView recyclerView;
    private CommonAdapter<ReviewGoodBean.ReviewsBean> mAdapter;
    /**
     * Product id taken from the host activity's "id" extra and sent as the "product" field.
     */
    private String id;

    /**
     * The grade is stored under the "tag" key, which initView reads back, so both places must use
     * the same key.
     */
    public static ReviewFragment newInstance(String grade) {

        Bundle args = new Bundle();
        args.putString("tag", grade);
        ReviewFragment fragment = new ReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int setLayoutResource() {
        return R.layout.fragment_review;
    }

    @Override
    public void findViewInThisFunction(View rootView) {
        setTitleBarVisibility(View.GONE);
        initView(rootView);
        initData(rootView);
    }

    private void initView(View view) {
        grade = getArguments().getString("tag");
        recyclerView = (AutoRecyclerView) view.findViewById(R.id.review_recyclerview);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pfl_review);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        relativeLayout = (RelativeLayout) view.findViewById(R.id.review_review_empty_relativelayout);
        // Keeps the host activity's intent so that initData can read the product id after initView
        // has run.
        intent = getActivity().getIntent();
    }


    private void initData(View view) {
        id = intent.getStringExtra("id");
        // Binds each review row to the author's nickname, a grade label, the creation time and the
        // content.
        mAdapter = new CommonAdapter<ReviewGoodBean.ReviewsBean>(getActivity(), R.layout.review_content_item, reviewList) {
            @Override
            protected void convert(ViewHolder holder, ReviewGoodBean.ReviewsBean reviewsBean, int position) {
                holder.setText(R.id.review_item_name_textview, reviewsBean.getAuthor().getNickname());
                // Only grades 3, 2 and 1 set a label; any other value leaves the grade text view
                // unchanged.
                if (reviewsBean.getGrade() == 3) {
                    holder.setText(R.id.review_item_grade_textview, "好评");
                } else if (reviewsBean.getGrade() == 2) {
                    holder.setText(R.id.review_item_grade_textview, "中评");
                } else if (reviewsBean.getGrade() == 1) {
                    holder.setText(R.id.review_item_grade_textview, "差评");
                }
                // created_at is in seconds; multiplying by 1000L makes the product a long in
                // milliseconds, so a value such as 1500000000 does not overflow int.
                holder.setText(R.id.review_item_time_textview, TimeUtils.millis2String(reviewsBean.getCreated_at() * 1000L));
                holder.setText(R.id.review_item_content_textview, reviewsBean.getContent());

            }
        };


        // A pull-down gesture reloads from the first page.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendRequest(true, grade);
            }
        });

        recyclerView.setAdapter(mAdapter);
        // Reaching the end of the list fetches the next page and appends it.
        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequest(false, grade);
            }
        });

        // Posting to the view queue defers autoRefresh until the view is attached, and autoRefresh
        // then starts the first page load through onRefreshBegin.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
    }

    private void sendRequest(final boolean isRefresh, String grade) {

        // Resetting before building the body makes a refresh always ask for page 1, whatever
        // earlier load-more calls left in pageNo.
        if (isRefresh) {
            pageNo = 1;
        }
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/review/product/list?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject root = new JSONObject();
        try {
            root.put("grade", Integer.valueOf(grade));
            root.put("page", pageNo);
            root.put("per_page", 10);
            // Ten reviews per page for the given product id.
            root.put("product", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        params.setBodyContent(root.toString());

        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                reviewGoodBean = com.alibaba.fastjson.JSON.parseObject(result, ReviewGoodBean.class);
                if (reviewGoodBean != null) {
                    // A refresh replaces the list, while a load-more keeps the rows already shown
                    // and appends to them.
                    if (isRefresh) {
                        reviewList.clear();
                    }
                    reviewList.addAll(reviewGoodBean.getReviews());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.loadMoreComplete(false);
                    //关闭下拉刷新动画
                    ptrClassicFrameLayout.refreshComplete();
                    // Advances only after a parsed response: a refresh sends page 1 and leaves
                    // pageNo at 2, so the next load-more asks for page 2.
                    pageNo++;

                    // The empty-state layout shows only when the merged list has no rows, for
                    // example when the first page returns zero reviews.
                    if (reviewList.size() == 0) {

                        relativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                    }


                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both loading indicators are stopped on failure as well, so the list does not
                // stay in a loading state.
                recyclerView.loadMoreComplete(false);
                ptrClassicFrameLayout.refreshComplete();
                ShowToast.shortToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


}
