package zenririo.photoeditor.vampir.MitUtils;

import android.content.Context;

import zenririo.photoeditor.vampir.R;

/**
 * Where the app's server is: read from the setting R.string.server_url.
 */
public class LoadMakSekure {

    private final Context context;

    public LoadMakSekure(Context context) {
        this.context = context;
    }

    /**
     * The server's base URL, ending in "/".
     */
    public String MitAdsService() {
        return context.getString(R.string.server_url);
    }
}
