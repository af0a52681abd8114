/*
 * Robolectric tests of FinalActivity, the creations grid and the full-screen viewer. Before each
 * test, FileProvider's cached roots are cleared, external storage is mounted and
 * StaticData.IMAGESAVEBITMAP is set to a red 8x8 bitmap. FinalActivity saves, sets or shares that
 * bitmap. Wall replaces WallpaperManager.setBitmap to record its argument. Media, registered as
 * the "media" provider, answers every call with nothing.
 */
package zenririo.photoeditor.vampir;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.Map;

import zenririo.photoeditor.vampir.activity.*;
import zenririo.photoeditor.vampir.utils.*;

@RunWith(RobolectricTestRunner.class)
public class FinalScreensTest {
    /**
     * The authority expected on every shared content uri.
     */
    static final String AUTH = "zenririo.photoeditor.vampir.provider";
    File folder;
    Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    // Robolectric's one fails on SDK 35
    @Implements(WallpaperManager.class)
    public static class Wall {
        /**
         * The last bitmap passed to setBitmap; static, so it outlives each test.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap b, Rect r, boolean k, int w) { set = b; return 1; }
    }

    // a device's media store that has not indexed the files (Robolectric's throws here)
    public static class Media extends ContentProvider {
        public int delete(Uri u, String s, String[] a) { return 0; }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void clean() throws Exception {
        // new temp folders each test: drop FileProvider's cached roots
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map) f.get(null)).clear();
        // Mounted so the app folder under external storage can be written and listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);
        bmp.eraseColor(0xFFFF0000);
        StaticData.IMAGESAVEBITMAP = bmp;
    }

    /**
     * Clicks the button, accepts the confirm dialog, then runs any posted main-thread work.
     */
    static void confirm(int id, Activity a) {
        a.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Uri shared(Activity a) {
        // The started intent is a chooser; the send intent sits inside EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constant.strShareText, send.getStringExtra(Intent.EXTRA_TEXT));
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    static int cells(Activity c) {
        return ((GridView) c.findViewById(R.id.creation_grid)).getAdapter().getCount();
    }

    @Test
    public void saveShowsInCreations() {
        confirm(R.id.btn_save, Robolectric.buildActivity(FinalActivity.class).setup().get());
        // listFiles()[0] relies on the save having made the folder's only file.
        assertNotNull(BitmapFactory.decodeFile(folder.listFiles()[0].getPath()));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.img_creation).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, cells(Robolectric.buildActivity(CreationActivity.class, i).setup().get()));
    }

    @Test
    @Config(shadows = Wall.class)
    public void setMakesWallpaper() {
        confirm(R.id.btn_setwallpaper, Robolectric.buildActivity(FinalActivity.class).setup().get());
        // assertSame: the very bitmap object reaches the wallpaper manager.
        assertSame(bmp, Wall.set);
    }

    @Test
    public void shareSendsProviderUri() throws Exception {
        FinalActivity a = Robolectric.buildActivity(FinalActivity.class).setup().get();
        a.findViewById(R.id.btn_share).performClick();
        Uri uri = shared(a);
        assertEquals(AUTH, uri.getAuthority());
        // Reading the uri back through the resolver gives the same pixels.
        assertTrue(bmp.sameAs(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri))));

        StaticData.IMAGESAVEBITMAP = null;
        a = Robolectric.buildActivity(FinalActivity.class).setup().get();
        // Without a bitmap, FinalActivity shows the not-found toast as it is created.
        assertEquals(a.getString(R.string.error_img_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerSwipesSharesDeletes() throws Exception {
        // Registered before any activity starts.
        Robolectric.setupContentProvider(Media.class, "media");
        folder.mkdirs();
        for (String n : new String[]{"a.png", "b.png"})
            try (OutputStream out = new FileOutputStream(new File(folder, n))) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        ActivityController<CreationActivity> cc = Robolectric.buildActivity(CreationActivity.class).setup();
        GridView grid = cc.get().findViewById(R.id.creation_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(cc.get()).getNextStartedActivity();
        assertEquals(CreationViewActivity.class.getName(), open.getComponent().getClassName());
        // The viewer opens at item 0 ("1/2"); this is the path of item 1, shown after the swipe.
        String path = open.getStringArrayExtra("filepath")[1];

        CreationViewActivity v = Robolectric.buildActivity(CreationViewActivity.class, open).setup().get();
        TextView count = v.findViewById(R.id.lbl_count);
        assertEquals("1/2", count.getText().toString());
        ((ViewPager) v.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("2/2", count.getText().toString());
        v.findViewById(R.id.btn_sharefullgallery).performClick();
        // Sharing uses a FileProvider uri for the file now shown.
        assertEquals(FileProvider.getUriForFile(v, AUTH, new File(path)), shared(v));

        confirm(R.id.btn_deletefullgallery, v);
        assertEquals("1/1", count.getText().toString());
        // The shown file is gone but one remains, so the viewer stays open.
        assertFalse(new File(path).exists() || v.isFinishing());
        SpUtil.getInstance().putBoolean("delete_image_alert", true);
        // With delete_image_alert true, one click, with no dialog button pressed, deletes the last
        // file and finishes the viewer.
        v.findViewById(R.id.btn_deletefullgallery).performClick();
        assertTrue(v.isFinishing());
        // Pausing and resuming the grid reloads it from the folder, now empty.
        assertEquals(0, cells(cc.pause().resume().get()));
    }
}
