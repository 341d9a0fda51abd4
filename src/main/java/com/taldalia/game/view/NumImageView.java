/*
 * ImageView that draws a red filled circle in its top-left or top-right corner when num is
 * positive. setNum stores the value and the corner, then invalidates so that onDraw repaints. num
 * only decides whether the circle is drawn.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 在imageview上面显示一个红点
 *
 */
public class NumImageView extends ImageView {
    public float radius;
    public float textSize;
    public int num = 0;
    public int paddingRight;
    public int paddingTop;
    public boolean rightAligned;//是否靠右对齐

    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or a negative value draws nothing extra. radius, textSize and paddingTop are
        // recomputed on every draw.
        if (num > 0) {
            // Integer division happens before conversion to float: widths of 90 and 98 both give a
            // radius of 10.
            radius = getWidth() / 9;//圆圈的半径
            textSize = radius;//字体大小和圆圈半径相等，也可以自己设定
            paddingTop = getPaddingTop();//获取padding值
            //画笔
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(0xffff3636);//圆圈颜色
            //画实心圆圈
            mPaint.setStyle(Paint.Style.FILL);
            if (!rightAligned) {
                //圆点在左边
                int paddingLeft = getPaddingLeft();
                // The center is shifted by half the padding, using integer halves. With radius 10,
                // paddingLeft 4 and paddingTop 6, the center is at (8, 13).
                canvas.drawCircle(radius - paddingLeft / 2, radius + paddingTop / 2, radius, mPaint);
            } else {
                //圆点在右边
                paddingRight = getPaddingRight();
                // Mirrors the left case: width 90, radius 10 and paddingRight 4 put the center x
                // at 90 - 10 - 2 = 78.
                canvas.drawCircle(getWidth() - radius - paddingRight / 2, radius + paddingTop / 2, radius, mPaint);
            }
            mPaint.setColor(0xffffffff);//文字颜色
            mPaint.setTextSize(textSize);
        }
    }

    /**
     * 设置数字，大于0时显示红点（靠左）
     *
     * @param num 数字
     */
    public void setNum(int num) {
        this.num = num;
        // The one-argument form always resets to the left corner, even after a right-aligned call.
        this.rightAligned = false;
        invalidate();
    }

    /**
     * 设置数字，大于0时显示红点
     *
     * @param num 数字
     * @param rightAligned 是否靠右对齐
     */
    public void setNum(int num, boolean rightAligned) {
        this.num = num;
        this.rightAligned = rightAligned;
        invalidate();
    }
}
