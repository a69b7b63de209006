// Stand-in for weyye ColorTrackTabLayout (me.weyye.library.colortrackview): a TabLayout whose tab
// titles blend from the normal to the selected text colour as the ViewPager scrolls, with settable
// left and right tab padding.
package me.weyye.library.colortrackview;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ColorTrackTabLayout extends TabLayout {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int tabPaddingLeft = -1;
    private int tabPaddingRight = -1;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener colorTracker = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ColorStateList colors = getTabTextColors();
            if (colors == null) {
                return;
            }
            int normal = colors.getDefaultColor();
            int selected = colors.getColorForState(SELECTED_STATE_SET, normal);
            ViewGroup strip = (ViewGroup) getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                float fraction = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
                TextView title = titleOf(strip.getChildAt(i));
                if (title != null) {
                    // Each title takes one blended colour here. The library's tabs instead draw
                    // their text in two colours, split at the point the scroll has reached.
                    title.setTextColor((Integer) evaluator.evaluate(fraction, normal, selected));
                }
            }
        }
    };

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Padding in px; applies to the tabs there now and to the ones added later. */
    public void setTabPaddingLeftAndRight(int left, int right) {
        tabPaddingLeft = left;
        tabPaddingRight = right;
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            applyPadding(strip.getChildAt(i));
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyPadding(((ViewGroup) getChildAt(0)).getChildAt(position));
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(colorTracker);
        }
        super.setupWithViewPager(viewPager, autoRefresh);
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(colorTracker);
        }
    }

    private void applyPadding(View tabView) {
        if (tabPaddingLeft >= 0) {
            tabView.setPadding(tabPaddingLeft, tabView.getPaddingTop(), tabPaddingRight, tabView.getPaddingBottom());
        }
    }

    private static TextView titleOf(View tabView) {
        if (tabView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) tabView).getChildCount(); i++) {
                View child = ((ViewGroup) tabView).getChildAt(i);
                if (child instanceof TextView) {
                    return (TextView) child;
                }
            }
        }
        return null;
    }
}
