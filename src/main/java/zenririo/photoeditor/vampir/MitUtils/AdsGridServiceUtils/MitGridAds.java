package zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils;

import android.app.Activity;

import java.util.ArrayList;

// SKELETON: to be written (issue 4)
public class MitGridAds {
    public ArrayList<AdsData> arrMainPageAdData = new ArrayList<>();
    public ArrayList<AdsData> arrExitAppAdData = new ArrayList<>();
    public MitGridAds(Activity activity) { }
    public interface OnMitAdsLoad { void onMitGridLoading(); }
    public static class AdsData { public String getPackage_name() { return null; } }
}
