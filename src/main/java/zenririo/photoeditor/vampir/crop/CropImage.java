/*
 * Builds the Intent for CropImageActivity. The image uri goes in as the data, and the setters
 * store options as extras under the keys below, which CropImageActivity reads back with its own
 * defaults. start launches the screen with request code 203, and getActivityResult wraps the uri
 * returned under EXTRA_RESULT.
 */
package zenririo.photoeditor.vampir.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the crop screen (request 203) and reads its answer.
 */
public class CropImage {

    /**
     * Extra keys shared with CropImageActivity; both sides read and write through these constants.
     */
    static final String EXTRA_GUIDELINES = "CROP_GUIDELINES";
    static final String EXTRA_ASPECT_X = "CROP_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_ASPECT_Y";
    static final String EXTRA_FIX_ASPECT = "CROP_FIX_ASPECT";
    static final String EXTRA_COUNTER_ROTATION = "CROP_COUNTER_ROTATION";
    static final String EXTRA_RESULT = "CROP_RESULT";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        // A null Intent, which the crop screen leaves on back and on error, gives null rather than
        // a result.
        return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            intent.setData(uri);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // Guidelines travels as a Serializable extra and is read back with
            // getSerializableExtra.
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectRatioX).putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(EXTRA_FIX_ASPECT, fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAllowCounterRotation(boolean allowCounterRotation) {
            intent.putExtra(EXTRA_COUNTER_ROTATION, allowCounterRotation);
            return this;
        }

        public void start(Activity activity) {
            // The target class is set only here, from the calling activity. The answer arrives in
            // that activity's onActivityResult with code 203.
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), 203);
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
