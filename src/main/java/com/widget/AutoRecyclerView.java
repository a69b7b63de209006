/*
 * Extends RecyclerView to show the caller's adapter between header and footer views and to ask for
 * more data when scrolling reaches the footer. setAdapter wraps the adapter in WrapAdapter, which
 * shifts positions by the header count and gives headers and footers their own view types. It also
 * registers mObserver, so the inner adapter's change notices are forwarded with that shift. Under
 * a GridLayoutManager, FullSpanLookup makes headers and footers fill a row. The scroll listener
 * sets mLoading and calls onLoadMore; the caller must then call loadMoreComplete before another
 * load can start.
 */
package com.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.vellalio.app.R;

/**
 * 可添加头部/尾部并上拉加载更多的RecyclerView.
 * 内部用包装Adapter放头部和尾部, getAdapter()仍返回调用者设置的Adapter, 其位置不含头部;
 * RecyclerView的位置(滚动、ViewHolder.getAdapterPosition())含头部.
 */
public class AutoRecyclerView extends RecyclerView {
    /**
     * Header types are TYPE_HEADER plus the header index and footer types TYPE_FOOTER plus the
     * footer index. The inner adapter's view types must stay outside these two ranges, or
     * onCreateViewHolder hands out a header or footer view for them.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    public interface LoadDataListener {
        void onLoadMore();
    }

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * The default footer, inflated in the constructor and always first in mFooterViews; its text
     * shows the paging state.
     */
    private TextView mFooterText;
    private Adapter mInnerAdapter;
    /**
     * Set together with mInnerAdapter in setAdapter; both are null after setAdapter(null).
     */
    private WrapAdapter mWrapAdapter;
    private LoadDataListener mLoadDataListener;
    /**
     * mLoading blocks further onLoadMore calls until loadMoreComplete. mNoMore blocks them until
     * loadMoreComplete(false) or setLoadDataListener resets it.
     */
    private boolean mLoading;
    private boolean mNoMore;

    /**
     * Registered only on the current inner adapter, whose wrapper exists at the same time, so
     * mWrapAdapter is non-null here.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner position p is wrapper position p plus the header count: with 2 headers, a
            // change at 0 is sent at 2.
            mWrapAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved range of n items is sent as n single moves, each shifted by the header
            // count. With 1 header, moving one item from 2 to 5 notifies 3 to 6.
            for (int i = 0; i < itemCount; i++) {
                mWrapAdapter.notifyItemMoved(fromPosition + mHeaderViews.size() + i, toPosition + mHeaderViews.size() + i);
            }
        }
    };

    public AutoRecyclerView(Context context) {
        this(context, null);
    }

    public AutoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with no parent, so the footer has no layout params until WrapAdapter gives it
        // MATCH_PARENT width. The layout's root must be a TextView for this cast.
        mFooterText = (TextView) LayoutInflater.from(context).inflate(R.layout.footer_auto_recycler, null);
        mFooterText.setText("上拉加载更多");
        mFooterViews.add(mFooterText);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and only when no load is running, more data may
                // exist, a listener and wrapper are set, and some child is attached.
                if (dy <= 0 || mLoading || mNoMore || mLoadDataListener == null || mWrapAdapter == null || getChildCount() == 0) {
                    return;
                }
                //加载更多的尾部出现时开始加载
                int lastPosition = getChildAdapterPosition(getChildAt(getChildCount() - 1));
                if (lastPosition >= mHeaderViews.size() + mInnerAdapter.getItemCount()) {
                    mLoading = true;
                    mFooterText.setText("正在加载...");
                    mLoadDataListener.onLoadMore();
                }
            }
        });
    }

    /**
     * A new listener resets the paging state and footer text.
     */
    public void setLoadDataListener(LoadDataListener loadDataListener) {
        mLoadDataListener = loadDataListener;
        mLoading = false;
        mNoMore = false;
        mFooterText.setText("上拉加载更多");
    }

