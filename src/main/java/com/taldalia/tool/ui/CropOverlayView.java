/*
 * Draws a dimmed overlay with a resizable crop frame and keeps that frame inside the overlap of
 * the caller's image bounds and the view's own area, capped by a maximum width and height taken
 * from that overlap. Each drag step builds a candidate rectangle, passes it through the max,
 * square and min size rules, commits it, and then clamps it with clampToImage. When a resize ends,
 * the frame is scaled back toward the size saved by markOriginalCropSize, around the point
 * opposite the dragged handle. The linked ZoomableImageView gets the same factor and pivot, and
 * then frame and image are re-centred. cropRect, imageBounds and maxWidth/maxHeight are shared by
 * all paths, so bounds must be set before any frame exists.
 */
package com.taldalia.tool.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View {
    private String TAG="CropOverlayView";
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maxSizePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 最大裁剪范围画笔
    private static final float HANDLE_RADIUS = 16f;
    /**
     * Distance in view pixels from an edge line, on either side, that still counts as touching
     * that edge; a corner needs both of its edges within it.
     */
    private static final float TOUCH_SLOP = 36f;
    /**
     * Crop frame in view coordinates; it stays empty until initCropRect runs from setImageBounds
     * or resetCropRectToDefault.
     */
    private RectF cropRect = new RectF();
    /**
     * Raw bounds as passed in, possibly reaching outside the view; getEffectiveBounds clips a copy
     * and never changes this field.
     */
    private RectF imageBounds = new RectF();
    private boolean fixedSquare = false;
    /**
     * Zero means no usable bounds yet; ensureMaxSize and the max outline in onDraw both skip while
     * either maximum is zero.
     */
    private float maxWidth = 0f;    // 最大裁剪宽度（关键限制）
    private float maxHeight = 0f;   // 最大裁剪高度（关键限制）
    private boolean showMaxBounds = false; // 是否显示最大裁剪范围
    private enum DragType { NONE, MOVE, LEFT, TOP, RIGHT, BOTTOM, LT, RT, LB, RB }
    /**
     * Set on ACTION_DOWN and read by the adjust and constraint helpers on every ACTION_MOVE, so
     * those helpers depend on gesture state.
     */
    private DragType dragType = DragType.NONE;
    private final PointF last = new PointF();
    // 缩放锚点记录：按下时的裁剪框与拖动类型
    private RectF prevResizeRect = new RectF();
    private boolean isResizing = false;
    /**
     * Zero until markOriginalCropSize runs; while either saved size is zero, releasing a resize
     * never rescales.
     */
    private float originalEditWidth = 0;
    private float originalEditHeight = 0;
    private DragType activeResizeType = DragType.NONE;
    private ZoomableImageView linkedImageView;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        setWillNotDraw(false);
    }
    private void initPaints() {
        dimPaint.setColor(0x88000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);

        // 最大裁剪范围画笔：描边+半透明，区分裁剪框
        maxSizePaint.setStyle(Paint.Style.STROKE);
        maxSizePaint.setStrokeWidth(2f);
        maxSizePaint.setColor(Color.YELLOW);
        maxSizePaint.setAlpha(128); // 半透明，不遮挡视线
    }


    /**
     * 关联ZoomableImageView，用于缩放同步
     */
    public void setLinkedImageView(ZoomableImageView imageView) {
        this.linkedImageView = imageView;
    }
    /**
     * 标记原始裁剪尺寸（进入裁剪时调用）
     */
    public void markOriginalCropSize() {
        // Call only after the frame exists; on an empty frame this saves zeros and turns off
        // release rescaling.
        originalEditWidth = cropRect.width();
        originalEditHeight = cropRect.height();
    }
    /**
     * 居中函数：同时对齐CropOverlayView和ZoomableImageView的中心区域
     */
    private void centerCropAndImage() {
        // With no linked view nothing moves, not even the frame itself.
        if (linkedImageView == null) return;

        // 1. 计算CropOverlayView的中心（目标区域中心）
        float viewCenterX = CropOverlayView.this.getWidth() / 2f;
        float viewCenterY = CropOverlayView.this.getHeight() / 2f;

        // 2. 计算当前裁剪框中心到目标中心的偏移量
        float offsetX = viewCenterX - cropRect.centerX();
        float offsetY = viewCenterY - cropRect.centerY();
        // Exact float comparison, so any offset that is not exactly zero still moves both views.
        if (offsetX == 0 && offsetY == 0) {
            return; // 无需居中
        }
        // Worked example: a 1000x800 view has its centre at (500,400); a frame centred at
        // (450,420) gives an offset of (50,-20), and that offset goes both to the frame and to
        // translateBy.
        cropRect.offset(offsetX, offsetY);
        linkedImageView.setPanConstraintRect(cropRect);
        linkedImageView.translateBy(offsetX, offsetY);
        // The image rectangle is read again after the translate and passed to updateImageBounds,
        // which recomputes the maximum sizes and clamps the frame to the new position.
        RectF imageRect = linkedImageView.getImageDisplayRect();
        if (imageRect != null) {
            updateImageBounds(imageRect);
        }
        invalidate();
    }


    public void setShowMaxBounds(boolean show) {
        showMaxBounds = show;
        invalidate();
    }
    /**
     * 根据边界更新最大裁剪范围
     */
    private void updateMaxSizeByBounds(RectF effectiveBounds) {
        // Empty or null bounds reset both maximums to zero instead of keeping stale values.
        if (effectiveBounds == null || effectiveBounds.isEmpty()) {
            maxWidth = 0f;
            maxHeight = 0f;
            return;
        }
        if (fixedSquare) {
            // 1:1裁剪：最大宽高取边界宽高的最小值
            float minSize = Math.min(effectiveBounds.width(), effectiveBounds.height());
            maxWidth = minSize;
            maxHeight = minSize;
        } else {
            // 自由裁剪：最大宽高等于边界宽高
            maxWidth = effectiveBounds.width();
            maxHeight = effectiveBounds.height();
        }
    }

    public void setFixedSquare(boolean enable) {
        this.fixedSquare = enable;
        updateMaxSizeByBounds(getEffectiveBounds());
        if (enable) {
            // 1:1裁剪：强制最大宽=最大高
            if (maxWidth > 0 && maxHeight > 0) {
                float minMax = Math.min(maxWidth, maxHeight);
                maxWidth = minMax;
                maxHeight = minMax;
            }
        }
        invalidate();
    }


    /**
     * 设置裁剪边界并初始化或约束裁剪框
     * @param bounds 裁剪边界（由调用方传入图片实际显示区域，或视图尺寸）
     */
    public void setImageBounds(RectF bounds) {
        // Null is ignored and the previous bounds stay in force.
        if (bounds == null) {
            return;
        }
        imageBounds.set(bounds);
        updateMaxSizeByBounds(getEffectiveBounds()); // 基于边界更新最大尺寸

        // Only the first call, with an empty frame, builds a default frame; later calls keep the
        // user's frame and only clamp it.
        if (cropRect.isEmpty()) {
            initCropRect();
        } else {
            clampToImage();
        }
        invalidate();
    }
    /**
     * 按有效边界初始化裁剪框（默认取边界80%，锁定比例强制1:1）
     */
    private void initCropRect() {
        RectF effectiveBounds = getEffectiveBounds();
        // If the view has no size yet, the effective bounds are the unclipped image bounds, so the
        // frame may start partly off screen.
        if (effectiveBounds.isEmpty()) return;

        float w, h;
        if (fixedSquare) {
            // 1:1锁定比例：取边界最小值作为正方形尺寸
            float size = Math.min(effectiveBounds.width(), effectiveBounds.height());
            w = h = size;
        } else {
            // 自由比例：默认取边界80%（不超过最大尺寸）
            w = Math.min(effectiveBounds.width() * 0.8f, maxWidth);
            h = Math.min(effectiveBounds.height() * 0.8f, maxHeight);
        }

        // 居中定位
        float left = effectiveBounds.centerX() - w / 2;
        float top = effectiveBounds.centerY() - h / 2;
        cropRect.set(left, top, left + w, top + h);
    }
    /**
     * 裁剪框约束到边界内（不超边界，不超最大尺寸）
     */
    private void clampToImage() {
        RectF effectiveBounds = getEffectiveBounds();
        if (effectiveBounds.isEmpty()) return;

        // 1. 基础位置约束：不超出边界
        if (cropRect.left < effectiveBounds.left) cropRect.offset(effectiveBounds.left - cropRect.left, 0);
        if (cropRect.right > effectiveBounds.right) cropRect.offset(effectiveBounds.right - cropRect.right, 0);
        if (cropRect.top < effectiveBounds.top) cropRect.offset(0, effectiveBounds.top - cropRect.top);
        if (cropRect.bottom > effectiveBounds.bottom) cropRect.offset(0, effectiveBounds.bottom - cropRect.bottom);

        // 2. 尺寸约束：1:1时强制正方形，否则先最小再最大
        if (fixedSquare) {
            ensureSquareSizeAndBounds();
        } else {
            ensureMinSize();
            ensureMaxSize();
        }
    }
    /**
     * 强制正方形尺寸+边界约束（优先保证正方形，再适配边界/最大尺寸）
     */
    private void ensureSquareSizeAndBounds() {
        // 步骤1：计算允许的最大正方形边长（取最大宽/高的最小值）
        float maxAllowedSize = Math.min(maxWidth, maxHeight);
        // 步骤2：用当前裁剪框的最大边，作为初始边长（避免尺寸跳变）
        float currentMaxSide = Math.max(cropRect.width(), cropRect.height());
        // 步骤3：边长不能超过最大允许尺寸（避免过大）
        float squareSize = Math.min(currentMaxSide, maxAllowedSize);
        // 步骤4：边长不能小于最小互动尺寸（避免过小）
        squareSize = Math.max(MIN_INTERACTION_SIZE, squareSize);

        // 步骤5：以当前中心为基准，强制生成正方形框（避免中心偏移）
        float centerX = cropRect.centerX();
        float centerY = cropRect.centerY();
        cropRect.set(
                centerX - squareSize / 2,
                centerY - squareSize / 2,
                centerX + squareSize / 2,
                centerY + squareSize / 2
        );

        // 步骤6：正方形框不能超出边界
        RectF effectiveBounds = getEffectiveBounds();
        if (effectiveBounds.isEmpty()) return; // 边界无效则直接返回

        // 调整左/右边缘
        if (cropRect.left < effectiveBounds.left) {
            float offset = effectiveBounds.left - cropRect.left;
            cropRect.offset(offset, 0);
        }
        if (cropRect.right > effectiveBounds.right) {
            float offset = effectiveBounds.right - cropRect.right;
            cropRect.offset(offset, 0);
        }
        // 调整上/下边缘
        if (cropRect.top < effectiveBounds.top) {
            float offset = effectiveBounds.top - cropRect.top;
            cropRect.offset(0, offset);
        }
        if (cropRect.bottom > effectiveBounds.bottom) {
            float offset = effectiveBounds.bottom - cropRect.bottom;
            cropRect.offset(0, offset);
        }
    }
    /**
     * 裁剪框尺寸约束到最大尺寸内（不超最大宽/高）
     */
    private void ensureMaxSize() {
        RectF effectiveBounds = getEffectiveBounds();
        if (effectiveBounds.isEmpty()) return;
        float currentWidth = cropRect.width();
        float currentHeight = cropRect.height();

        // Skips frames with no area, which would otherwise divide by zero below.
        if (currentWidth <= 0 || currentHeight <= 0) return;
        if (maxWidth <= 0 || maxHeight <= 0) return; // 最大尺寸未初始化
        // 计算宽度/高度不超限的缩放比例
        float widthScale = maxWidth / currentWidth;
        float heightScale = maxHeight / currentHeight;
        float scale = Math.min(widthScale, heightScale);

        // 仅当当前尺寸超限时，按比例缩放
        if (scale < 1f) {
            float centerX = cropRect.centerX();
            float centerY = cropRect.centerY();
            float newWidth = currentWidth * scale;
            float newHeight = currentHeight * scale;
            cropRect.set(
                    centerX - newWidth/2,
                    centerY - newHeight/2,
                    centerX + newWidth/2,
                    centerY + newHeight/2
            );
        }

        // 重新约束位置（避免超出边界）
        if (cropRect.left < effectiveBounds.left) cropRect.offset(effectiveBounds.left - cropRect.left, 0);
        if (cropRect.right > effectiveBounds.right) cropRect.offset(effectiveBounds.right - cropRect.right, 0);
        if (cropRect.top < effectiveBounds.top) cropRect.offset(0, effectiveBounds.top - cropRect.top);
        if (cropRect.bottom > effectiveBounds.bottom) cropRect.offset(0, effectiveBounds.bottom - cropRect.bottom);
    }
    /**
     * 裁剪框最小尺寸约束
     */
    private void ensureMinSize() {
        RectF effectiveBounds = getEffectiveBounds();
        if (effectiveBounds.isEmpty()) return;

        // Grows rightward from the left edge; if that passes the right bound, it pins to the right
        // bound and extends 64 pixels leftward instead.
        if (cropRect.width() < 64f) {
            cropRect.right = cropRect.left + 64f;
            if (cropRect.right > effectiveBounds.right) {
                cropRect.right = effectiveBounds.right;
                cropRect.left = cropRect.right - 64f;
            }
        }
        if (cropRect.height() < 64f) {
            cropRect.bottom = cropRect.top + 64f;
            if (cropRect.bottom > effectiveBounds.bottom) {
                cropRect.bottom = effectiveBounds.bottom;
                cropRect.top = cropRect.bottom - 64f;
            }
        }
    }
    /**
     * 获取有效边界（图片边界 + 视图边界，取交集）
     * 作用：确保裁剪框不仅不超图片，也不超控件可见区域
     */
    private RectF getEffectiveBounds() {
        // Empty image bounds give an empty result, which every caller treats as "do nothing".
        if (imageBounds.isEmpty()) {
            return new RectF();
        }

        // 步骤1：复制原始图片边界
        RectF finalBounds = new RectF(imageBounds);

        // 步骤2：获取当前控件的可见边界（0,0到宽高）
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout the view size is zero, so the image bounds are returned without clipping.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return finalBounds;
        }

        // 步骤3：与控件边界求交集
        RectF tempViewBounds = new RectF(0, 0, viewWidth, viewHeight);
        // RectF.intersect changes finalBounds in place and returns false when there is no overlap.
        // Example: image (-100,50,1100,750) in a 1000x800 view gives (0,50,1000,750).
        if (!finalBounds.intersect(tempViewBounds)) {
            return new RectF();
        }

        return finalBounds;
    }


    /**
     * 更新图片边界，并据此更新最大尺寸、约束裁剪框
     */
    public void updateImageBounds(RectF newImageBounds) {
        // Unlike setImageBounds, this never creates a default frame; it only re-derives the
        // maximums and clamps the existing one.
        if (newImageBounds == null) return;

        imageBounds.set(newImageBounds);

        // 更新最大尺寸（基于当前有效边界）
        updateMaxSizeByBounds(getEffectiveBounds());

        // 裁剪框约束到有效边界
        clampToImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The view's own width and height enter the effective bounds, so a size change can shrink
        // the maximums and move the frame.
        super.onSizeChanged(w, h, oldw, oldh);
        // 视图尺寸变化时，更新最大裁剪范围
        updateMaxSizeByBounds(getEffectiveBounds());
        // 窗口变化时，约束裁剪框到新边界
        clampToImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Returning false for a touch that misses every handle means the rest of that
                // gesture is not delivered here.
                dragType = hitTest(x, y);
                if (dragType == DragType.NONE) return false;
                // The image may have been panned or zoomed since the last touch, so the bounds are
                // read again before any drag.
                if (linkedImageView != null) {
                    RectF imageRect = linkedImageView.getImageDisplayRect();
                    if (imageRect != null) {
                        updateImageBounds(imageRect);
                    }
                }
                // 记录缩放起点，抬起时据此计算锚点
                isResizing = dragType != DragType.MOVE;
                if (isResizing) {
                    prevResizeRect.set(cropRect);
                    activeResizeType = dragType;
                }
                last.set(x, y);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragType == DragType.NONE) return false;
                // Deltas are measured from the previous event, not from ACTION_DOWN, and last is
                // updated after each step.
                applyDrag(x - last.x, y - last.y);
                last.set(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Release rescaling needs both a resize gesture and a linked view; otherwise the
                // frame stays at its dragged size.
                if (isResizing && linkedImageView != null) {
                    float width = cropRect.width();
                    float height = cropRect.height();
                    if (width > 0 && height > 0 && originalEditWidth > 0 && originalEditHeight > 0) {
                        // 将裁剪框放回原始尺寸，图片按同一比例绕锚点缩放
                        float scale = Math.min(originalEditWidth / width, originalEditHeight / height);
                        if (scale > 0 && scale != 1f) {
                            // The pivot comes from the frame at touch-down and sits opposite the
                            // dragged handle; dragging RB, for example, anchors at the old
                            // top-left corner.
                            PointF pivot = computeAnchorPivot(activeResizeType, prevResizeRect);
                            scaleRectAroundPivot(cropRect, scale, pivot.x, pivot.y);
                            clampToImage();
                            // The same factor and pivot go to the linked view, and its image
                            // rectangle is then read again so the bounds and maximums match the
                            // scaled image.
                            linkedImageView.ensureMaxScaleForFactor(scale);
                            linkedImageView.scaleBy(scale, pivot.x, pivot.y);
                            RectF imageRect = linkedImageView.getImageDisplayRect();
                            if (imageRect != null) {
                                updateImageBounds(imageRect);
                            }
                            linkedImageView.setPanConstraintRect(cropRect);
                            // Last of all, frame and image are moved together so the frame's
                            // centre lands on the view's centre.
                            centerCropAndImage();
                        }
                    }
                }
                // Gesture state is cleared on both UP and CANCEL, whether or not a rescale
                // happened.
                isResizing = false;
                activeResizeType = DragType.NONE;
                dragType = DragType.NONE;
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }



    /**
     * 调整尺寸时，确保不超过最大尺寸
     */
    private void applyMaxSizeConstraints(RectF rect) {
        // Both sizes are read before any change, so the height check still uses the original
        // height even after the width has been adjusted.
        float rectWidth = rect.width();
        float rectHeight = rect.height();

        // 宽度超限：按拖动边调整到最大宽度
        if (rectWidth > maxWidth) {
            adjustWidthToMax(rect);
        }
        // 高度超限：按拖动边调整到最大高度
        if (rectHeight > maxHeight) {
            adjustHeightToMax(rect);
        }
    }


    private static final float MIN_INTERACTION_SIZE = 64f;
    /**
     * 调整宽度至最大值（按拖动边调整）
     */
    private void adjustWidthToMax(RectF rect) {
        // Only the side being dragged moves and the opposite side stays fixed; edge drags on TOP
        // or BOTTOM leave the width unchanged.
        switch (dragType) {
            case LEFT:
            case LB:
                rect.left = rect.right - maxWidth;
                break;
            case RIGHT:
            case RB:
                rect.right = rect.left + maxWidth;
                break;
            case LT:
                rect.left = rect.right - maxWidth;
                break;
            case RT:
                rect.right = rect.left + maxWidth;
                break;
        }
    }
    /**
     * 调整高度至最大值（按拖动边调整）
     */
    private void adjustHeightToMax(RectF rect) {
        switch (dragType) {
            case TOP:
            case LT:
            case RT:
                rect.top = rect.bottom - maxHeight;
                break;
            case BOTTOM:
            case LB:
            case RB:
                rect.bottom = rect.top + maxHeight;
                break;
        }
    }
    /**
     * 宽度调整到最小尺寸（拖左侧时固定右边，否则固定左边）
     */
    private void adjustToMinWidth(RectF rect, float minWidth) {
        // The default branch covers RIGHT, TOP, BOTTOM, RT and RB, which all extend the right
        // edge.
        switch (dragType) {
            case LEFT:
            case LT:
            case LB:
                rect.left = rect.right - minWidth;
                break;
            default:
                rect.right = rect.left + minWidth;
                break;
        }
    }
    /**
     * 高度调整到最小尺寸（拖上侧时固定下边，否则固定上边）
     */
    private void adjustToMinHeight(RectF rect, float minHeight) {
        switch (dragType) {
            case TOP:
            case LT:
            case RT:
                rect.top = rect.bottom - minHeight;
                break;
            default:
                rect.bottom = rect.top + minHeight;
                break;
        }
    }
    /**
     * 拖动命中判定：角优先，其次边缘
     */
    private DragType hitTest(float x, float y) {
        // Each flag allows TOUCH_SLOP on both sides of the line, so a touch up to 36 pixels
        // outside the frame can still hit an edge.
        boolean nearLeft = Math.abs(x - cropRect.left) <= TOUCH_SLOP;
        boolean nearRight = Math.abs(x - cropRect.right) <= TOUCH_SLOP;
        boolean nearTop = Math.abs(y - cropRect.top) <= TOUCH_SLOP;
        boolean nearBottom = Math.abs(y - cropRect.bottom) <= TOUCH_SLOP;
        boolean inside = cropRect.contains(x, y);

        // 角优先判定
        if (nearLeft && nearTop) return DragType.LT;
        if (nearRight && nearTop) return DragType.RT;
        if (nearLeft && nearBottom) return DragType.LB;
        if (nearRight && nearBottom) return DragType.RB;

        // 边缘其次
        if (nearLeft && inside) return DragType.LEFT;
        if (nearRight && inside) return DragType.RIGHT;
        if (nearTop && inside) return DragType.TOP;
        if (nearBottom && inside) return DragType.BOTTOM;

        // 框内与框外均不处理
        if (inside) return DragType.NONE;
        return DragType.NONE;
    }

    /**
     * 拖动逻辑：按拖动类型调整对应边，再统一约束
     */
    private void applyDrag(float dx, float dy) {
        // The work is done on a copy so all constraints act on the candidate before cropRect is
        // touched.
        RectF newRect = new RectF(cropRect);

        switch (dragType) {
            case MOVE:
                return;
            case LEFT:
                // Each handle moves only its own coordinates. If the left edge is dragged past the
                // right one in free mode, the width goes negative and applyMinSizeConstraints
                // resets it to 64 anchored on the right edge.
                newRect.left += dx;
                break;
            case RIGHT:
                newRect.right += dx;
                break;
            case TOP:
                newRect.top += dy;
                break;
            case BOTTOM:
                newRect.bottom += dy;
                break;
            case LT:
                newRect.left += dx;
                newRect.top += dy;
                break;
            case RT:
                newRect.right += dx;
                newRect.top += dy;
                break;
            case LB:
                newRect.left += dx;
                newRect.bottom += dy;
                break;
            case RB:
                newRect.right += dx;
                newRect.bottom += dy;
                break;
        }

        // 约束尺寸
        applyMaxSizeConstraints(newRect);
        applySquareConstraints(newRect);
        applyMinSizeConstraints(newRect);

        // 提交更新并约束到边界
        cropRect.set(newRect);
        // The committed frame is clamped to the effective bounds; in square mode this also
        // re-squares it about its centre.
        clampToImage();
        // 更新ZoomableImageView的拖动安全矩形
        if(null!=linkedImageView)
            linkedImageView.setPanConstraintRect(cropRect);

    }
    /**
     * 1:1锁定时，按拖动边/角强制正方形
     */
    private void applySquareConstraints(RectF rect) {
        if (!fixedSquare) return;

        // 目标边长：取当前最大边，不小于最小互动尺寸
        float targetSideSize = Math.max(MIN_INTERACTION_SIZE, Math.max(rect.width(), rect.height()));
        // 限制在允许的最大尺寸内
        float maxAllowedSize = Math.min(maxWidth, maxHeight);
        targetSideSize = Math.min(targetSideSize, maxAllowedSize);

        // 缩放逻辑：拖哪边调哪条边
        switch (dragType) {
            // Edge cases set only one dimension. If the other side differs, clampToImage later
            // squares the frame about its centre using the larger side.
            case LEFT: // 拖左边，调左边
                rect.left = rect.right - targetSideSize;
                break;
            case RIGHT: // 拖右边，调右边
                rect.right = rect.left + targetSideSize;
                break;
            case TOP: // 拖上边，调上边
                rect.top = rect.bottom - targetSideSize;
                break;
            case BOTTOM: // 拖下边，调下边
                rect.bottom = rect.top + targetSideSize;
                break;
            case LT: // 拖左上角，调上边和左边
                rect.left = rect.right - targetSideSize;
                rect.top = rect.bottom - targetSideSize;
                break;
            case RT: // 拖右上角，调上边和右边
                rect.right = rect.left + targetSideSize;
                rect.top = rect.bottom - targetSideSize;
                break;
            case LB: // 拖左下角，调下边和左边
                rect.left = rect.right - targetSideSize;
                rect.bottom = rect.top + targetSideSize;
                break;
            case RB: // 拖右下角，调下边和右边
                rect.right = rect.left + targetSideSize;
                rect.bottom = rect.top + targetSideSize;
                break;
            case MOVE:
                // 移动时不执行缩放，确保不形变
                break;
        }
    }
    /**
     * 自由裁剪时的最小尺寸约束
     */
    private void applyMinSizeConstraints(RectF rect) {
        // 1:1锁定时，尺寸约束已在applySquareConstraints处理，无需额外限制
        if (fixedSquare) {
            return;
        }

        // Same value as MIN_INTERACTION_SIZE, used in free mode only.
        if (rect.width() < 64f) {
            adjustToMinWidth(rect, 64f);
        }
        if (rect.height() < 64f) {
            adjustToMinHeight(rect, 64f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制最大裁剪范围
        if (showMaxBounds && maxWidth > 0 && maxHeight > 0) {
            // 基于有效边界中心绘制最大裁剪框（与可见图片区域对齐）
            RectF effectiveBounds = getEffectiveBounds();
            float maxRectLeft = effectiveBounds.centerX() - maxWidth / 2;
            float maxRectTop = effectiveBounds.centerY() - maxHeight / 2;
            float maxRectRight = maxRectLeft + maxWidth;
            float maxRectBottom = maxRectTop + maxHeight;
            canvas.drawRect(maxRectLeft, maxRectTop, maxRectRight, maxRectBottom, maxSizePaint);
        }

        // Drawn after the outline, so the dim mask covers the parts of the outline outside the
        // frame.
        drawMask(canvas);
        canvas.drawRect(cropRect, borderPaint);
        drawHandles(canvas);
    }
    /**
     * Returns a copy, so callers cannot change the live frame.
     */
    public RectF getCropRectInView() { return new RectF(cropRect); }
    private void drawMask(Canvas canvas) {
        // Four bands: full-width strips above and below, then side strips limited to the frame's
        // height, so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
    }
    private void drawHandles(Canvas canvas) {
        // Handles are drawn only at the corners, although the edges can be dragged too.
        canvas.drawCircle(cropRect.left, cropRect.top, HANDLE_RADIUS, handlePaint);
        canvas.drawCircle(cropRect.right, cropRect.top, HANDLE_RADIUS, handlePaint);
        canvas.drawCircle(cropRect.left, cropRect.bottom, HANDLE_RADIUS, handlePaint);
        canvas.drawCircle(cropRect.right, cropRect.bottom, HANDLE_RADIUS, handlePaint);
    }

    /**
     * 重置裁剪框
     */
    public void resetCropRectToDefault() {
        // Unlike setImageBounds, this throws away the user's frame and rebuilds the default one.
        if (imageBounds.isEmpty()) return;
        initCropRect();
        invalidate();
    }

    /**
     * Each edge keeps its direction from the pivot while its distance is multiplied. Example:
     * pivot x 100, left 300, scale 0.5 gives a new left of 200.
     */
    private void scaleRectAroundPivot(RectF rect, float scale, float pivotX, float pivotY) {
        float newLeft = pivotX + (rect.left - pivotX) * scale;
        float newTop = pivotY + (rect.top - pivotY) * scale;
        float newRight = pivotX + (rect.right - pivotX) * scale;
        float newBottom = pivotY + (rect.bottom - pivotY) * scale;
        rect.set(newLeft, newTop, newRight, newBottom);
    }
    /**
     * Every branch uses the rect argument except the default, which falls back to the live
     * cropRect centre.
     */
    private PointF computeAnchorPivot(DragType dragType, RectF rect) {
        switch (dragType) {
            case LEFT:
                return new PointF(rect.right, (rect.top + rect.bottom) / 2);  // 锚点：右边中心
            case RIGHT:
                return new PointF(rect.left, (rect.top + rect.bottom) / 2);   // 锚点：左边中心
            case TOP:
                return new PointF((rect.left + rect.right) / 2, rect.bottom); // 锚点：下边中心
            case BOTTOM:
                return new PointF((rect.left + rect.right) / 2, rect.top);    // 锚点：上边中心
            case LT:
                return new PointF(rect.right, rect.bottom);                  // 锚点：右下角
            case RT:
                return new PointF(rect.left, rect.bottom);                   // 锚点：左下角
            case LB:
                return new PointF(rect.right, rect.top);                     // 锚点：右上角
            case RB:
                return new PointF(rect.left, rect.top);                      // 锚点：左上角
            default:
                return new PointF(cropRect.centerX(), cropRect.centerY());
        }
    }
    /**
     * 获取当前裁剪的最大尺寸（供外部调用）
     */
    public PointF getMaxCropSize() {
        // A new PointF is returned on each call; both values are zero until bounds have been set.
        return new PointF(maxWidth, maxHeight);
    }

}
