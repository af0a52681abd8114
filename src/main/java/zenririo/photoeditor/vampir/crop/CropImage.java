package zenririo.photoeditor.vampir.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

// SKELETON: to be written (issue 3)
public class CropImage {
    public static ActivityBuilder activity(Uri uri) { return new ActivityBuilder(); }
    public static ActivityResult getActivityResult(Intent data) { return null; }
    public static class ActivityBuilder {
        public ActivityBuilder setGuidelines(CropImageView.Guidelines g) { return this; }
        public ActivityBuilder setMultiTouchEnabled(boolean b) { return this; }
        public ActivityBuilder setAspectRatio(int x, int y) { return this; }
        public ActivityBuilder setFixAspectRatio(boolean b) { return this; }
        public ActivityBuilder setAllowCounterRotation(boolean b) { return this; }
        public void start(Activity activity) { }
    }
    public static class ActivityResult {
        public Uri getUri() { return null; }
    }
}
