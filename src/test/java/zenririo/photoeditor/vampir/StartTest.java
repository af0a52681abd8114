/*
 * Builds MainActivity from the package manager's launch intent and waits up to ten seconds for the
 * promoted-app grid to fill. It then asserts that the eight home controls are visible and prints
 * the visible view tree of the content, and of any dialog that is showing. The stub server runs
 * once for the class; the check on the application class confirms the manifest's application is
 * the one in use.
 */
package zenririo.photoeditor.vampir;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.AppController;
import zenririo.photoeditor.vampir.activity.MainActivity;

/** The app's start: the launcher of the manifest in its application, printing what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() throws Exception {
        StubServer.stop();
    }

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("zenririo.photoeditor.vampir");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // Unlike a failing wait, this loop just stops at the deadline, so an empty grid still lets
        // the visibility checks and printing go ahead.
        for (long end = System.currentTimeMillis() + 10000; grid.getCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
        }
        for (int id : new int[]{R.id.img_camera, R.id.img_gallery, R.id.img_creation, R.id.img_trendingApp,
                R.id.img_setting, R.id.img_privacy, R.id.img_exit, R.id.privacy}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        System.out.println("Home screen:");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog on top:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // Returning here also skips every child of a hidden view, since recursion comes later.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView covers buttons and edit fields too; any other view is printed by its content
        // description, and a null or empty word prints nothing for that view.
        CharSequence word = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (word != null && word.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + word);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the printed list is flat, not nested.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
