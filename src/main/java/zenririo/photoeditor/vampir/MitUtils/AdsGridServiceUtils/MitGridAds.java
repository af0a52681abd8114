/*
 * Fetches a JSON array of promoted apps from the server base that LoadMakSekure reads, with this
 * app's package name as the query, through the shared Volley queue. Each entry's package_name,
 * app_name and app_icon become an AdsData that is added to both public lists, and then the
 * activity, which has to implement OnMitAdsLoad, is told to read them. The request starts in the
 * constructor but the lists fill later in Volley's response callback, so callers read them only
 * after onMitGridLoading.
 */
package zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import zenririo.photoeditor.vampir.MitUtils.LoadMakSekure;

/**
 * Asks the server for the promoted apps and fills the home and exit grids' lists.
 */
public class MitGridAds {
    public ArrayList<AdsData> arrMainPageAdData = new ArrayList<>();
    public ArrayList<AdsData> arrExitAppAdData = new ArrayList<>();

    public MitGridAds(final Activity activity) {
        // The path is appended directly to the base, so the base has to end in "/" as
        // LoadMakSekure's comment says.
        String url = new LoadMakSekure(activity).MitAdsService() + "promoted_apps?package_name=" + activity.getPackageName();
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A malformed entry stops the loop at that index. Entries parsed before it stay in
                // the lists, and the activity's callback still runs after the catch.
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject app = response.getJSONObject(i);
                        AdsData data = new AdsData(app.getString("package_name"), app.getString("app_name"), app.getString("app_icon"));
                        // The same AdsData object is added to both lists.
                        arrMainPageAdData.add(data);
                        arrExitAppAdData.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((OnMitAdsLoad) activity).onMitGridLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a log line is written, and onMitGridLoading is
                // not called.
                Log.e("Error Grid Ads", "==>" + error.getMessage());
            }
        }));
    }

    public interface OnMitAdsLoad {
        void onMitGridLoading();
    }

    /**
     * Immutable record of one promoted app: its package name, display name and icon URL.
     */
    public static class AdsData {
        private final String package_name, app_name, app_icon;

        AdsData(String package_name, String app_name, String app_icon) {
            this.package_name = package_name;
            this.app_name = app_name;
            this.app_icon = app_icon;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getApp_icon() {
            return app_icon;
        }
    }
}
