/*
 * The line chart of AnalysisActivity: one point per day, joined in the given order. setValue hands
 * it the points (day label and value, both text) and the labels of the value axis. Each axis label
 * is drawn at the height of its own value with a grid line; the highest of the labels and the
 * values is the top of the chart. The day labels run along the bottom, thinned out so that they do
 * not overlap.
 */
package com.taldalia.game.view.lineChartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图
 */
public class StockPriceView extends View {

    private ArrayList<PriceItem> priceItems = new ArrayList<>();
    private ArrayList<AxisLabel> axisLabels = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public StockPriceView(Context context) {
        this(context, null);
    }

    public StockPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        gridPaint.setStrokeWidth(density);
        textPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        textPaint.setTextSize(10 * density);
    }

    /** The points, in drawing order, and the labels of the value axis; the chart is redrawn. */
    public void setValue(ArrayList<PriceItem> priceItems, ArrayList<AxisLabel> axisLabels) {
        this.priceItems = priceItems;
        this.axisLabels = axisLabels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize();
        float labelWidth = 0;
        float top = 0;
        for (AxisLabel label : axisLabels) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(label.label));
            top = Math.max(top, number(label.label));
        }
        for (PriceItem item : priceItems) {
            top = Math.max(top, number(item.value));
        }
        if (top <= 0) {
            top = 1;
        }
        float widest = 0;
        for (PriceItem item : priceItems) {
            widest = Math.max(widest, textPaint.measureText(item.day));
        }
        float pad = 4 * density;
        float left = getPaddingLeft() + labelWidth + 2 * pad;
        // Room for half of the last day label, centred under the last point.
        float right = getWidth() - getPaddingRight() - Math.max(pad, widest / 2);
        float chartTop = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 2 * pad;
        if (right <= left || bottom <= chartTop) {
            return;
        }
        float height = bottom - chartTop;

        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (AxisLabel label : axisLabels) {
            float y = bottom - number(label.label) / top * height;
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(label.label, left - pad, y + textHeight / 3, textPaint);
        }

        int count = priceItems.size();
        if (count == 0) {
            return;
        }
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        // Every n-th day label, so that neighbouring labels keep a gap between them.
        int every = step <= 0 ? 1 : (int) Math.ceil((widest + 2 * pad) / step);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            PriceItem item = priceItems.get(i);
            float x = count > 1 ? left + i * step : (left + right) / 2;
            float y = bottom - number(item.value) / top * height;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 2 * density, linePaint);
            if (i % every == 0) {
                canvas.drawText(item.day, x, bottom + textHeight + pad, textPaint);
            }
        }
        canvas.drawPath(path, linePaint);
    }

    /** The number a label or value stands for; text that is no number counts as 0. */
    private static float number(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** One point: the day (x label) and its value. */
    public static class PriceItem {
        private final String day;
        private final String value;

        public PriceItem(String day, String value) {
            this.day = day;
            this.value = value;
        }
    }

    /** One label of the value axis. */
    public static class AxisLabel {
        private final String label;

        public AxisLabel(String label) {
            this.label = label;
        }
    }
}
