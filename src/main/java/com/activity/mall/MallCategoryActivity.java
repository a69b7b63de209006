/*
 * Shows a two-pane mall category browser, with top-level categories in a vertical list on the left
 * and the selected category's subcategories in a three-column grid on the right. initData posts
 * one JSON request for page 1 with up to 1000 entries, and on success the parsed CategoryBean
 * feeds both panes. Selecting a left row copies that category's name, id and pic into the single
 * shared categoriesBean and puts it at index 0 of the subcategory list as an "all" tile. It then
 * builds a new grid adapter over that list and records the row in currentLeft. Grid clicks open
 * MallCategoryListActivity with an id and name looked up through currentLeft, so currentLeft must
 * always match the list the grid is showing.
 */
package com.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.activity.TitleBarActivity;
import com.adapter.mall.CategoryLeftAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.mall.CategoryBean;
import com.bumptech.glide.Glide;
import com.safframework.log.L;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class MallCategoryActivity extends TitleBarActivity
{
    /**
     * Left pane, with one row per top-level category separated by dividers.
     */
    private RecyclerView categoryLeft;
    /**
     * Right pane, holding the subcategories of the selected left row.
     */
    private RecyclerView categoryRight;

    /**
     * Index of the top-level category whose subcategories the grid shows. Grid click handlers read
     * this instead of capturing the row, so it is set before the new grid adapter is installed.
     */
    private int currentLeft;

    /**
     * Parsed response. Its nested subcategory lists are changed in place when the "all" tile is
     * inserted, so the adapters and the click lookups read the same lists.
     */
    private CategoryBean categoryBean;
    private CommonAdapter<CategoryBean.CategoriesBeanX> mAdapter;
    private CommonAdapter<CategoryBean.CategoriesBeanX.CategoriesBean> mSubAdapter;

    /**
     * Left adapter, told of the selected row through refreshItem.
     */
    private CategoryLeftAdapter mLeftAdapter;

    /**
     * One final instance reused as the "all" tile for whichever category is selected. Each
     * selection overwrites its name, id and pic instead of creating a new object.
     */
    private final CategoryBean.CategoriesBeanX.CategoriesBean categoriesBean = new CategoryBean.CategoriesBeanX.CategoriesBean();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleBarText("分类");
        setContentView(R.layout.activity_mall_category);
        initView();
        // initView must run first, because the request callback sets adapters on the RecyclerViews
        // that initView looks up.
        initData();
    }

    private void initView()
    {
        categoryLeft = (RecyclerView) findViewById(R.id.mall_category_left);
        categoryRight = (RecyclerView) findViewById(R.id.mall_category_right);

        categoryLeft.setLayoutManager(new LinearLayoutManager(this));
        // Three columns per row, so "all" plus five subcategories fill two full rows of three.
        categoryRight.setLayoutManager(new GridLayoutManager(this,3));
        categoryLeft.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//添加分隔线
    }

    private void initData()
    {
        // The success handler shows category 0 before any tap, so the index starts there.
        currentLeft = 0;
        categoryBean = new CategoryBean();
        // The dialog stays up until onSuccess, onError or onCancelled dismisses it. onFinished
        // does nothing.
        mProcessDialog.setTitle("正在获取分类").showNormal();
        RequestParams params = new RequestParams("https://api.mall.example/v2/category/list");
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try
        {
            // Page 1 with 1000 per page is meant to fetch the whole tree in one response. No
            // further page is ever requested.
            request.put("page", 1);
            request.put("per_page", 1000);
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
                L.d(result);
                mProcessDialog.dismiss();
                // If parsing yields null, both panes stay empty, and the dialog has already been
                // dismissed.
                categoryBean = JSON.parseObject(result, CategoryBean.class);
                if (categoryBean != null)
                {
                    mLeftAdapter = new CategoryLeftAdapter(mContext,categoryBean.getCategories());
                    categoryLeft.setAdapter(mLeftAdapter);
                    // Seeds the "all" tile from category 0 and inserts it at index 0 of that
                    // category's list. For example, category A (id 5) with subcategories [x, y]
                    // becomes [all(id 5), x, y], so tapping grid position 0 opens A itself with id
                    // 5.
                    categoriesBean.setName(categoryBean.getCategories().get(0).getName());
                    categoriesBean.setId(categoryBean.getCategories().get(0).getId());
                    categoriesBean.setPic(categoryBean.getCategories().get(0).getPic());
                    categoryBean.getCategories().get(0).getCategories().add(0,categoriesBean);
                    mSubAdapter = new CommonAdapter<CategoryBean.CategoriesBeanX.CategoriesBean>(MallCategoryActivity.this,R.layout.mall_category_right_item,categoryBean.getCategories().get(0).getCategories())
                    {
                        @Override
                        protected void convert(ViewHolder holder, CategoryBean.CategoriesBeanX.CategoriesBean categoriesBean, int position)
                        {
                            // Position 0 is always the inserted tile, so it is labelled with the
                            // all_txt string rather than the parent name. Other tiles show their
                            // trimmed subcategory name, and every tile loads its pic.
                            if (position == 0)
                            {
                                holder.setText(R.id.mall_category_item_textview,getString(R.string.all_txt));
                                Glide.with(mContext).load(categoriesBean.getPic()).into((ImageView)holder.getView(R.id.mall_category_item_imageview));
                            }
                            else
                            {
                                Glide.with(mContext).load(categoriesBean.getPic()).into((ImageView)holder.getView(R.id.mall_category_item_imageview));
                                holder.setText(R.id.mall_category_item_textview,categoriesBean.getName().trim());
                            }
                        }
                    };
                    // Marks row 0 in the left adapter so the left pane agrees with the grid before
                    // any tap.
                    mLeftAdapter.refreshItem(0);
                    categoryRight.setAdapter(mSubAdapter);
                    mSubAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
                        {
                            // currentLeft and the grid position both index the list this adapter
                            // was built on, and position 0 yields the parent category's own id and
                            // name.
                            startActivity(new Intent(MallCategoryActivity.this,MallCategoryListActivity.class).putExtra("id",categoryBean.getCategories().get(currentLeft).getCategories().get(position).getId()).putExtra("name",categoryBean.getCategories().get(currentLeft).getCategories().get(position).getName()));
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
                        {
                            // Returning false leaves long presses unhandled.
                            return false;
                        }
                    });

                    mLeftAdapter.setOnItemClickListener(new CategoryLeftAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(View view, int position)
                        {
                            mLeftAdapter.refreshItem(position);
                            categoriesBean.setName(categoryBean.getCategories().get(position).getName());
                            categoriesBean.setId(categoryBean.getCategories().get(position).getId());
                            categoriesBean.setPic(categoryBean.getCategories().get(position).getPic());
                            // Tapping a row whose list already holds the tile skips the insert, so
                            // "all" appears once per list. This also covers row 0, which got the
                            // tile when the response arrived.
                            if (!categoryBean.getCategories().get(position).getCategories().contains(categoriesBean))
                            {
                                categoryBean.getCategories().get(position).getCategories().add(0,categoriesBean);
                            }
                            // Each tap builds a fresh adapter over the tapped category's list
                            // instead of changing the data of the existing one. The click listener
                            // must therefore be attached again below.
                            mSubAdapter = new CommonAdapter<CategoryBean.CategoriesBeanX.CategoriesBean>(MallCategoryActivity.this,R.layout.mall_category_right_item,categoryBean.getCategories().get(position).getCategories())
                            {
                                @Override
                                protected void convert(ViewHolder holder, CategoryBean.CategoriesBeanX.CategoriesBean categoriesBean, int position)
                                {
                                    if (position == 0)
                                    {
                                        holder.setText(R.id.mall_category_item_textview,getString(R.string.all_txt));
                                        Glide.with(mContext).load(categoriesBean.getPic()).into((ImageView)holder.getView(R.id.mall_category_item_imageview));
                                    }
                                    else
                                    {
                                        Glide.with(mContext).load(categoriesBean.getPic()).into((ImageView)holder.getView(R.id.mall_category_item_imageview));
                                        holder.setText(R.id.mall_category_item_textview,categoriesBean.getName().trim());
                                    }
                                }
                            };
                            // Must be updated before any grid click can happen, because the grid
                            // handler reads currentLeft rather than this position.
                            currentLeft = position;
                            categoryRight.setAdapter(mSubAdapter);
                            mSubAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
                                {
                                    startActivity(new Intent(MallCategoryActivity.this,MallCategoryListActivity.class).putExtra("id",categoryBean.getCategories().get(currentLeft).getCategories().get(position).getId()).putExtra("name",categoryBean.getCategories().get(currentLeft).getCategories().get(position).getName()));
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
                                {
                                    return false;
                                }
                            });
                        }
                    });
                    // The rows exist only after the list is laid out. A stopped screen lays out
                    // nothing; the first category is shown above all the same.
                    categoryLeft.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            RecyclerView.ViewHolder first = categoryLeft.findViewHolderForAdapterPosition(0);
                            if (first != null)
                            {
                                first.itemView.performClick();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // On error or cancel only the dialog is closed. The panes stay empty and nothing
                // retries.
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
