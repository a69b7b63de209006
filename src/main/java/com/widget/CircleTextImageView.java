/*
 * Draws the image clipped to the largest circle that fits centered in the view, then paints an
 * optional white label centered over it. setText only stores the label and invalidates, so each
 * onDraw rebuilds the clip path from the current size and redraws both layers.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 圆形ImageView, 可在中间显示文字(如更新数)
 */
public class CircleTextImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18 a hardware canvas does not support clipPath, so the view falls back to a
        // software layer there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mClipPath.reset();
        // The radius is the smaller half-dimension; for example, a 120x80 view gives center
        // (60,40) and radius 40.
        mClipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // The clip is restored before the label is drawn, so the text is not cut to the circle.
        canvas.restore();
        if (!TextUtils.isEmpty(mText)) {
            // The text size equals the radius, so it is 40px in the 120x80 example.
            mTextPaint.setTextSize(Math.min(cx, cy));
            // Ascent is negative and descent positive, so subtracting half their sum centers the
            // glyphs on cy; for example, ascent -30 and descent 10 put the baseline at cy+10.
            canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        }
    }
}
