/*
 * An ImageView that, when its parent fixes the width exactly, makes its height follow the
 * drawable's aspect ratio. In every other case it falls back to the default ImageView measuring.
 */
package com.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 宽度确定时按图片宽高比决定高度的ImageView
 */
public class FlexibleImageView extends AppCompatImageView {

    public FlexibleImageView(Context context) {
        super(context);
    }

    public FlexibleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // The intrinsic sizes must be positive: drawables without one report -1, and dividing by
        // that or by zero would give a bad height.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && drawable != null
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps integer precision; for example, width 300 with a
            // 400x300 image gives 300*300/400 = 225. The height spec is ignored on this path.
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
