package zenririo.photoeditor.vampir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.AppController;
import zenririo.photoeditor.vampir.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("zenririo.photoeditor.vampir");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.img_camera, R.id.img_gallery, R.id.img_creation, R.id.img_trendingApp,
                R.id.img_setting, R.id.img_privacy, R.id.img_exit, R.id.privacy}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
