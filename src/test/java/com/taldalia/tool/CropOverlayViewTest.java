package com.taldalia.tool;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.taldalia.tool.ui.CropOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop frame's bounds: inside the visible part of the image, within its size, at least 64 px, square when asked. */
@RunWith(RobolectricTestRunner.class)
public class CropOverlayViewTest {

    @Test
    public void defaultFrameIsCentredInVisibleImage() {
        assertEquals(new RectF(100, 160, 900, 640), overlay(false).getCropRectInView());
        assertEquals(new RectF(200, 100, 800, 700), overlay(true).getCropRectInView());
    }

    @Test
    public void draggedFrameStaysInsideImageAndAboveMinimumSize() {
        CropOverlayView free = overlay(false);
        drag(free, 900, 640, 2000, 2000);
        assertEquals(new RectF(0, 100, 1000, 700), free.getCropRectInView());
        drag(free, 0, 100, 5000, 5000);
        assertEquals(new RectF(936, 636, 1000, 700), free.getCropRectInView());

        CropOverlayView square = overlay(true);
        drag(square, 800, 700, 700, 650);
        assertEquals(new RectF(200, 100, 750, 650), square.getCropRectInView());
    }

    /** A 1000x800 overlay over an image shown at (-100,100)-(1100,700), partly outside the view. */
    private static CropOverlayView overlay(boolean square) {
        CropOverlayView view = new CropOverlayView(RuntimeEnvironment.getApplication());
        view.setFixedSquare(square);
        view.layout(0, 0, 1000, 800);
        view.setImageBounds(new RectF(-100, 100, 1100, 700));
        return view;
    }

    private static void drag(CropOverlayView view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
