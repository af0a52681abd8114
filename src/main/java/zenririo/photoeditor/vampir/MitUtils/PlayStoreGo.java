package zenririo.photoeditor.vampir.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import zenririo.photoeditor.vampir.R;

public class PlayStoreGo {

    /**
     * Opens the privacy page in the browser.
     */
    public static void onClickPrivacy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))));
    }

    /**
     * Opens the store page of that package.
     */
    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
