/*
 * Fits the bitmap into the view at one uniform scale, centred, and keeps a crop window over it;
 * both are view-coordinate rectangles. resetWindow recomputes imageRect and recentres the window
 * when the bitmap or view size changes. onTouchEvent picks a drag mode on ACTION_DOWN, then moves
 * or resizes the window inside imageRect. getCroppedImage divides the window back by the same
 * scale to cut bitmap pixels. setOptions does not reset the window, so it should come before
 * setImageBitmap.
 */
package zenririo.photoeditor.vampir.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture fitted in the view with a crop window on it: drag inside the window to move
 * it, drag a corner to resize it (kept at the aspect ratio when fixed).
 */
public class CropImageView extends View {

    /**
     * Read only by onDraw: OFF never draws the thirds grid, ON always does, and ON_TOUCH draws it
     * only while drag is not -1.
     */
    public enum Guidelines { OFF, ON_TOUCH, ON }

    /**
     * One dp in pixels; it scales the 24 dp corner touch radius, the 32 dp minimum side, the 6 dp
     * handles and the border.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Where the whole bitmap is drawn; zero-sized until resetWindow runs with a bitmap and a
     * laid-out view.
     */
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /**
     * Window width over height when fixAspect is set; 1 means square.
     */
    private float aspect = 1;
    private boolean fixAspect;
    // -1 none, 0..3 corner (top-left, top-right, bottom-right, bottom-left), 4 move
    private int drag = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0xAA000000);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
    }

    /**
     * Only stores the options, as a float ratio (4 and 3 give about 1.333); the window keeps its
     * shape until the next resetWindow or resize.
     */
    public void setOptions(Guidelines guidelines, int aspectX, int aspectY, boolean fixAspect) {
        this.guidelines = guidelines;
        this.aspect = (float) aspectX / aspectY;
        this.fixAspect = fixAspect;
    }

    /**
     * Before the first layout resetWindow returns at once, and onSizeChanged fits the image later.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    /**
     * Width and height swap for 90 or 270 degrees; going through setImageBitmap refits the window.
     * Needs a bitmap already set.
     */
    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getCroppedImage() {
        // View pixels per bitmap pixel, equal on both axes. Example: an 80x50 bitmap in a 400x400
        // view gives scale 5, imageRect top 75, and a square window 250 wide at left 75, top 75.
        // The crop is then 50x50 at x 15, y 0.
        float scale = imageRect.width() / bitmap.getWidth();
        int w = Math.max(1, Math.round(window.width() / scale));
        // With a fixed ratio the height comes from the rounded width, so the output keeps the
        // ratio.
        int h = fixAspect ? Math.max(1, Math.round(w / aspect)) : Math.max(1, Math.round(window.height() / scale));
        w = Math.min(w, bitmap.getWidth());
        h = Math.min(h, bitmap.getHeight());
        // x is clamped to 0..width-w after w was capped, so x+w never passes the bitmap edge; y
        // likewise.
        int x = Math.max(0, Math.min(Math.round((window.left - imageRect.left) / scale), bitmap.getWidth() - w));
        int y = Math.max(0, Math.min(Math.round((window.top - imageRect.top) / scale), bitmap.getHeight() - h));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        resetWindow();
    }

    private void resetWindow() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // The smaller ratio makes the whole bitmap fit, leaving bars on the other axis.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - iw) / 2, (getHeight() - ih) / 2, (getWidth() + iw) / 2, (getHeight() + ih) / 2);
        // With a fixed ratio this is the widest window of that ratio inside the image (400x250 at
        // ratio 1 gives 250x250). Otherwise the window is the whole image.
        float ww = fixAspect ? Math.min(iw, ih * aspect) : iw;
        float wh = fixAspect ? ww / aspect : ih;
        window.set(imageRect.centerX() - ww / 2, imageRect.centerY() - wh / 2,
                imageRect.centerX() + ww / 2, imageRect.centerY() + wh / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch inside starts a move (4). The corner loop then overrides it, so within
                // 24 dp of a corner resizes. If corners are that close, the highest index wins.
                drag = window.contains(x, y) ? 4 : -1;
                float touch = 24 * density;
                for (int c = 0; c < 4; c++) {
                    if (Math.abs(x - cornerX(c)) < touch && Math.abs(y - cornerY(c)) < touch) {
                        drag = c;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == 4) {
                    // Each delta is clamped to the room between window and image edges. A dx of
                    // -1000 with 20 px to spare moves the window 20 px.
                    window.offset(clamp(x - lastX, imageRect.left - window.left, imageRect.right - window.right),
                            clamp(y - lastY, imageRect.top - window.top, imageRect.bottom - window.bottom));
                } else if (drag >= 0) {
                    resize(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = -1;
                break;
        }
        // Set on every event, so the next delta starts from the finger even after a clamped move.
        lastX = x;
        lastY = y;
        invalidate();
        // Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this view.
        return true;
    }

    /**
     * The opposite corner is the anchor (ax, ay). The new size is the finger's distance from it,
     * at least 32 dp and at most the room to the image edge. The window is rebuilt from the
     * anchor.
     */
    private void resize(float x, float y) {
        boolean right = drag == 1 || drag == 2, bottom = drag >= 2;
        float ax = right ? window.left : window.right, ay = bottom ? window.top : window.bottom;
        float maxW = right ? imageRect.right - ax : ax - imageRect.left;
        float maxH = bottom ? imageRect.bottom - ay : ay - imageRect.top;
        float min = 32 * density;
        // Negative when the finger crosses the anchor; the minimum then lifts it, so the window
        // never flips.
        float w = right ? x - ax : ax - x, h = bottom ? y - ay : ay - y;
        if (fixAspect) {
            // The larger of w and h*aspect lets either axis grow the window, capped at the widest
            // width whose height also fits. With ratio 1, w 50 and h 30 give 50x50 if there is
            // room.
            w = Math.min(Math.max(Math.max(w, h * aspect), min), Math.min(maxW, maxH * aspect));
            h = w / aspect;
        } else {
            w = clamp(w, min, maxW);
            h = clamp(h, min, maxH);
        }
        window.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
    }

    private float cornerX(int c) {
        return c == 1 || c == 2 ? window.right : window.left;
    }

    private float cornerY(int c) {
        return c >= 2 ? window.bottom : window.top;
    }

    /**
     * min is applied last, so it wins when it exceeds max.
     */
    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(v, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        RectF r = imageRect, w = window;
        // The top and bottom bands span the image width. The side bands cover only the window's
        // height, so nothing is dimmed twice.
        canvas.drawRect(r.left, r.top, r.right, w.top, dimPaint);
        canvas.drawRect(r.left, w.bottom, r.right, r.bottom, dimPaint);
        canvas.drawRect(r.left, w.top, w.left, w.bottom, dimPaint);
        canvas.drawRect(w.right, w.top, r.right, w.bottom, dimPaint);
        canvas.drawRect(w, linePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && drag >= 0)) {
            for (int i = 1; i < 3; i++) {
                float gx = w.left + w.width() * i / 3, gy = w.top + w.height() * i / 3;
                canvas.drawLine(gx, w.top, gx, w.bottom, linePaint);
                canvas.drawLine(w.left, gy, w.right, gy, linePaint);
            }
        }
        for (int c = 0; c < 4; c++) {
            canvas.drawCircle(cornerX(c), cornerY(c), 6 * density, linePaint);
        }
    }
}
