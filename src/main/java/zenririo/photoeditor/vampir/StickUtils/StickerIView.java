/*
 * FrameLayout base for stickers. Subclasses supply their content through getMainView, which the
 * constructor calls before any subclass field initializer runs, so subclasses assign their fields
 * inside it. The view handles drag and tap itself in onTouchEvent, while two child image controls
 * handle deletion and the combined resize and rotate. Positions come from raw screen coordinates,
 * so they stay right as the view moves. A touch shows the border and controls, and
 * setControlsHiden hides them again.
 */
package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zenririo.photoeditor.vampir.R;

/**
 * A sticker on the edit frame: a drag moves it, the bottom-right handle resizes and rotates it
 * around its centre, the top-left button removes it. A tap without a drag is a click.
 */
public abstract class StickerIView extends FrameLayout {

    /**
     * border outlines the content; delete and handle are the corner controls; setControls shows
     * and hides all three together.
     */
    private final View border, handle, delete;
    private final int handleSize;
    /**
     * The drag offset, and the handle gesture's starting distance, angle, rotation and size, are
     * captured on ACTION_DOWN and compared on each later move.
     */
    private float downX, downY, startDist, startAngle, startRotation;
    private int startW, startH;
    private boolean moved;

    public StickerIView(Context context) {
        super(context);
        handleSize = dp(24);
        // Content and border are inset by half a handle on every side, so the corner controls,
        // each one handle square, sit centred on the content's corners and stay inside the frame.
        int m = handleSize / 2;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(m, m, m, m);
        addView(getMainView(), lp);
        border = new View(context);
        GradientDrawable line = new GradientDrawable();
        line.setStroke(dp(1), Color.WHITE);
        border.setBackground(line);
        addView(border, lp);
        delete = control(Color.RED, Gravity.TOP | Gravity.START);
        handle = control(Color.BLUE, Gravity.BOTTOM | Gravity.END);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerIView.this);
            }
        });
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                View parent = (View) getParent();
                int[] loc = new int[2];
                parent.getLocationOnScreen(loc);
                // Offset from the sticker's centre to the finger, in the parent's coordinates: the
                // raw finger position, minus the parent's screen origin, minus the sticker's
                // position, minus half its size. Rotation turns the view around its centre, so
                // that centre does not move.
                float dx = e.getRawX() - loc[0] - getX() - getWidth() / 2f;
                float dy = e.getRawY() - loc[1] - getY() - getHeight() / 2f;
                float dist = (float) Math.hypot(dx, dy);
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    startDist = dist;
                    startAngle = angle;
                    startRotation = getRotation();
                    startW = getWidth();
                    startH = getHeight();
                } else if (e.getAction() == MotionEvent.ACTION_MOVE && startDist > 0) {
                    float scale = dist / startDist;
                    ViewGroup.LayoutParams p = getLayoutParams();
                    // The size never drops below two handles, so the inset content keeps at least
                    // one handle of size and the two corner controls meet at most.
                    p.width = Math.max(2 * handleSize, (int) (startW * scale));
                    p.height = Math.max(2 * handleSize, (int) (startH * scale));
                    setLayoutParams(p);
                    // Rotation is the rotation held at the down plus the change in finger angle.
                    // Example: starting at 30°, a finger moving from 45° to 90° gives 75°.
                    setRotation(startRotation + angle - startAngle);
                }
                return true;
            }
        });
        // Default size is 160 dp square with centre gravity, set before the sticker is added to a
        // parent.
        setLayoutParams(new LayoutParams(dp(160), dp(160), Gravity.CENTER));
    }

    /** The content: created once, while this base is being built. */
    protected abstract View getMainView();

    private View control(int color, int gravity) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_button);
        v.setColorFilter(color);
        addView(v, new LayoutParams(handleSize, handleSize, gravity));
        return v;
    }

    /**
     * Converts dp to pixels, truncating; for example 24 dp at density 2.75 gives 66.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the finger's offset from the view's position, so a drag keeps the same
                // point under the finger instead of snapping the corner to it.
                downX = e.getRawX() - getX();
                downY = e.getRawY() - getY();
                moved = false;
                setControls(VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                setX(e.getRawX() - downX);
                setY(e.getRawY() - downY);
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                // Only a down and up with no ACTION_MOVE between them counts as a click; a single
                // move event, however small, suppresses it.
                if (!moved) performClick();
                break;
        }
        return true;
    }

    /**
     * Applies one visibility to the border and both controls.
     */
    private void setControls(int visibility) {
        border.setVisibility(visibility);
        handle.setVisibility(visibility);
        delete.setVisibility(visibility);
    }

    public void setControlsHiden() {
        setControls(GONE);
    }
}
