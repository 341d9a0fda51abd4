/*
 * An ImageView that first shows its image fitted and centred, then lets the user zoom it with two
 * fingers and pan it with one; the image's place is kept in the image matrix. With no pan
 * constraint the image can't be dragged away from the view's edges, and an image smaller than
 * the view stays centred. While a pan constraint rect is set (ImagePreviewActivity's crop frame),
 * the image is kept covering that rect instead, from the next move or zoom on. While an edit
 * min-size rect is set, zooming out stops at the size that covers it; otherwise it stops at the
 * fitted size. getImageDisplayRect reports where the image is drawn, in view coordinates.
 */
package com.taldalia.tool.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.InputStream;

public class ZoomableImageView extends ImageView {
    /**
     * Largest zoom, as a multiple of the fitted scale; ensureMaxScaleForFactor may raise it.
     */
    private static final float MAX_ZOOM = 5f;
    private final Matrix imageMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private float fitScale = 1f;
    private float maxScale = MAX_ZOOM;
    private RectF panConstraintRect;
    private RectF editMinSizeRect;
    private final ScaleGestureDetector scaleDetector;
    private final PointF lastTouch = new PointF();

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetToInitial();
    }

    /**
     * Decodes the image itself through the content resolver (content, file or resource URIs), so
     * the result goes through setImageDrawable like a bitmap; an unreadable URI clears the view.
     */
    @Override
    public void setImageURI(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("ZoomableImageView", "setImageURI failed: " + e.getMessage());
            }
        }
        setImageBitmap(bitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetToInitial();
    }

    /**
     * Where the image is drawn, in view coordinates, or null while there is no image or no size.
     */
    public RectF getImageDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        // ImageView draws the matrix inside its padding.
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /**
     * Null lifts the constraint. The rect is copied and takes effect from the next move or zoom,
     * so a caller that moves the rect and the image together doesn't see the image jump first.
     */
    public void setPanConstraintRect(RectF rect) {
        panConstraintRect = rect == null ? null : new RectF(rect);
    }

    /**
     * Scales the image to the smallest size that covers rect and centres it on rect; an image of
     * the rect's aspect ratio then fills it exactly.
     */
    public void fitImageIntoRect(RectF rect) {
        Drawable drawable = getDrawable();
        if (rect == null || rect.isEmpty() || drawable == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = coverScale(rect);
        maxScale = Math.max(maxScale, scale);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(rect.centerX() - getPaddingLeft() - drawable.getIntrinsicWidth() * scale / 2f,
                rect.centerY() - getPaddingTop() - drawable.getIntrinsicHeight() * scale / 2f);
        setImageMatrix(imageMatrix);
    }

    public void beginEditMinSizeConstraint(RectF rect) {
        editMinSizeRect = rect == null ? null : new RectF(rect);
    }

    public void endEditMinSizeConstraint() {
        editMinSizeRect = null;
    }

    /**
     * Back to the image fitted and centred in the view, with the zoom limit reset.
     */
    public void resetToInitial() {
        // ImageView's constructor may set an image before this class's fields exist.
        if (imageMatrix == null) {
            return;
        }
        imageMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        fitScale = currentScale();
        maxScale = fitScale * MAX_ZOOM;
        setImageMatrix(imageMatrix);
    }

    public void translateBy(float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
        applyPanBounds();
    }

    /**
     * Multiplies the zoom by scale around (px, py) in view coordinates, kept between the smallest
     * allowed size and maxScale.
     */
    public void scaleBy(float scale, float px, float py) {
        float current = currentScale();
        if (current <= 0f || scale <= 0f) {
            return;
        }
        float target = Math.max(minScale(), Math.min(maxScale, current * scale));
        float factor = target / current;
        imageMatrix.postScale(factor, factor, px - getPaddingLeft(), py - getPaddingTop());
        applyPanBounds();
    }

    /**
     * Raises the zoom limit so that zooming the current image by factor is allowed.
     */
    public void ensureMaxScaleForFactor(float factor) {
        maxScale = Math.max(maxScale, currentScale() * factor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_POINTER_UP: {
                // The pan goes on with the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(keep), event.getY(keep));
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    translateBy(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                }
                lastTouch.set(event.getX(), event.getY());
                return true;
            default:
                return true;
        }
    }

    private float currentScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float minScale() {
        float min = editMinSizeRect != null ? coverScale(editMinSizeRect) : fitScale;
        if (panConstraintRect != null) {
            min = Math.max(min, coverScale(panConstraintRect));
        }
        return min;
    }

    /**
     * The scale at which the image just covers rect.
     */
    private float coverScale(RectF rect) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return fitScale;
        }
        return Math.max(rect.width() / drawable.getIntrinsicWidth(), rect.height() / drawable.getIntrinsicHeight());
    }

    /**
     * Moves the image back so it covers the pan constraint rect, or the view's content area when
     * there is none.
     */
    private void applyPanBounds() {
        RectF image = getImageDisplayRect();
        if (image != null) {
            RectF bounds = panConstraintRect != null ? panConstraintRect
                    : new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            imageMatrix.postTranslate(coverOffset(image.left, image.right, bounds.left, bounds.right),
                    coverOffset(image.top, image.bottom, bounds.top, bounds.bottom));
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * The shift along one axis that keeps [start, end] covering [min, max]; a span shorter than
     * that range is centred on it instead.
     */
    private static float coverOffset(float start, float end, float min, float max) {
        if (end - start <= max - min) {
            return (min + max) / 2f - (start + end) / 2f;
        }
        if (start > min) {
            return min - start;
        }
        if (end < max) {
            return max - end;
        }
        return 0f;
    }
}
