package zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

// SKELETON: to be written (issue 4)
public class AdsGridAdapter extends ArrayAdapter<MitGridAds.AdsData> {
    public AdsGridAdapter(Context context, int resource, List<MitGridAds.AdsData> list) { super(context, resource, list); }
}
