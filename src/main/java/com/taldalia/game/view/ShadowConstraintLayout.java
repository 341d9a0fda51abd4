/*
 * Draws a soft drop shadow beneath chosen children of a ConstraintLayout. Each child carries
 * shadow settings in its own layout params, read from XML attributes. During the parent's onDraw,
 * a rounded rectangle with a shadow layer is filled behind every child whose shadow radius and
 * colour are both non-zero. All paint work goes through one Paint and one RectF, reused for every
 * child.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldalia.sdklibrary.R;

public class ShadowConstraintLayout extends ConstraintLayout {
    /**
     * Shared by all children and reconfigured before each draw, so the shadow settings of one
     * child never carry over to the next.
     */
    public final Paint shadowPaint;
    /**
     * Reused across children and frames so that onDraw allocates nothing.
     */
    public final RectF bounds = new RectF();

    public ShadowConstraintLayout(Context context) {
        this(context, null);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, and without this call no shadow would ever be
        // painted.
        setWillNotDraw(false);
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        // Shadow layers are only rendered with a software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    /**
     * Returning false for plain params makes ViewGroup convert them through
     * generateLayoutParams(ViewGroup.LayoutParams), so every child ends up with this class's
     * LayoutParams.
     */
    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public final ConstraintLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    public final ConstraintLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Params converted this way keep their shadow fields at zero, so that child gets no shadow
        // until the fields are set.
        return new LayoutParams(p);
    }
    @Override
    public final void onDraw(Canvas canvas) {
        // View.draw calls onDraw before dispatchDraw, so these shapes land on the canvas first and
        // the children are drawn over them.
        super.onDraw(canvas);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                final LayoutParams lp = (LayoutParams) layoutParams;
                // A zero radius or a colour value of 0 means no shadow; for example, radius 8 with
                // colour 0 draws nothing.
                if (lp.shadowRadius > 0 && lp.shadowColor != 0) {
                    // Uses the child's laid-out edges in parent coordinates, so a child's
                    // translation is not followed.
                    bounds.left = child.getLeft();
                    bounds.right = child.getRight();
                    bounds.top = child.getTop();
                    bounds.bottom = child.getBottom();

                    shadowPaint.setStyle(Paint.Style.FILL);
                    shadowPaint.setShadowLayer(lp.shadowRadius, lp.offsetX, lp.offsetY, lp.shadowColor);
                    // The rectangle is filled in the shadow colour too, so it shows wherever the
                    // child above it is transparent.
                    shadowPaint.setColor(lp.shadowColor);
                    canvas.drawRoundRect(bounds, lp.cornerRadius,lp.cornerRadius,shadowPaint);

                }
            }
        }
    }


    public static class LayoutParams extends ConstraintLayout.LayoutParams {
        public float shadowRadius;
        public float offsetX;
        public float offsetY;
        public int shadowColor;
        public float cornerRadius;

        public LayoutParams() {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Every attribute defaults to 0, so a shadow appears only when both radius and colour
            // are set in XML.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowConstraintLayout_Layout);
            offsetX = a.getDimension(R.styleable.ShadowConstraintLayout_Layout_layout_xOffset, 0.0F);
            offsetY = a.getDimension(R.styleable.ShadowConstraintLayout_Layout_layout_yOffset, 0.0F);
            shadowRadius = a.getDimension(R.styleable.ShadowConstraintLayout_Layout_layout_shadowRadius, 0.0F);
            shadowColor = a.getColor(R.styleable.ShadowConstraintLayout_Layout_layout_shadowColor, 0);
            cornerRadius = a.getDimension(R.styleable.ShadowConstraintLayout_Layout_layout_shadowRoundRadius, 0.0F);
            // Recycling the TypedArray returns it to the system for reuse; its values must not be
            // read after this call.
            a.recycle();
        }
    }
}
