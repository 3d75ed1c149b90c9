// Stand-in for MPAndroidChart (not served here), with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

    private PieData mData;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    /**
     * Off by default here, while the library's pie draws a hole by default.
     */
    private boolean mDrawHole;
    private boolean mHoleTransparent;
    private float mHoleRadius;
    /**
     * Starts at 0 degrees, which is three o'clock, while the library starts at 270 degrees, which
     * is the top.
     */
    private float mRotationAngle;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
    }

    public PieData getData() {
        return mData;
    }

    // Slices are drawn by share of the values; the text, the transparent circle and touch
    // rotation are not drawn by the stand-in.
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDescription(String desc) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
    }

    public void setCenterText(CharSequence text) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Only redraws and ignores the duration and easing, while the library grows the slices over
     * the given time.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        List<Integer> colors = set.getColors();
        float total = 0f;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }
        if (total <= 0f) {
            return;
        }
        float w = getWidth() - mOffsetLeft - mOffsetRight;
        float h = getHeight() - mOffsetTop - mOffsetBottom;
        float radius = Math.min(w, h) / 2f;
        float cx = mOffsetLeft + w / 2f;
        float cy = mOffsetTop + h / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getVal()) / total;
            mPaint.setColor(colors == null || colors.isEmpty()
                    ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(mOval, angle, sweep, true, mPaint);
            angle += sweep;
        }

        if (mDrawHole) {
            // Transparent paint over the slices changes nothing here, so no see-through hole shows
            // as it does in the library.
            mPaint.setColor(mHoleTransparent ? Color.TRANSPARENT : Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
    }
}
