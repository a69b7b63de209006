/*
 * Shows a paged, two-column grid of mall products for one category and sort key, both passed in
 * through newInstance. Pull-to-refresh reloads page 1 and reaching the end of the list loads the
 * next page; both paths go through sendRequest, which posts a JSON body and appends the parsed
 * products to mallProductList, the list the adapter renders. pageNo is shared between the two
 * paths: a refresh resets it and each successful response advances it. Tapping a row opens
 * GoodDetailActivity with the product id read back from that row.
 */
package com.quarevex.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.mall.GoodDetailActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.ProductList;
import com.bumptech.glide.Glide;
import com.quarevex.TitleBarFragment;
import com.safframework.log.L;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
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

public class CategoryFragment extends TitleBarFragment {
    private AutoRecyclerView recyclerView;
    private CommonAdapter<ProductList.ProductsBean> mAdapter;
    private ProductList productList;
    private List<ProductList.ProductsBean> mallProductList = new ArrayList<>();
    private PtrClassicFrameLayout ptrClassicFrameLayout;//刷新容器
    private RelativeLayout relativeLayout;
    private int categoryId;
    private int pageNo = 1;
    private String sortKey;

    /**
     * The keys "id" and "tag" must match the ones read in findViewInThisFunction.
     */
    public static CategoryFragment newInstance(int id,String sortKey) {
        Bundle args = new Bundle();
        args.putInt("id",id);
        args.putString("tag",sortKey);
        CategoryFragment fragment = new CategoryFragment(  );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_category;
    }

    @Override
    public void findViewInThisFunction(View rootView) {
        // The fragment must be created through newInstance; without arguments getArguments()
        // returns null.
        categoryId = getArguments().getInt("id");
        sortKey = getArguments().getString("tag");
        setTitleBarVisibility(View.GONE);
        recyclerView = (AutoRecyclerView) rootView.findViewById( R.id.fragment_category_recyclerview );
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.category_empty_relativelayout);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.pfl_fragment_category);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequest(true,categoryId,sortKey);
            }
        });
        mAdapter = new CommonAdapter<ProductList.ProductsBean>(mContext, R.layout.integral_recylist_holder, mallProductList) {
            @Override
            protected void convert(ViewHolder viewHolder, ProductList.ProductsBean products, int pos) {
                // A score of 0 hides the score view for this row.
                if (products.getScore() == 0) {
                    viewHolder.getView(R.id.integal_score_textview).setVisibility( View.GONE);
                }
                // The score is divided by 10.0 before it fills the "####" placeholder, e.g. 125
                // becomes "12.5".
                viewHolder.setText(R.id.integal_score_textview, getString(R.string.vellalio_txt).replace("####", String.valueOf(products.getScore() / 10.0)));
                viewHolder.setText(R.id.integal_price_textview, getString(R.string.price_string).replace("####", products.getPrice()));
                TextView textView = viewHolder.getView(R.id.integal_price_textview);
                // setFlags replaces all of the paint's flags with the strike-through flag alone,
                // so the list price is shown struck through next to current_price.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.setText(R.id.integal_count_textview, getString(R.string.count_txt).replace("####", String.valueOf(products.getGood_stock())));
                viewHolder.setText(R.id.integal_shopping_name_holder, products.getName());
                viewHolder.setText(R.id.integal_shopping_m_holder, products.getCurrent_price());
                // The product id is written into the row so the click listener can read it back
                // from the holder's view.
                viewHolder.setText(R.id.integal_holder_id, String.valueOf(products.getId()));
                // Any exception while reading the photo or loading it, such as a missing default
                // photo, is ignored so the rest of the row still binds.
                try {
                    if (products.getDefault_photo().getLarge() != null) {
                        Glide.with(mContext).load(products.getDefault_photo().getLarge()).into((ImageView) viewHolder.getView(R.id.integal_shopping_pic_holder));
                    }
                } catch (Exception ignored) {
                }
                // The listener is set on the adapter each time a row binds, and each call replaces
                // the previous one; it uses only the clicked holder, not pos.
                setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        TextView idTextView = (TextView) holder.itemView.findViewById(R.id.integal_holder_id);
                        // The extra "product" carries the CharSequence read from the id view.
                        startActivity( new Intent( mContext, GoodDetailActivity.class ).putExtra("product", idTextView.getText()));
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

            }
        };

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequest(false,categoryId,sortKey);
            }
        });
        // Posting defers autoRefresh until the view has been laid out, so the first load runs
        // through the refresh handler with pageNo 1.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
    }

    private void sendRequest(final boolean isRefresh, int categoryId, String sortKey) {
        // A refresh always starts from page 1; a load-more uses the current pageNo, which already
        // points at the next page after the last success.
        if (isRefresh) {
            pageNo = 1;
        }

        // The user token from SharedPreferences goes in the query string, and the filters go in
        // the JSON body.
        RequestParams requestParams = new RequestParams( String.format( "https://api.mall.videoapp.example/v2/product/list?token=%s", SharedPreferenceUtil.getString( "userToken" ) ) );
        requestParams.setAsJsonContent(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", String.valueOf(categoryId));
            jsonObject.put("page", pageNo);
            // Pages hold 10 products; sort_value is always sent as 2.
            jsonObject.put("per_page", 10);
            jsonObject.put("sort_key", sortKey);
            jsonObject.put("sort_value", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent( jsonObject.toString() );
        L.d( jsonObject.toString() );
        postEnqueue( requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                productList = JSON.parseObject( result, ProductList.class );
                // A null parse result leaves the list, pageNo and the loading indicators
                // unchanged.
                if (productList != null) {
                    if (isRefresh) {
                        // Clearing on refresh makes page 1 replace the old items instead of adding
                        // to them; an empty first page shows the empty-state layout.
                        mallProductList.clear();
                        if (productList.getProducts().size()==0){
                            relativeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    mallProductList.addAll( productList.getProducts() );
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Both the load-more footer and the pull-to-refresh header are reset once the
                    // new items are shown.
                    recyclerView.loadMoreComplete(false);
                    ptrClassicFrameLayout.refreshComplete();
                    // pageNo advances only here, e.g. after a refresh it becomes 2, so the next
                    // load-more asks for page 2.
                    pageNo++;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error both indicators are reset and pageNo is unchanged, so the next attempt
                // asks for the same page again.
                recyclerView.loadMoreComplete(false);
                ptrClassicFrameLayout.refreshComplete();
                ShowToast.shortToast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        } );

    }


}
