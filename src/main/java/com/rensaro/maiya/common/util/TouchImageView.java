/*
 * An image view whose single Matrix is changed by gestures. Each touch event goes to a
 * ScaleGestureDetector and a GestureDetector: a pinch scales the matrix about the fingers' focus
 * point, a drag translates it, and a confirmed single tap calls the listener. Every change is
 * pushed to the view under the MATRIX scale type.
 */
package com.rensaro.maiya.common.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片，单击时通知监听者
 */
public class TouchImageView extends ImageView {
    private final Matrix mMatrix = new Matrix();
    /**
     * The running zoom level is kept beside the matrix so that each pinch can be clamped between
     * mMinScale and mMaxZoom.
     */
    private float mScale = 1f;
    private float mMaxZoom = 3f;
    private float mMinScale = 1f;
    private ImageViewClickListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at a zoom of 2.5, a pinch factor of 1.5 gives a target of 3.75, which
                // is clamped to 3, so the matrix is scaled by 3 / 2.5 = 1.2.
                float target = Math.max(mMinScale, Math.min(mMaxZoom, mScale * detector.getScaleFactor()));
                float factor = target / mScale;
                mScale = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.OnClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    private void applyMatrix() {
        // The scale type changes only on the first gesture; until then the layout's own scale type
        // decides how the image is shown.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true consumes every event, so both detectors receive the whole gesture,
        // including the moves and the final up.
        return true;
    }

    public void setMaxZoom(float maxZoom) {
        // New limits only clamp later pinches; the current zoom is not adjusted.
        this.mMaxZoom = maxZoom;
    }

    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
    }

    public void setListener(ImageViewClickListener listener) {
        this.mListener = listener;
    }

    public interface ImageViewClickListener {
        void OnClick();
    }
}
