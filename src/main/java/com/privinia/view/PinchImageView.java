/*
 * Two gesture detectors share one Matrix. The first touch copies the image matrix that the scale
 * type made, keeps its x scale as baseScale and switches to MATRIX. From then on, onScale scales
 * about the fingers' focus within baseScale to four times baseScale, and onScroll pans only while
 * zoomed. Each step ends in applyMatrix, which centres the image or pulls it back and sets the
 * matrix. A new drawable restores the saved scale type, so the next touch starts over.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that two fingers zoom (never below the size it first had) and one finger moves while
 * zoomed. A tap is a click. The scale type set by the caller gives the first placement; the
 * first gesture takes over from it with an image matrix.
 */
public class PinchImageView extends ImageView {
    /**
     * Upper limit, as a multiple of baseScale.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Reused by applyMatrix for the image's mapped bounds.
     */
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /** The scale of the first placement; zooming stops there. */
    private float baseScale;
    /**
     * False until the first touch on a drawable and again after setImageDrawable; while true, the
     * image matrix is this class's matrix.
     */
    private boolean matrixMode;
    /** The caller's scale type, given back when a new image is set. */
    private ScaleType baseScaleType = ScaleType.FIT_CENTER;

    public PinchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // With baseScale 0.5, scale 1.8 and a factor of 1.25, the wanted 2.25 is capped at
                // 2.0; post-scaling by target / scale then lands exactly on the capped value.
                float target = Math.max(baseScale, Math.min(scale * factor, baseScale * MAX_ZOOM));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the base scale a one-finger drag leaves the image alone.
                if (currentScale() > baseScale) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed taps count, so a double tap does not make two clicks.
                return performClick();
            }
        });
    }

    /**
     * A new image starts again from the caller's placement.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old scale type is put back only when the matrix took over, so a caller's scale type
        // is otherwise untouched.
        if (matrixMode) {
            matrixMode = false;
            setScaleType(baseScaleType);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image there is nothing to measure, so the plain ImageView handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (!matrixMode) {
            // Starts from what the scale type shows now.
            baseScaleType = getScaleType();
            matrix.set(getImageMatrix());
            baseScale = scaleOf(matrix);
            setScaleType(ScaleType.MATRIX);
            matrixMode = true;
            // It is the same matrix as before, so nothing moves on this first touch.
            setImageMatrix(matrix);
        }
        // Both detectors see every event: the scale detector handles two fingers, and the gesture
        // detector handles scrolls and taps.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed or pinching, the pager around does not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(
                    event.getPointerCount() > 1 || currentScale() > baseScale);
        }
        return true;
    }

    private float currentScale() {
        return scaleOf(matrix);
    }

    private static float scaleOf(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        // Only the x scale is read; the zoom scales both axes by the same factor.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image over the view: no gap at an edge where the image is larger than the view,
     * centred where it is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // rect now holds the image's bounds in view pixels.
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        int width = getWidth(), height = getHeight();
        if (rect.width() <= width) {
            // An image 300 wide in a view 400 wide, with left 20, gets dx = 50 - 20 = 30 and ends
            // at 50..350.
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // A larger image is pulled back until its left edge meets the view's left edge, or its
            // right edge meets the view's right edge.
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
