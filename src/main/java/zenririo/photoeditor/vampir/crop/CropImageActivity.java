/*
 * Decodes the whole image at the Intent's data uri, configures CropImageView from the extras, and
 * lets the user rotate and crop. Crop writes the cropped bitmap as a JPEG into the app cache and
 * returns its file uri under CropImage.EXTRA_RESULT. If the image cannot be decoded, the screen
 * closes at once with result 204.
 */
package zenririo.photoeditor.vampir.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import zenririo.photoeditor.vampir.R;

/**
 * The crop screen: answers RESULT_OK with the file uri of the cropped image, 204 when the picture
 * cannot be read or cropped, RESULT_CANCELED on back.
 */
public class CropImageActivity extends AppCompatActivity {

    /**
     * Result for a read or write failure. Its result carries no Intent, so
     * CropImage.getActivityResult returns null for it.
     */
    private static final int RESULT_ERROR = 204;
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        cropImageView = findViewById(R.id.crop_image_view);

        Intent intent = getIntent();
        Bitmap bitmap = null;
        // The stream is closed by try-with-resources. An exception while opening or decoding is
        // caught, and it leaves bitmap null, as does data BitmapFactory cannot decode.
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            // Returning right after finish keeps the rest of onCreate from setting up a view with
            // no image.
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        // Defaults when an option was not sent: ON_TOUCH guidelines, a 1:1 ratio, and the ratio
        // not fixed.
        cropImageView.setOptions(guidelines == null ? CropImageView.Guidelines.ON_TOUCH : guidelines,
                intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1),
                intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false));
        cropImageView.setImageBitmap(bitmap);

        View rotateLeft = findViewById(R.id.crop_rotate_left);
        // The counter-clockwise button shows only when the builder allowed counter-rotation; the
        // clockwise button is not gated by any option.
        rotateLeft.setVisibility(intent.getBooleanExtra(CropImage.EXTRA_COUNTER_ROTATION, false) ? View.VISIBLE : View.GONE);
        rotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(-90);
            }
        });
        findViewById(R.id.crop_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(90);
            }
        });
        findViewById(R.id.crop_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
    }

    private void cropAndFinish() {
        // A timestamped name such as crop_ followed by the current milliseconds and .jpg, so
        // successive crops go to separate files.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 95. The OK result is set only after the write succeeds; an
            // exception while cropping or writing sets 204 instead, and the screen finishes in
            // both cases.
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_ERROR);
        }
        finish();
    }
}
