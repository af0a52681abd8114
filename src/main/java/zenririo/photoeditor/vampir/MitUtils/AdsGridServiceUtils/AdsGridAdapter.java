/*
 * Binds each promoted-app entry to a grid cell. A new cell is inflated from the layout given at
 * construction only when no recycled view is passed in. The icon URL is then loaded into
 * img_adsicon with Glide, and txt_adsname gets the app name. The list it shows is the one the
 * caller hands in, here a MitGridAds list.
 */
package zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zenririo.photoeditor.vampir.R;

/**
 * A grid cell per promoted app: its icon and its name.
 */
public class AdsGridAdapter extends ArrayAdapter<MitGridAds.AdsData> {
    /**
     * Layout inflated for new cells; it has to contain img_adsicon and txt_adsname, since getView
     * looks both up by id.
     */
    private final int resource;

    public AdsGridAdapter(Context context, int resource, List<MitGridAds.AdsData> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is, and both children are set again for every position,
        // so nothing from the previous item remains.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        MitGridAds.AdsData data = getItem(position);
        Glide.with(getContext()).load(data.getApp_icon()).into((ImageView) view.findViewById(R.id.img_adsicon));
        ((TextView) view.findViewById(R.id.txt_adsname)).setText(data.getApp_name());
        return view;
    }
}