    /**
     * 加载完成
     *
     * @param noMore true表示没有更多数据, 不再触发加载
     */
    public void loadMoreComplete(boolean noMore) {
        // Must be called after each onLoadMore; until then mLoading stays true and no further load
        // starts.
        mLoading = false;
        mNoMore = noMore;
        mFooterText.setText(noMore ? "没有更多了" : "上拉加载更多");
    }

    public void changeFooterText(String text) {
        // The text is overwritten by the next loading, loadMoreComplete or setLoadDataListener
        // call.
        mFooterText.setText(text);
    }

    public void addHeaderView(View view) {
        // Null and already-added views are ignored. The whole list is refreshed because every
        // later position shifts.
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        // Added after the default loading footer, so such views take footer index 1 and up.
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mInnerAdapter != null) {
            // Detaching from the old adapter stops its changes from reaching the new wrapper.
            mInnerAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mInnerAdapter = adapter;
        // Each call builds a fresh wrapper, and a null adapter clears the RecyclerView.
        mWrapAdapter = adapter == null ? null : new WrapAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        super.setAdapter(mWrapAdapter);
        // Run from both setAdapter and setLayoutManager, so headers fill a row whichever is called
        // first.
        fullSpanHeaderAndFooter();
    }

    /** 返回调用者自己的Adapter */
    @Override
    public Adapter getAdapter() {
        // Callers get their own adapter, whose positions exclude headers, while RecyclerView
        // positions include them.
        return mInnerAdapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fullSpanHeaderAndFooter();
    }

    private boolean isHeaderOrFooter(int position) {
        // Takes a wrapper position. With 2 headers and 5 items, positions 0 to 1 and 7 and up are
        // headers or footers.
        return position < mHeaderViews.size() || position >= mHeaderViews.size() + mInnerAdapter.getItemCount();
    }

    /** 网格布局时头部和尾部占满一行, 其余位置(去掉头部后)交给原来的SpanSizeLookup */
    private void fullSpanHeaderAndFooter() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
        // Avoids wrapping a FullSpanLookup inside another when this runs more than once.
        if (manager.getSpanSizeLookup() instanceof FullSpanLookup) {
            return;
        }
        // The lookup already set, the default one unless the caller set another, still sizes
        // content rows.
        manager.setSpanSizeLookup(new FullSpanLookup(manager, manager.getSpanSizeLookup()));
    }

    private class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager mManager;
        private final GridLayoutManager.SpanSizeLookup mOrigin;

        FullSpanLookup(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup origin) {
            mManager = manager;
            mOrigin = origin;
        }

        @Override
        public int getSpanSize(int position) {
            if (mWrapAdapter == null) {
                return mOrigin.getSpanSize(position);
            }
            // With 3 spans and 1 header, position 0 takes 3 spans and position 1 asks the original
            // lookup about inner position 0.
            return isHeaderOrFooter(position) ? mManager.getSpanCount() : mOrigin.getSpanSize(position - mHeaderViews.size());
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            int count = mInnerAdapter.getItemCount();
            if (position < headers) {
                // With 2 headers, 5 items and 1 footer, positions 0 and 1 get TYPE_HEADER and
                // TYPE_HEADER+1, and positions 2 to 6 take the inner types of 0 to 4.
                return TYPE_HEADER + position;
            } else if (position < headers + count) {
                return mInnerAdapter.getItemViewType(position - headers);
            }
            // Footer index is the position minus headers and items: position 7 gives
            // TYPE_FOOTER+0.
            return TYPE_FOOTER + position - headers - count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The type is mapped back to a header or footer index by subtracting the range base.
            // Any other type goes to the inner adapter.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
            } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
                view = mFooterViews.get(viewType - TYPE_FOOTER);
            } else {
                return mInnerAdapter.onCreateViewHolder(parent, viewType);
            }
            // Each header or footer is a single view instance. If an earlier holder still has it
            // attached, it is detached first, since a view with a parent cannot be added again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // An empty anonymous subclass, because ViewHolder is abstract.
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Headers and footers have nothing to bind. Content positions are shifted back to
            // inner coordinates.
            if (!isHeaderOrFooter(position)) {
                mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // Same routing as the two-argument bind, passing payloads through for partial updates.
            if (!isHeaderOrFooter(position)) {
                mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
            }
        }
    }
}
