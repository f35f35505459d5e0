// Stand-in for the PhotoView fork's PhotoViewAttacher (not served): keeps the scale (pinch) and
// translation (drag) of its ImageView and places the image with the same normalised mapping as
// teltavik...ui.TransformImageView, so the editor shows what the rows and the renderer show.
// getScale(), getTranslateX(), getTranslateY(); setTransform(scale, x, y) sets them.
package com.github.a.a;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    private final ImageView view;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    private float scale = 1f;
    private float translateX;
    private float translateY;

    // Last mean pointer position while dragging; set on the first touch, reset when pointers are added
    // or lifted (the next move then sets it).
    private boolean dragging;
    private float lastX;
    private float lastY;

    PhotoViewAttacher(ImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(view.getContext(), this);
        view.setOnTouchListener(this);
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTransform(float scale, float x, float y) {
        this.scale = scale;
        this.translateX = x;
        this.translateY = y;
        update();
    }

    // Aspect correction as in TransformImageView: r > 1 shrinks X, otherwise Y is scaled by r.
    private float aspect() {
        Drawable drawable = view.getDrawable();
        float viewAspect = (float) view.getWidth() / (float) view.getHeight();
        float bitmapAspect = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
        return viewAspect / bitmapAspect;
    }

    private float scaleX() {
        float r = aspect();
        return r > 1 ? scale / r : scale;
    }

    private float scaleY() {
        float r = aspect();
        return r > 1 ? scale : scale * r;
    }

    // Drawable to [-1, 1], translate, aspect-corrected scale, back to view pixels (integer halves),
    // exactly as TransformImageView.updateMatrix(). Waits for a drawable and a laid-out size.
    void update() {
        Drawable drawable = view.getDrawable();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        matrix.setScale(2f / drawable.getIntrinsicWidth(), 2f / drawable.getIntrinsicHeight());
        matrix.postTranslate(-1, -1);
        matrix.postTranslate(translateX, translateY);
        matrix.postScale(scaleX(), scaleY());
        matrix.postTranslate(1, 1);
        matrix.postScale(viewWidth / 2, viewHeight / 2);
        view.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The drag starts where the finger lands, so the first move already counts.
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = 0;
                float y = 0;
                int count = event.getPointerCount();
                for (int p = 0; p < count; p++) {
                    x += event.getX(p);
                    y += event.getY(p);
                }
                x /= count;
                y /= count;
                if (dragging) {
                    // Inverse of the mapping: dx view pixels are dx / (width / 2) / scaleX units.
                    translateX += (x - lastX) / (view.getWidth() / 2) / scaleX();
                    translateY += (y - lastY) / (view.getHeight() / 2) / scaleY();
                    update();
                }
                lastX = x;
                lastY = y;
                dragging = true;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale *= detector.getScaleFactor();
        update();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
