package com.widget.pageindicator.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图基类: 子类给出每页的 View 和指示器, 底部一栏显示标题和指示器
 *
 * @param <E> 数据类型
 * @param <T> 子类自身, 用于链式调用
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    protected List<E> mDatas = new ArrayList<>();
    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitle;

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dp2px(8);
        mBottomBar.setPadding(padding, padding, padding, padding);
        LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomBar, barLp);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mBottomBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
                onTitleSelect(mTitle, position);
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** 创建第 position 页的 View */
    public abstract View onCreateItemView(int position);

    /** 创建指示器, 没有指示器时返回 null */
    public abstract View onCreateIndicator();

    /** 切换到第 position 页时更新指示器 */
    public abstract void setCurrentIndicator(int position);

    /** 切换到第 position 页时设置标题, 默认不显示标题 */
    public void onTitleSelect(TextView tv, int position) {
    }

    /**
     * 设置数据并显示第一页
     */
    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = onCreateItemView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (mBottomBar.getChildCount() > 1) {
            mBottomBar.removeViewAt(1);
        }
        View indicator = onCreateIndicator();
        if (indicator != null) {
            mBottomBar.addView(indicator);
            setCurrentIndicator(0);
        }
        onTitleSelect(mTitle, 0);
        return (T) this;
    }
}
