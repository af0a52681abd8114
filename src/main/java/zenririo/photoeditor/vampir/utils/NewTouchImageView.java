/*
 * Keeps its own matrix and applies it over the normal ImageView drawing, so zoom and pan stack on
 * the image's own fit. Every event reaches the ScaleGestureDetector, whose callback post-scales
 * the matrix. A one-finger move post-translates it by the change since lastX/lastY. The matrix is
 * only added to, never reset.
 */
package zenririo.photoeditor.vampir.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo view: pinch zooms and a one-finger drag moves the photo.
 */
public class NewTouchImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public NewTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Panning needs exactly one pointer, so a pinch does not also drag.
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // the finger that stays down after a pinch
        int i = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Index 1 is read only on ACTION_POINTER_UP of index 0. Storing the remaining finger's
        // spot stops the next move from jumping.
        lastX = event.getX(i);
        lastY = event.getY(i);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the matrix to this view's own drawing.
        canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
