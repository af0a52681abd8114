/*
 * Subclasses call requestAppPermissions and get a callback for each request code. The callback
 * comes directly when everything is already granted, or after the system dialog through
 * onRequestPermissionsResult.
 */
package zenririo.photoeditor.vampir.activity;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and answers with onPermissionsGranted(requestCode) when all are
 * granted, onPermissionsDenied(requestCode) when not.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    public void requestAppPermissions(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            // The first permission not yet granted triggers a request for the whole array, and no
            // callback is made until the system answers.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single refusal among the results is reported as denied.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                onPermissionsDenied(requestCode);
                return;
            }
        }
        // An empty result array, which the system gives when the request is interrupted, is also
        // reported as denied.
        if (grantResults.length > 0) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }
}
