/*
 * Shows a full-screen, swipeable gallery of saved images, starting at the page passed in the
 * launching intent, and lets the user share or delete the page on screen. onCreate reads the
 * intent extras and lists the app folder into the static listFile array, which sizes the pager;
 * each page fragment gets the static filepath array and loads its own entry. Both arrays are
 * indexed by pager position, so removing a page must rebuild both together, as the adapter's
 * removeView does. Deleting removes the MediaStore row and then the file, drops the page and
 * refreshes the "n/total" counter, or closes the screen once nothing is left.
 */
package zenririo.photoeditor.vampir.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zenririo.photoeditor.vampir.R;
import zenririo.photoeditor.vampir.utils.Constant;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this activity; it holds the start page from the
     * intent and indexes listFile when choosing the initial file.
     */
    private static int pagerPosition;
    ViewPager viewPager;
    ViewPagerAdapter pagerAdapter;
    int mCurrentPage;
    String STATE_PAGE_NO = "pageno";
    ImageView btnBackFG, btnShareFG, btnDeleteFG;
    TextView txtCount;
    /**
     * Static and shared with the adapter: its length is the page count and the counter's total,
     * and share and delete pick entries by pager position.
     */
    static File[] listFile;
    /**
     * Paths handed to each page fragment, kept in the same order and length as listFile by
     * removeView.
     */
    static String[] filepath;
    private Toast toast;
    File file;
    String[] FilePathStrings;
    String[] FileNameStrings;
    /**
     * Read from the "size" extra; getCount uses listFile.length instead.
     */
    int pagerSize = 0;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creationview);
        // Binds the views and click listeners first, because the ad and pager code below uses
        // adView and viewPager.
        init();

        // An ad is requested only when a network is connected or connecting; the listener below is
        // attached either way and only logs.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                Log.e("TAG", "onAdLoaded: loaded");
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is dereferenced directly, so the launching intent must carry extras with
            // "position"; "filepath" should line up with the folder listing below.
            pagerPosition = intent.getExtras().getInt(
                    "position");
            filepath = intent
                    .getStringArrayExtra("filepath");
            pagerSize = intent.getIntExtra("size", 0);
        }
        try {
            // get directory image file list
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The image folder is Constant.appFolderName under external storage; when storage
                // is not mounted, file keeps its previous value.
                this.file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Constant.appFolderName);
            } else {
                Toast.makeText(this, "No SDCARD Found!",
                        Toast.LENGTH_LONG).show();
            }
            // Creates the folder when missing, so listing works on first use; any exception in
            // this block is printed and creation continues.
            boolean dirReady = file.exists() || file.mkdirs();
            if (dirReady && file.isDirectory()) {
                listFile = file.listFiles();
                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];
                // pagerPosition must lie within the listing, or the exception is caught here and
                // file stays pointing at the folder.
                file = listFile[pagerPosition].getAbsoluteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // The adapter must be set before setCurrentItem, since the pager clamps the item to
            // the adapter's count.
            viewPager.setCurrentItem(pagerPosition);
            setViewPagerIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
            @Override
            public void onPageScrolled(int pageno, float posOffset, int posOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                try {
                    if (listFile.length > 0) {
                        // Refreshes the counter on every swipe; the length check skips it when the
                        // list is empty.
                        setViewPagerIndex();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Check the internet connection.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void init() {
        adView = findViewById(R.id.adView);
        viewPager = findViewById(R.id.viewpager);
        txtCount = findViewById(R.id.lbl_count);
        btnBackFG = findViewById(R.id.img_backfullgallery);
        btnShareFG = findViewById(R.id.btn_sharefullgallery);
        btnDeleteFG = findViewById(R.id.btn_deletefullgallery);
        btnBackFG.setOnClickListener(this);
        btnShareFG.setOnClickListener(this);
        btnDeleteFG.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            int page = viewPager.getCurrentItem();
            outState.putInt(STATE_PAGE_NO, page);
        }
        // The page number is saved under "pageno" before the superclass stores its own state.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(STATE_PAGE_NO, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_deletefullgallery:
                // When the "delete_image_alert" preference is true, the image is deleted at once;
                // otherwise the user must confirm in a dialog that back or outside taps cannot
                // dismiss.
                if (CreationActivity.getBooleanPref(getApplicationContext(), "delete_image_alert", false)) {
                    deleteImage();
                } else {
                    AlertDialog.Builder alertBuilderN = new AlertDialog.Builder(CreationViewActivity.this, R.style.AlertNativeStyle);
                    LayoutInflater inflater = LayoutInflater.from(CreationViewActivity.this);
                    final View alertLayout = inflater.inflate(R.layout.native_dialoglayout, null);
                    TextView txtTitle = alertLayout.findViewById(R.id.txt_titleAlert);
                    TextView txtMessage = alertLayout.findViewById(R.id.txt_titleMessage);
                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtMessage.setText(R.string.native_deletemessage);
                    // One LayoutParams object is shared by title and message, giving both a 35 px
                    // left indent and 2 px top and bottom margins.
                    LinearLayout.LayoutParams llData = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llData.leftMargin = 35;
                    llData.topMargin = 2;
                    llData.bottomMargin = 2;
                    txtTitle.setLayoutParams(llData);
                    txtMessage.setLayoutParams(llData);
                    alertBuilderN.setView(alertLayout);
                    alertBuilderN.setCancelable(false);
                    alertBuilderN.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // deleteImage catches its own exceptions; this catch is a second
                                // guard so the dialog is still dismissed.
                                deleteImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    alertBuilderN.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertBuilderN.show();
                }
                break;
            case R.id.img_backfullgallery:
                finish();
                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
        }
    }
    /**
     * Shares the page on screen through a content URI from the app's FileProvider authority; if
     * the file is gone, it shows an error and closes the screen.
     */
    private void shareImage() {
        try {
            int position = viewPager.getCurrentItem();
            File fileNew = listFile[position].getAbsoluteFile();
            if (fileNew.exists()) {
                Uri imageFileUri = FileProvider.getUriForFile(CreationViewActivity.this, "zenririo.photoeditor.vampir.provider", fileNew);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                // The share text from Constant goes with the image stream, and the chooser lets
                // the user pick the target app.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
                try {
                    startActivity(Intent.createChooser(sharingIntent, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the MediaStore row whose DATA column equals the file's path, so galleries stop
     * listing the image before or after the file itself is deleted.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        try {
            String canonicalPath = file.getCanonicalPath();
            Uri uri = MediaStore.Files.getContentUri("external");
            int result = contentResolver.delete(uri,MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            // No row matched the canonical path, so the raw absolute path is tried; for example, a
            // path through a symbolic link resolves to a different canonical path than the one
            // stored. If both strings are equal, the second query would match nothing new and is
            // skipped.
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            // getCanonicalPath can throw IOException; it is printed, and no row is deleted.
            e.printStackTrace();
        }
    }

    /**
     * Deletes the page on screen: MediaStore row first, then the file, then the pager entry, then
     * the counter or the activity.
     */
    private void deleteImage() {
        try {
            int position = viewPager.getCurrentItem();
            File fileNew = listFile[position].getAbsoluteFile();
            if (fileNew.exists()) {
                deleteFileFromMediaStore(getContentResolver(), fileNew);
                // The result of delete() is not checked; the page is removed from the pager either
                // way.
                fileNew.delete();
                int currentIndex = viewPager.getCurrentItem();
                pagerAdapter.removeView(currentIndex);
                // Cancelling the previous toast stops quick repeated deletes from queuing a stack
                // of messages.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(getApplicationContext(), "Delete photo successfully", Toast.LENGTH_SHORT);
                toast.show();
                // After removal the counter is refreshed; with 3 pages and the last one deleted,
                // the pager shows the new last page and reads "2/2". When the count reaches 0 the
                // screen closes.
                if (pagerAdapter.getCount() != 0) {
                    setViewPagerIndex();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the 1-based current page over the list size; current item 0 of 5 files reads "1/5".
     */
    private void setViewPagerIndex() {
        int max = listFile.length;
        int index = viewPager.getCurrentItem() + 1;
        txtCount.setText(index + "/" + max);
    }

    @Override
    public void onBackPressed() {
        // Closes directly instead of using the default back handling.
        finish();
    }

    /**
     * Builds one Fragment_comman per position from the shared static arrays; it holds no list of
     * its own.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // The page count comes from listFile, while pages are built from filepath, so both
            // arrays must keep equal length.
            return listFile.length;
        }
        @Override
        public Fragment getItem(int position) {
            return Fragment_comman.newInstance(position, filepath);
        }
        /**
         * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages after a
         * removed index reload with the shifted paths instead of the old fragments staying.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        /**
         * Drops index currentIndex from both listFile and filepath in one pass, so they stay
         * aligned. For example, with 5 entries and index 2 removed, the new arrays hold 4 entries
         * and the former entry 3 moves to index 2.
         */
        public void removeView(final int currentIndex) {
            try {
                // Rebuild the file and path arrays without the removed page
                List<File> fileList = new ArrayList<>();
                List<String> stringList = new ArrayList<String>();
                for (int i = 0; i < listFile.length; i++)
                    if (currentIndex != i) {
                        fileList.add(listFile[i]);
                        stringList.add(filepath[i]);
                    }
                listFile = fileList.toArray(new File[fileList.size()]);
                filepath = stringList.toArray(new String[stringList.size()]);
                // Calling this after both arrays are swapped lets getCount and getItem see the
                // shortened data during the rebuild.
                this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One pager page: it receives its index and the whole path array as arguments and loads
     * filepath[index] into its image view.
     */
    public static class Fragment_comman extends Fragment {
        public static final String ARG_PAGE = "ARG_PAGE";
        public static final String FILE_PATH = "FILE_PATH";
        private int mPage;
        ImageView imgPreview;
        String[] filepath;

        /**
         * Passing the values through setArguments keeps them when the system recreates the
         * fragment from saved state.
         */
        public static Fragment_comman newInstance(int page, String[] filepath) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            args.putStringArray(FILE_PATH, filepath);
            Fragment_comman fragment = new Fragment_comman();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads arguments in onCreate, so mPage and filepath are set before onCreateView uses
            // them.
            mPage = getArguments().getInt(ARG_PAGE);
            filepath = getArguments().getStringArray(FILE_PATH);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.creationview_fragment, container, false);
            ImageView imgRow = view.findViewById(R.id.imgRow);
            imgPreview = view.findViewById(R.id.imgPreview);
            try {
                // With no path array nothing is loaded; an index past the array's end throws and
                // is caught below, leaving the page blank.
                if (filepath != null) {
                    Glide.with(getActivity())
                            .load(filepath[mPage])
                            .crossFade()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide run its default error handling
                                    // for the target.
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Once the image is ready, the preview view is cleared;
                                    // returning false lets Glide still put the image into imgRow.
                                    imgPreview.setImageBitmap(null);
                                    return false;
                                }
                            })
                            .into(imgRow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
