/*
 * Robolectric tests of EditActivity with native graphics, so bitmap pixels and sameAs are real.
 * start writes a solid 40x30 photo as PNG, passes its path in FINAL_URI and waits for the loading
 * dialog to close. The tests then check the shown bitmap, the filter strip, and the Done flow that
 * fills StaticData.IMAGESAVEBITMAP and starts FinalActivity.
 */
package zenririo.photoeditor.vampir;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import zenririo.photoeditor.vampir.activity.EditActivity;
import zenririo.photoeditor.vampir.activity.FinalActivity;
import zenririo.photoeditor.vampir.utils.StaticData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private Bitmap photo;

    // opened as MainActivity opens it; returns once "Loading image..." is gone
    private EditActivity start() throws Exception {
        photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid, non-black colour, so any filter visibly changes it.
        photo.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("FINAL_URI", file.getPath());
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading image...", shadowOf(loading).getMessage().toString());
        // Up to 500 rounds of idling the main looper plus a 10 ms sleep, about five seconds,
        // before the assertion below fails.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(loading.isShowing());
        return activity;
    }

    private Bitmap shown(EditActivity activity) {
        // Assumes img_main holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_main)).getDrawable()).getBitmap();
    }

    private Bitmap filtered(int position) {
        // The same filter run on a mutable copy of the untouched photo gives the bitmap the editor
        // should show.
        Bitmap expected = photo.copy(Bitmap.Config.ARGB_8888, true);
        EffectFragment.setFilter(position, expected);
        return expected;
    }

    @Test
    public void photoShowsAfterLoading() throws Exception {
        assertTrue(shown(start()).sameAs(photo));
    }

    @Test
    public void filterStripAppliesOneFilterAtATime() throws Exception {
        EditActivity activity = start();
        RecyclerView strip = activity.findViewById(R.id.recycler_view_filter);
        View button = activity.findViewById(R.id.imageview_filter);
        button.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Lets the strip lay out its children so getChildAt finds them.
        shadowOf(getMainLooper()).idle();

        strip.getChildAt(3).performClick();
        assertFalse(shown(activity).sameAs(photo));
        assertTrue(shown(activity).sameAs(filtered(3)));
        strip.getChildAt(1).performClick();
        // Matching filtered(1) right after filter 3 shows each filter starts from the original
        // photo rather than stacking.
        assertTrue(shown(activity).sameAs(filtered(1)));

        button.performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void doneAsksThenCapturesFrameForFinalScreen() throws Exception {
        EditActivity activity = start();
        View frame = activity.findViewById(R.id.relative_edit);
        activity.findViewById(R.id.btn_done).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must close the dialog and start nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Cleared so the checks below prove this Done click set it.
        StaticData.IMAGESAVEBITMAP = null;
        activity.findViewById(R.id.btn_done).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(frame.getWidth() > 0);
        // The capture has the frame's exact size. The editor stays open under FinalActivity until
        // back is pressed.
        assertEquals(frame.getWidth(), StaticData.IMAGESAVEBITMAP.getWidth());
        assertEquals(frame.getHeight(), StaticData.IMAGESAVEBITMAP.getHeight());
        assertEquals(FinalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
