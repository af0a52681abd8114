/*
 * Tests the editor's sticker and text tools. open() writes a 100x100 grey PNG to the cache, opens
 * EditActivity with that path as FINAL_URI, taps a tool button and builds the activity the tap
 * started. It keeps both the editor and the started intent for handBack. handBack requires the
 * child to have finished, passes its result code and intent back to the editor as the answer to
 * that same intent, and returns the editor frame's last child, taken to be the newly added
 * sticker. The tests check that an empty pick or empty text is refused with a toast, that the
 * choice lands on the photo, and that selection handles are hidden by fit and left out of the
 * saved image.
 */
package zenririo.photoeditor.vampir;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import zenririo.photoeditor.vampir.StickUtils.StickerImageView;
import zenririo.photoeditor.vampir.StickUtils.StickerTextView;
import zenririo.photoeditor.vampir.activity.AddtextActivity;
import zenririo.photoeditor.vampir.activity.EditActivity;
import zenririo.photoeditor.vampir.activity.SmileyActivity;
import zenririo.photoeditor.vampir.utils.StaticData;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {

    private EditActivity edit;
    private Intent started;

    private <T extends Activity> T open(int button, Class<T> type) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // PNG ignores the quality value, so the grey pixels are stored exactly.
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("FINAL_URI", f.getPath())).setup().get();
        edit.findViewById(button).performClick();
        started = shadowOf(edit).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private View handBack(Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(edit).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ViewGroup frame = edit.findViewById(R.id.relative_edit);
        // Assumes the editor appends the new sticker after all existing children.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    private StickerImageView placeSticker() throws Exception {
        SmileyActivity smiley = open(R.id.imageview_smiley, SmileyActivity.class);
        smiley.findViewById(R.id.btn_done).performClick();
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertFalse(smiley.isFinishing());
        // After switching to the eyes category, item 1 is the eyes_2 drawable checked in
        // pickedStickerLandsOnPhoto.
        smiley.findViewById(R.id.btn_eyesSMILEY).performClick();
        GridView grid = smiley.findViewById(R.id.gridview_smiley);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        smiley.findViewById(R.id.btn_done).performClick();
        return (StickerImageView) handBack(smiley);
    }

    @Test
    public void pickedStickerLandsOnPhoto() throws Exception {
        ImageView image = (ImageView) placeSticker().getChildAt(0);
        assertEquals(R.drawable.eyes_2, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void typedTextLandsOnPhotoAndEmptyTextIsRefused() throws Exception {
        AddtextActivity add = open(R.id.imageview_text, AddtextActivity.class);
        add.findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.addtext_edit)).setText("Hello");
        // Index 2 of each row is the third swatch; the asserts below expect red, DejaVuSansMono
        // and a bitmap-shader pattern.
        for (int row : new int[]{R.id.addtext_colors, R.id.addtext_fonts, R.id.addtext_patterns})
            ((ViewGroup) add.findViewById(row)).getChildAt(2).performClick();
        add.findViewById(R.id.btn_done).performClick();
        TextView text = (TextView) ((StickerTextView) handBack(add)).getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Typeface.createFromAsset(edit.getAssets(), "style/DejaVuSansMono.ttf"), text.getTypeface());
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
    }

    /**
     * Native graphics mode makes drawing produce real pixels, so colours read back from bitmaps
     * are meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fitAndDoneHideControls() throws Exception {
        ViewGroup sticker = placeSticker();
        // A touch at (50, 50) in the sticker's own coordinates selects it and shows its controls.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
        sticker.dispatchTouchEvent(down);
        shadowOf(getMainLooper()).idle();
        // Child 3 is taken to be a control handle, drawn in blue while the sticker is selected.
        View handle = sticker.getChildAt(3);
        // The handle centre in frame coordinates is the sticker's offset plus the handle's offset
        // plus half its size.
        int x = sticker.getLeft() + handle.getLeft() + handle.getWidth() / 2;
        int y = sticker.getTop() + handle.getTop() + handle.getHeight() / 2;
        assertEquals(Color.BLUE, StaticData.loadBitmapFromView(edit.findViewById(R.id.relative_edit)).getPixel(x, y));
        edit.findViewById(R.id.btn_fit).performClick();
        assertEquals(View.GONE, handle.getVisibility());
        // Selecting again after fit means the save below runs with the controls just reactivated,
        // so the final check shows that saving leaves them out.
        sticker.dispatchTouchEvent(down);
        shadowOf(getMainLooper()).idle();
        edit.findViewById(R.id.btn_done).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotEquals(Color.BLUE, StaticData.IMAGESAVEBITMAP.getPixel(x, y));
    }
}
