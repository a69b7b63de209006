/*
 * Lists the signed-in user's favorited products with pull-to-refresh and load-more paging, and
 * lets the user remove an item or open its detail page. Both gestures call sendRequest. A refresh
 * resets pageNo to 1 and clears favoriteProductsList before appending, while a load-more appends
 * the next page, and each parsed page advances pageNo. The adapter is bound to that same list, so
 * the callbacks change the list and then notify the adapter. Deleting sends an unlike request for
 * the product id and drops the row locally at once, without waiting for the reply. The first page
 * arrives through an automatic refresh posted from initData.
 */
package com.activity.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.FavoriteBean;
import com.bumptech.glide.Glide;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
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

public class MyFavoriteActivity extends TitleBarActivity
{
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    private AutoRecyclerView recyclerView;

    /**
     * Empty-state panel. It starts hidden and is made visible when a successful response leaves
     * the list empty.
     */
    private RelativeLayout relativeLayout;

    /**
     * Next page to request. For example, a refresh fetches page 1 and leaves 2, and one load-more
     * then fetches page 2 and leaves 3.
     */
    private int pageNo = 1;

    private CommonAdapter<FavoriteBean.ProductsBean> mAdapter;

    /**
     * The only list mAdapter reads. Requests and deletions change it in place, followed by a
     * notify.
     */
    private List<FavoriteBean.ProductsBean> favoriteProductsList = new ArrayList<>();

    private FavoriteBean favoriteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleBarText("我的收藏");
        setContentView(R.layout.activity_my_favorite);
        initView();
        initData();
    }

    private void initView()
    {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.pfl_my_favorite);
        recyclerView = (AutoRecyclerView) findViewById(R.id.my_favorite_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        relativeLayout = (RelativeLayout) findViewById(R.id.mall_favorite_empty_relativelayout);
        relativeLayout.setVisibility(View.GONE);
    }

    private void initData()
    {
        // The adapter keeps a reference to favoriteProductsList, so later clear and addAll calls
        // show up after notifyDataSetChanged.
        mAdapter = new CommonAdapter<FavoriteBean.ProductsBean>(MyFavoriteActivity.this,R.layout.my_favorite_item,favoriteProductsList)
        {
            @Override
            protected void convert(ViewHolder holder, final FavoriteBean.ProductsBean productsBean, final int position)
            {
                // Null entries bind nothing and keep whatever the recycled row last showed.
                if (productsBean!=null)
                {
                    Glide.with(mContext).load(productsBean.getDefault_photo().getLarge()).into((ImageView)holder.getView(R.id.my_favorite_pic_item));
                    holder.setText(R.id.my_favorite_name_item,productsBean.getName());
                    // Fills the "####" placeholder of the format string with the sales count and
                    // "****" with the stock. Sales 12 and stock 30 put "12" and "30" in those
                    // spots.
                    holder.setText(R.id.my_favorite_mount_item,getString(R.string.my_favorite_mount_item_txt).replace("####",String.valueOf(productsBean.getSales_count())).replace("****",String.valueOf(productsBean.getGood_stock())));
                    holder.setText(R.id.my_favorite_price_item,productsBean.getCurrent_price());
                    holder.setText(R.id.my_favorite_no_price_item,productsBean.getPrice());
                    ((TextView)holder.getView(R.id.my_favorite_no_price_item)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.getView(R.id.my_favorite_delete_item).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The unlike request and the local removal both happen at once.
                            // notifyDataSetChanged rebinds every row, so the remaining rows get
                            // listeners with their new positions.
                            sendRequestUnlike(productsBean.getId());
                            favoriteProductsList.remove(position);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                    holder.getView(R.id.my_favorite_item_linearlayout).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent();
                            // The detail screen receives the product id as a string extra named
                            // "product".
                            intent.putExtra("product",String.valueOf(productsBean.getId()));
                            intent.setClass(MyFavoriteActivity.this,GoodDetailActivity.class);
                            startActivity(intent);
                        }
                    });

                }
            }
        };

        // A pull gesture runs a refresh, which restarts from page 1.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                sendRequest(true);
            }
        });

        recyclerView.setAdapter(mAdapter);

        // Scrolling to the end requests the page after the last loaded one.
        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener()
        {
            @Override
            public void onLoadMore()
            {
                sendRequest(false);
            }
        });

        // Deferred through the view's message queue until after onCreate returns, so the first
        // page loads through the same refresh path as a pull.
        recyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
    }

    private void sendRequest(final boolean isRefresh)
    {
        if (isRefresh)
        {
            pageNo = 1;
        }
        // The user token from shared preferences goes in the query string. The paging values go in
        // the JSON body.
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/product/liked/list?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request =  new JSONObject();
        try
        {
            request.put("page",pageNo);
            // Ten favorites per page.
            request.put("per_page",10);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // A parse error is caught and ignored, leaving favoriteBean as it was.
                try
                {
                    favoriteBean = JSON.parseObject(result,FavoriteBean.class);
                }
                catch (Exception e)
                {

                }
                if (favoriteBean != null)
                {
                    if (isRefresh)
                    {
                        // Clearing only happens on a refresh and only after a parsed response, so
                        // the old rows stay on screen when a refresh fails.
                        favoriteProductsList.clear();
                    }
                    favoriteProductsList.addAll(favoriteBean.getProducts());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Both loading indicators are ended, whichever gesture started the request.
                    recyclerView.loadMoreComplete(false);
                    ptrClassicFrameLayout.refreshComplete();
                    // Advances only after a parsed page, so a failed load-more asks for the same
                    // page next time.
                    pageNo++;
                }

                if (favoriteProductsList.size() == 0)
                {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Ends both indicators and shows the error message.
                recyclerView.loadMoreComplete(false);
                ptrClassicFrameLayout.refreshComplete();
                ShowToast.shortToast(ex.getMessage());
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
                // A cancel only shows a toast and closes the dialog.
                ShowToast.shortToast("取消");
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished()
            {

            }
        });
    }


    /**
     * Asks the server to drop one product from the favorites behind a progress dialog. The reply
     * does not touch the list, which the caller has already updated.
     */
    private void sendRequestUnlike(int id)
    {
        mProcessDialog.setTitle("正在取消收藏").showNormal();
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/product/unlike?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request =  new JSONObject();
        try
        {
            request.put("product",id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // Any success callback shows the toast and closes the dialog without reading the
                // response body.
                ShowToast.shortToast("删除成功");
                mProcessDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished()
            {

            }
        });
    }
}
