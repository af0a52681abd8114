/*
 * Shows the promoted apps in trending_gridview. onCreate starts a MitGridAds request, and when the
 * request calls back through OnMitAdsLoad, the adapter and the tap handler are set on the grid. A
 * tap takes the package name at the tapped position from the same list the adapter shows and opens
 * its store page through PlayStoreGo.
 */
package zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import zenririo.photoeditor.vampir.MitUtils.PlayStoreGo;
import zenririo.photoeditor.vampir.R;

/**
 * The promoted apps in a grid; a tap opens the store page of that app.
 */
public class TrendingAppActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad {
    MitGridAds mitGridAds;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);
        gridView = findViewById(R.id.trending_gridview);
        mitGridAds = new MitGridAds(this);
    }

    @Override
    public void onMitGridLoading() {
        gridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, mitGridAds.arrMainPageAdData));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrMainPageAdData directly because that list backs the
                // adapter.
                PlayStoreGo.onClickToGoPlayStore(TrendingAppActivity.this, mitGridAds.arrMainPageAdData.get(position).getPackage_name());
            }
        });
    }
}
