package zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue 4)
public class TrendingAppActivity extends AppCompatActivity {
}
