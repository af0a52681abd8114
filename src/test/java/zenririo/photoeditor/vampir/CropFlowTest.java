/*
 * Robolectric tests that follow a picture from the home screen through the crop screen to the
 * editor. gallery or the camera test sets main, which the helpers share. started pops main's next
 * start-for-result and checks its action and code. openCrop delivers the pick and builds the crop
 * activity main launched with 203. answer hands the crop result back to main and returns what main
 * starts next.
 */
package zenririo.photoeditor.vampir;

import static android.Manifest.permission.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;

import java.io.File;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import zenririo.photoeditor.vampir.activity.*;
import zenririo.photoeditor.vampir.crop.*;

@RunWith(RobolectricTestRunner.class)
public class CropFlowTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;

    Uri write(Uri uri, Bitmap picture) throws Exception {
        // PNG at quality 100 is lossless, so later pixel checks see exactly these values.
        OutputStream out = app.getContentResolver().openOutputStream(uri);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return uri;
    }

    Bitmap picture(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    IntentForResult started(String action, int code) {
        IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        assertEquals(code, r.requestCode);
        return r;
    }

    Activity openCrop(IntentForResult source, Uri picked) {
        // For the camera the data is null, since the picture was written to the EXTRA_OUTPUT uri
        // instead.
        shadowOf(main).callOnActivityResult(source.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        return Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
    }

    Activity gallery(Bitmap picture) throws Exception {
        // Granted first so the gallery click goes straight to ACTION_PICK with request 2.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_gallery).performClick();
        return openCrop(started(Intent.ACTION_PICK, 2), write(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()), picture));
    }

    Intent answer(Activity crop) {
        // Cleared first so the return value is only what main starts in reply, or null when it
        // starts nothing.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    void assertSize(int side, Bitmap b) {
        // Compared as "WxH" text so a failure shows both sizes.
        assertEquals(side + "x" + side, b.getWidth() + "x" + b.getHeight());
    }

    void assertEditorGetsSquare(Activity crop, int side) {
        crop.findViewById(R.id.crop_crop).performClick();
        Intent edit = answer(crop);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertSize(side, BitmapFactory.decodeFile(edit.getStringExtra("FINAL_URI")));
    }

    @Test
    public void cameraPhotoIsCroppedSquareIntoEditor() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        main.findViewById(R.id.img_camera).performClick();
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        // Both permissions granted at once; 0 is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(100, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        IntentForResult camera = started(MediaStore.ACTION_IMAGE_CAPTURE, 1);
        write(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), picture(80, 50));
        main = home.recreate().get(); // the system may recreate the home screen while the camera is open
        // The 80x50 picture cropped to the default square gives its short side, 50.
        assertEditorGetsSquare(openCrop(camera, null), 50);
    }

    @Test
    public void galleryPictureIsCroppedSquareIntoEditor() throws Exception {
        assertEditorGetsSquare(gallery(picture(60, 90)), 60);
    }

    @Test
    public void backOrUnreadablePictureGivesNoEditor() throws Exception {
        Activity crop = gallery(picture(40, 40));
        crop.onBackPressed();
        assertNull(answer(crop));

        main.findViewById(R.id.img_gallery).performClick();
        crop = openCrop(started(Intent.ACTION_PICK, 2), Uri.fromFile(new File("missing.jpg")));
        // An unreadable picture makes the crop screen finish with code 204 and a toast, and main
        // starts nothing.
        assertEquals(204, shadowOf(crop).getResultCode());
        assertNull(answer(crop));
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
    }

    View view;

    void touch(int action, float x, float y) {
        view.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void cropWindowStaysOnThePicture() throws Exception {
        Bitmap picture = picture(60, 30);
        picture.eraseColor(Color.BLUE);
        picture.setPixels(new int[30 * 30], 0, 30, 10, 0, 30, 30);
        Activity crop = gallery(picture);
        view = crop.findViewById(R.id.crop_image_view);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(ACTION_DOWN, x, y);
        touch(ACTION_MOVE, -1000, y);
        // This delta is measured from the finger's -1000 stored as lastX, not from where the
        // window stopped.
        touch(ACTION_MOVE, -1000 + 10 * Math.min(x / 30, y / 15), y);
        crop.findViewById(R.id.crop_crop).performClick();
        Bitmap cropped = BitmapFactory.decodeFile(
                CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath());
        assertSize(30, cropped);
        assertTrue(Color.blue(cropped.getPixel(1, 1)) < 60 && Color.blue(cropped.getPixel(28, 28)) < 60);
    }
}
