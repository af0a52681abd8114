/*
 * Drives the home screen under Robolectric against the local stub server, which is started once
 * for the class, and checks the update dialog, the promoted-app grid, the exit dialog, the privacy
 * link, the trending screen and how the settings switch affects delete confirmation. A listener
 * added before each test counts finished requests on the app's request queue. awaitRequests turns
 * that count into a blocking wait. home() builds a fresh MainActivity, waits for two requests and
 * returns the latest dialog. started() reads the next intent launched by that activity.
 */
package zenririo.photoeditor.vampir;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.*;
import zenririo.photoeditor.vampir.activity.*;
import zenririo.photoeditor.vampir.utils.Constant;
import zenririo.photoeditor.vampir.utils.SpUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String STORE = "market://details?id=";
    /**
     * Incremented by the request-finished listener and reset to zero by awaitRequests, so each
     * wait counts only requests finished since the previous wait.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private MainActivity home;

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() throws Exception {
        StubServer.stop();
    }

    @Before
    public void countRequests() {
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> finished.incrementAndGet());
    }

    private void awaitRequests(int n) throws Exception {
        // The deadline is fixed at ten seconds from entry, and the assert runs before each idle,
        // so a stalled request fails the test instead of hanging it; the short sleep gives network
        // threads time to deliver.
        for (long end = System.currentTimeMillis() + 10000; finished.get() < n; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
        // Any requests finished beyond n are dropped from the count here as well.
        finished.set(0);
    }

    private Dialog home() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRequests(2);
        // Returns null if no dialog was ever shown; it may also be a dialog from an earlier home()
        // call, which is what the assertSame check below relies on.
        return ShadowDialog.getLatestDialog();
    }

    private void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void updateDialogRemindLaterAndUpdate() throws Exception {
        // While the queue is stopped, the home screen's requests wait; the activity finishes
        // first, so when the queue restarts their answers arrive with no screen left, and no
        // dialog may appear.
        AppController.getInstance().getRequestQueue().stop(); // the answer comes after the screen is left
        Robolectric.buildActivity(MainActivity.class).setup().get().finish();
        AppController.getInstance().getRequestQueue().start();
        awaitRequests(2);
        assertNull(ShadowDialog.getLatestDialog());
        Dialog update = home();
        click(update, Dialog.BUTTON_NEGATIVE);
        // The negative button stores the remind-me-later flag.
        assertTrue(SpUtil.getInstance().getBoolean("is_remind_me_later"));
        // The same dialog object means the second home screen showed no new update dialog.
        assertSame(update, home());
        // Moving the first launch back eight days (8 * 24 * 3600 * 1000 ms) makes the update
        // dialog show again, and its positive button opens the store page for the app's own
        // package.
        SpUtil.getInstance().putLong("date_first_launch", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        click(home(), Dialog.BUTTON_POSITIVE);
        assertEquals(STORE + "zenririo.photoeditor.vampir", started().getDataString());
    }

    @Test
    public void equalVersionAndNoPromotedAppsShowNothing() throws Exception {
        // The installed versionCode and the served version_code are both 2, and the served list
        // holds only this package, so there is neither an update dialog nor a promoted app to
        // show.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("zenririo.photoeditor.vampir").versionCode = 2;
        StubServer.start(Files.write(Files.createTempFile("apps", ".json"),
                "[{\"package_name\": \"zenririo.photoeditor.vampir\", \"version_code\": 2}]".getBytes()).toString());
        try {
            assertNull(home());
            assertEquals(View.GONE, home.findViewById(R.id.ads_gridview).getVisibility());
        } finally {
            // Restarts the server with its default data so later tests see the usual apps; start
            // stops the special process first.
            StubServer.start();
        }
    }

    @Test
    public void homeGridAndExitDialog() throws Exception {
        home();
        GridView grid = home.findViewById(R.id.ads_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Item 1 is the collage app, and its store link carries this package as the referrer.
        grid.performItemClick(null, 1, 1);
        assertEquals(STORE + "com.example.collage&&referrer=zenririo.photoeditor.vampir", started().getDataString());
        home.findViewById(R.id.img_exit).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(3, ((GridView) exit.findViewById(R.id.ads_gridview)).getAdapter().getCount());
        exit.findViewById(R.id.btn_no_backadsdialog).performClick();
        // "No" only closes the exit dialog and leaves the home screen running.
        assertFalse(exit.isShowing() || home.isFinishing());
        home.onBackPressed();
        // A back press builds a new exit dialog rather than reshowing the dismissed one.
        assertNotSame(exit, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyOnlineAndOffline() throws Exception {
        home();
        home.findViewById(R.id.img_privacy).performClick();
        assertEquals("http://127.0.0.1:8765/privacy", started().getDataString());
        // With no active network, the privacy button shows a toast instead of starting an intent,
        // and the exit dialog hides its app grid.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.img_privacy).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        home.findViewById(R.id.img_exit).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void trendingListsServerApps() throws Exception {
        home();
        home.findViewById(R.id.img_trendingApp).performClick();
        // Builds the trending screen from the intent home started; that screen sends one request
        // of its own.
        Activity trending = Robolectric.buildActivity(TrendingAppActivity.class, started()).setup().get();
        awaitRequests(1);
        GridView grid = trending.findViewById(R.id.trending_gridview);
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("Sticker Pack", ((TextView) cell.findViewById(R.id.txt_adsname)).getText().toString());
        grid.performItemClick(cell, 2, 2);
        assertEquals(STORE + "com.example.stickers", shadowOf(trending).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsSwitchDecidesWhetherDeleteAsks() throws Exception {
        home();
        home.findViewById(R.id.img_setting).performClick();
        SwitchCompat deleteAlert = Robolectric.buildActivity(SettingsActivity.class, started()).setup().get()
                .findViewById(R.id.switch_delete_alert);
        // The delete-alert switch starts unchecked.
        assertFalse(deleteAlert.isChecked());
        // Mounted storage lets the test create a picture inside the app folder for the viewer to
        // delete.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName + "/p.png");
        picture.getParentFile().mkdirs();
        picture.createNewFile();
        Intent view = new Intent().putExtra("position", 0).putExtra("size", 1)
                .putExtra("filepath", new String[]{picture.getPath()});
        // On the first pass the switch is off and delete must open a new dialog. The click at the
        // end turns the switch on, so on the second pass no new dialog may appear.
        for (boolean on : new boolean[]{false, true}) {
            Dialog before = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(CreationViewActivity.class, view).setup().get()
                    .findViewById(R.id.btn_deletefullgallery).performClick();
            assertEquals("asks", !on, before != ShadowDialog.getLatestDialog());
            deleteAlert.performClick();
        }
    }
}
