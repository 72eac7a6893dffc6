// Replacement for pinchtozoom's ImageMatrixTouchHandler: zooms the touched ImageView with two fingers
// and drags it with one, through its image matrix.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpread;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView image = (ImageView) view;
        if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(image.getImageMatrix());
            image.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // the fingers' centre and mean distance from it, leaving out a finger that is lifting
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0, spread = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                n++;
            }
        }
        x /= n;
        y /= n;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) spread += Math.hypot(event.getX(i) - x, event.getY(i) - y) / n;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (spread > 0 && lastSpread > 0) matrix.postScale(spread / lastSpread, spread / lastSpread, x, y);
            image.setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpread = spread;
        return true;
    }
}
