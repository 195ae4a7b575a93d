// Stand-in for MPAndroidChart 3.1's LineChart (no registry serves the library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws its data sets as lines (with fill, circles and values as each set says) over the left axis's grid and
 * labels, the x axis's grid and labels, and both axes' limit lines. Zoomed in x (setScaleMinima, zoom), it shows a
 * window of the x range that moveViewTo and a horizontal drag move.
 */
public class LineChart extends View {
    /**
     * The description and legend are only returned by their getters and are never drawn, unlike
     * the library, which draws both by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * The right axis is never drawn or given a range here, unlike the library, which draws it
     * while it is enabled.
     */
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final GestureDetector gestures;
    private LineData mData;
    private float minScaleX = 1f;
    private float zoomX = 1f;
    private float viewLeft = Float.NEGATIVE_INFINITY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (content.width() <= 0) return false;
                viewLeft = visibleLeft() + dx * visibleWidth() / content.width();
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }
        });
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /** Drops the data; the chart shows nothing until setData. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Undoes zoom and scrolling: back to the least zoom setScaleMinima allows. */
    public void fitScreen() {
        zoomX = minScaleX;
        viewLeft = Float.NEGATIVE_INFINITY;
        invalidate();
    }

    /** The x axis is shown zoomed in at least scaleX times. */
    public void setScaleMinima(float scaleX, float scaleY) {
        minScaleX = Math.max(1f, scaleX);
        zoomX = Math.max(zoomX, minScaleX);
        invalidate();
    }

    /** Zooms the x axis in by scaleX (relative to now); y stays whole. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // Only scaleX is used, and the zoom is not centred on x and y, whereas the library scales
        // both axes around that point.
        zoomX = Math.max(minScaleX, zoomX * scaleX);
        invalidate();
    }

    /** Puts xValue at the left edge of the visible window. */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // yValue and axis are ignored because y is never zoomed, whereas the library also centres
        // the view on yValue.
        viewLeft = xValue;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a horizontal drag while zoomed is handled, with no pinch or double-tap zoom and no
        // highlighting as in the library.
        return zoomX > 1f && gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    // ---- ranges ----

    private void calculateRanges() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
            yMin = 0;
            yMax = 1;
        }
        float space = (yMax - yMin) * 0.1f;
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin - space, yMax + space);
    }

    private float xRange() {
        return mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
    }

    private float visibleWidth() {
        return xRange() / zoomX;
    }

    private float visibleLeft() {
        float min = mXAxis.getAxisMinimum();
        return Math.max(min, Math.min(min + xRange() - visibleWidth(), viewLeft));
    }

    private float px(float x) {
        return content.left + (x - visibleLeft()) / visibleWidth() * content.width();
    }

    private float py(float y) {
        float min = mAxisLeft.getAxisMinimum(), max = mAxisLeft.getAxisMaximum();
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    /** Label positions: the range split into about labelCount steps, rounded to 1, 2, 5 × 10^n, at least granularity. */
    private static float interval(AxisBase axis, float range) {
        float raw = range / (axis.getLabelCount() - 1);
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float step = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude : raw / magnitude > 1 ? 2 * magnitude : magnitude;
        if (axis.isGranularityEnabled()) step = Math.max(step, axis.getGranularity());
        return step > 0 ? step : range;
    }

    private static String label(AxisBase axis, float value) {
        ValueFormatter formatter = axis.getValueFormatter();
        if (formatter != null) {
            String label = formatter.getFormattedValue(value);
            return label == null ? "" : label;
        }
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateRanges();
        float density = getResources().getDisplayMetrics().density;
        float yMin = mAxisLeft.getAxisMinimum(), yMax = mAxisLeft.getAxisMaximum();
        float yStep = interval(mAxisLeft, yMax - yMin);

        paint.setTextSize(mAxisLeft.getTextSize());
        float labelWidth = 0;
        if (mAxisLeft.isEnabled()) {
            for (float v = (float) Math.ceil(yMin / yStep) * yStep; v <= yMax; v += yStep) {
                labelWidth = Math.max(labelWidth, paint.measureText(label(mAxisLeft, v)));
            }
        }
        // BOTH_SIDED is drawn as bottom only, and the INSIDE positions are drawn outside the
        // content area, unlike the library.
        boolean xBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float xLabelHeight = mXAxis.isEnabled() ? mXAxis.getTextSize() + 6 * density : 0;
        float margin = 10 * density;
        content.set(getPaddingLeft() + margin + labelWidth, getPaddingTop() + margin + (xBottom ? 0 : xLabelHeight),
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin - (xBottom ? xLabelHeight : 0));
        if (content.width() <= 0 || content.height() <= 0) return;

        // left axis: grid, labels, axis line
        if (mAxisLeft.isEnabled()) {
            for (float v = (float) Math.ceil(yMin / yStep) * yStep; v <= yMax; v += yStep) {
                float y = py(v);
                if (mAxisLeft.isDrawGridLinesEnabled()) gridLine(canvas, mAxisLeft, content.left, y, content.right, y);
                text(canvas, mAxisLeft, label(mAxisLeft, v), content.left - 4 * density, y + mAxisLeft.getTextSize() / 3, Paint.Align.RIGHT);
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) axisLine(canvas, content.left, content.top, content.left, content.bottom);
        }

        canvas.save();
        canvas.clipRect(content.left - 1, content.top - 1, content.right + 1, content.bottom + 1);
        // x axis: grid
        float left = visibleLeft(), width = visibleWidth();
        float xStep = interval(mXAxis, width);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float v = (float) Math.ceil(left / xStep) * xStep; v <= left + width; v += xStep) {
                gridLine(canvas, mXAxis, px(v), content.top, px(v), content.bottom);
            }
        }
        // data
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) drawDataSet(canvas, set, density);
        }
        // limit lines
        drawLimitLines(canvas, mXAxis, true, density);
        drawLimitLines(canvas, mAxisLeft, false, density);
        canvas.restore();

        // x axis: labels and axis line
        if (mXAxis.isEnabled()) {
            float y = xBottom ? content.bottom + mXAxis.getTextSize() + 3 * density : content.top - 4 * density;
            for (float v = (float) Math.ceil(left / xStep) * xStep; v <= left + width; v += xStep) {
                text(canvas, mXAxis, label(mXAxis, v), px(v), y, Paint.Align.CENTER);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                float ay = xBottom ? content.bottom : content.top;
                axisLine(canvas, content.left, ay, content.right, ay);
            }
        }
    }

    private void gridLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.STROKE);
        // Grid and axis lines here are always gray and one pixel wide, whereas the library uses
        // each axis's grid and axis-line colour and width.
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1f);
        paint.setPathEffect(axis.getGridDashPathEffect());
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    private void axisLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1f);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void text(Canvas canvas, ComponentBase part, String text, float x, float y, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(part.getTextColor());
        paint.setTextSize(part.getTextSize());
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float density) {
        int count = set.getEntryCount();
        if (count == 0) return;
        path.reset();
        // Points are always joined by straight lines and the set's mode, such as cubic or stepped,
        // is ignored, unlike the library.
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
            else path.lineTo(px(e.getX()), py(e.getY()));
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            // The fill always reaches the bottom of the content area, whereas the library asks the
            // set's fill formatter for the fill level.
            fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), content.bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white at half the radius, whereas the library uses the
                    // set's circle-hole colour and radius.
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleRadius() * density / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                // Values take the x axis's text colour and size and the left axis's formatter, not
                // the set's own value text settings and formatter as in the library.
                text(canvas, mXAxis, label(mAxisLeft, e.getY()), x, y - set.getCircleRadius() * density - 2 * density, Paint.Align.CENTER);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, boolean vertical, float density) {
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float pos = vertical ? px(line.getLimit()) : py(line.getLimit());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setPathEffect(line.getDashPathEffect());
            path.reset();
            if (vertical) {
                path.moveTo(pos, content.top);
                path.lineTo(pos, content.bottom);
            } else {
                path.moveTo(content.left, pos);
                path.lineTo(content.right, pos);
            }
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            String label = line.getLabel();
            if (label == null || label.isEmpty()) continue;
            LimitLine.LimitLabelPosition at = line.getLabelPosition();
            boolean right = at == LimitLine.LimitLabelPosition.RIGHT_TOP || at == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = at == LimitLine.LimitLabelPosition.LEFT_TOP || at == LimitLine.LimitLabelPosition.RIGHT_TOP;
            float offset = 4 * density + line.getLineWidth() * density;
            float x = vertical ? pos + (right ? offset : -offset) : (right ? content.right - offset : content.left + offset);
            float y = vertical ? (top ? content.top + line.getTextSize() + offset : content.bottom - offset)
                    : pos + (top ? -offset : line.getTextSize() + offset);
            text(canvas, line, label, x, y, right == vertical ? Paint.Align.LEFT : Paint.Align.RIGHT);
        }
    }
}
