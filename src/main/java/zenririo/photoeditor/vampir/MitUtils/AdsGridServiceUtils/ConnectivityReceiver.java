/*
 * Reports whether the active network is connected, using the ConnectivityManager taken from the
 * AppController instance, so AppController.onCreate has to have run first.
 */
package zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network (null) counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
