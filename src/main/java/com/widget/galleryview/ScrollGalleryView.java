/*
 * A vertical gallery built in code, with a ViewPager on top taking the leftover height and a
 * horizontally scrolling strip of thumbnails below. Both are driven by mListOfMedia: addMedia
 * appends items, creates one thumbnail each and refreshes the pager adapter, which creates page
 * ImageViews on demand and hands them to each item's loader. Page swipes and thumbnail taps stay
 * in step through selectThumbnail. setThumbnailSize and setZoom are read only when views are
 * created, so they take effect only for thumbnails and pages made afterwards.
 */
package com.widget.galleryview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.vellalio.app.R;

/**
 * 图库: 上方可左右滑动(可缩放)的大图, 下方一排可点击的缩略图
 */
public class ScrollGalleryView extends LinearLayout {
    /**
     * Index i here matches pager page i and thumbnail child i; addMedia keeps them aligned by
     * appending to both in one pass.
     */
    private final List<MediaInfo> mListOfMedia = new ArrayList<>();
    private final ViewPager viewPager;
    private final HorizontalScrollView horizontalScrollView;
    private final LinearLayout thumbnailContainer;
    /**
     * Read when each thumbnail is created, with a default of 0; calling it later does not resize
     * existing thumbnails.
     */
    private int thumbnailSize;
    /**
     * Read when each page is instantiated, so pages that already exist keep the earlier setting.
     */
    private boolean isZoomEnabled;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // A height of 0 with weight 1 gives the pager whatever height the thumbnail strip leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        thumbnailContainer = new LinearLayout(context);
        horizontalScrollView.addView(thumbnailContainer);
        addView(horizontalScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mListOfMedia.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView, so identity is enough to match them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (isZoomEnabled) {
                    enableZoom(imageView);
                }
                // With a null callback, the gallery is not told when the image arrives.
                mListOfMedia.get(position).getLoader().loadMedia(getContext(), imageView, null);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The removed page is discarded along with its zoom and pan state; when the pager
                // recreates it, a new ImageView is made and the media is loaded again.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe highlights the matching thumbnail and scrolls it into view.
                selectThumbnail(position);
            }
        });
    }

    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        return this;
    }

    public ScrollGalleryView setZoom(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
        return this;
    }

    /**
     * 大图直接用 View 作页面, 不需要 Fragment, 这里只保留链式调用
     */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            // The index is taken before the add, so it names the new item; for example, with 3
            // items the next one gets 3, matching thumbnail child 3.
            final int position = mListOfMedia.size();
            mListOfMedia.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setImageResource(R.drawable.iv_image_loading_4_3);
            LayoutParams lp = new LayoutParams(thumbnailSize, thumbnailSize);
            // The margins are raw pixels, not dp.
            lp.setMargins(4, 4, 4, 4);
            thumbnailContainer.addView(thumbnail, lp);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This page change triggers onPageSelected, which then highlights the
                    // thumbnail.
                    viewPager.setCurrentItem(position, true);
                }
            });
            info.getLoader().loadThumbnail(getContext(), thumbnail, null);
        }
        // ViewPager must be told that the count changed, or it throws when it notices the
        // mismatch.
        viewPager.getAdapter().notifyDataSetChanged();
        // onPageSelected does not fire for the page already shown, so the current one is
        // highlighted here, including on the first add.
        selectThumbnail(viewPager.getCurrentItem());
        return this;
    }

    /**
     * The caller's listener runs alongside the internal one that syncs the thumbnails.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * 当前页的缩略图不透明并滚动到中间, 其余半透明
     */
    private void selectThumbnail(int position) {
        for (int i = 0; i < thumbnailContainer.getChildCount(); i++) {
            thumbnailContainer.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
        // getChildAt returns null for an out-of-range index, such as position 0 in an empty
        // gallery.
        View selected = thumbnailContainer.getChildAt(position);
        if (selected != null) {
            // The left edge minus half the spare width centers the thumbnail; for example, left
            // 400, width 100 and strip 300 scroll to 300. Values past either end are clamped by
            // the scroll view.
            horizontalScrollView.smoothScrollTo(selected.getLeft() - (horizontalScrollView.getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    /**
     * 双指缩放(1~4倍), 放大后单指拖动, 并且不让 ViewPager 翻页
     */
    private void enableZoom(final ImageView imageView) {
        final ScaleGestureDetector detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The new scale is the current one times the gesture factor, clamped to 1..4; for
                // example, 3.5 x 1.5 = 5.25 becomes 4.
                float scale = Math.max(1f, Math.min(imageView.getScaleX() * d.getScaleFactor(), 4f));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                // Back at scale 1 the pan offset is cleared, so the image returns to center.
                if (scale == 1f) {
                    imageView.setTranslationX(0);
                    imageView.setTranslationY(0);
                }
                return true;
            }
        });
        imageView.setOnTouchListener(new OnTouchListener() {
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees each event first, so the zoomed check below uses the updated
                // scale.
                detector.onTouchEvent(event);
                boolean zoomed = imageView.getScaleX() > 1f;
                // Panning happens only on a one-finger move while zoomed. Raw screen coordinates
                // are used because translating the view shifts its local ones.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoomed && event.getPointerCount() == 1) {
                    imageView.setTranslationX(imageView.getTranslationX() + event.getRawX() - lastX);
                    imageView.setTranslationY(imageView.getTranslationY() + event.getRawY() - lastY);
                }
                // These are updated on every event, including down, so the first move's delta
                // starts at the touch point.
                lastX = event.getRawX();
                lastY = event.getRawY();
                // While zoomed or multi-touch, the pager is kept from intercepting, so swipes pan
                // instead of turning the page. At scale 1 a one-finger swipe still pages.
                v.getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
                return true;
            }
        });
    }
}
