package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The watermark of an activation-code test: the test number written faintly across the game's
 * screen, on top of it and letting every touch through.
 */
public final class Watermark {

    private static final Watermark instance = new Watermark();

    private Watermark() {
    }

    public static Watermark getInstance() {
        return instance;
    }

    public void showSdkWaterMark(Context context, String text) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(text)) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View old = content.findViewWithTag(Watermark.class);
        if (old != null) {
            content.removeView(old);
        }
        View view = new View(context);
        view.setTag(Watermark.class);
        view.setBackground(new TextTiles(text, DensityUtil.dip2px(context, 14)));
        view.setClickable(false);
        view.setFocusable(false);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The text repeated in rows, turned -30 degrees. */
    static final class TextTiles extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextTiles(String text, int textSize) {
            this.text = text;
            paint.setColor(Color.argb(40, 128, 128, 128));
            paint.setTextSize(textSize);
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().width();
            int height = getBounds().height();
            float step = paint.measureText(text) * 2;
            canvas.save();
            canvas.rotate(-30, width / 2f, height / 2f);
            for (float y = -height; y < height * 2; y += paint.getTextSize() * 6) {
                for (float x = -width; x < width * 2; x += step) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
