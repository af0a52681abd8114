/*
 * Shows the finished picture handed over through StaticData.IMAGESAVEBITMAP and offers save,
 * set-as-wallpaper and share actions on it. onCreate binds the views, requests a banner ad only
 * when a network is up, copies the bitmap into a field, writes a PNG share copy at once and builds
 * the ImageSet helper. The click handler then reads those fields. Save and wallpaper each go
 * through a non-cancelable confirmation dialog before handing the bitmap to ImageSet, while share
 * sends the prewritten content URI through a chooser.
 */
package zenririo.photoeditor.vampir.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.standlib.imagetasklib.bitmaputils.Toaster;
import com.standlib.imagetasklib.utils.ImageSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zenririo.photoeditor.vampir.R;
import zenririo.photoeditor.vampir.utils.Constant;
import zenririo.photoeditor.vampir.utils.StaticData;

public class FinalActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgBack, imgFinal;
    LinearLayout btnSave, btnShare, btnSetwallpaper;
    /**
     * Copied from the static holder in onCreate and passed unchanged to both ImageSet tasks.
     */
    Bitmap bitmapFinal;
    /**
     * Same object as this, set in onCreate after the views are bound and used as the context of
     * both confirmation dialogs.
     */
    Activity mContext;
    ImageSet imageSet;
    /**
     * Content URI of the share copy written once in onCreate; it stays null when there was no
     * bitmap or the write failed, and then the share button shows a toast instead.
     */
    Uri bmpUri;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        findMyId();

        // The ad request is skipped entirely when isOnline finds no active connected or connecting
        // network.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Callbacks only log load success or failure; the other events are left empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        mContext = this;

        bitmapFinal = StaticData.IMAGESAVEBITMAP;
        // The share file is written up front, so tapping share needs no disk work; each visit to
        // this screen leaves one more file in the pictures folder.
        bmpUri = writeShareImage(bitmapFinal);
        // Built once with the app folder name and share text and reused by both dialog actions.
        imageSet = new ImageSet(FinalActivity.this, Constant.appFolderName, Constant.strShareText);

        // Tests the static holder itself rather than the field; both refer to the same bitmap at
        // this point.
        if (StaticData.IMAGESAVEBITMAP != null) {
            imgFinal.setImageBitmap(StaticData.IMAGESAVEBITMAP);
        } else {
            Toaster.make(getApplicationContext(), R.string.error_img_not_found);
        }

    }

    private void findMyId() {
        adView = findViewById(R.id.adView);
        imgBack = findViewById(R.id.btn_back);
        imgFinal = findViewById(R.id.imageview_final);
        btnSave = findViewById(R.id.btn_save);
        btnShare = findViewById(R.id.btn_share);
        btnSetwallpaper = findViewById(R.id.btn_setwallpaper);

        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnSetwallpaper.setOnClickListener(this);
        imgFinal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the final image view is registered too but has no case, so taps
        // on it do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                // Save and wallpaper build the same custom dialog layout and differ only in the
                // message, the positive label and the code handed to ImageSet ("1" for save, "3"
                // for wallpaper).
                AlertDialog.Builder saveDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertStyle);
                LayoutInflater inflaterSave = LayoutInflater.from(mContext);
                View dialogLayoutSave = inflaterSave.inflate(R.layout.native_dialoglayout, null);
                TextView txtTitleSave = dialogLayoutSave.findViewById(R.id.txt_titleAlert);
                TextView txtTitleMessageSave = dialogLayoutSave.findViewById(R.id.txt_titleMessage);
                txtTitleSave.setText(R.string.native_confirmationtitle);
                txtTitleMessageSave.setText(R.string.native_savemessage);
                saveDialogBuilder.setView(dialogLayoutSave);
                // Not cancelable, so only the SAVE or CANCEL button closes it.
                saveDialogBuilder.setCancelable(false);
                saveDialogBuilder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageSet.imageSetTask(bitmapFinal, "1");
                        dialog.dismiss();
                    }
                });
                saveDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                saveDialogBuilder.show();
                break;
            case R.id.btn_setwallpaper:
                AlertDialog.Builder wallpaperDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertStyle);
                LayoutInflater inflaterWallpaper = LayoutInflater.from(mContext);
                View dialogLayoutWallpaper = inflaterWallpaper.inflate(R.layout.native_dialoglayout, null);
                TextView txtTitleWallpaper = dialogLayoutWallpaper.findViewById(R.id.txt_titleAlert);
                TextView txtTitleMessageWallpaper = dialogLayoutWallpaper.findViewById(R.id.txt_titleMessage);
                txtTitleWallpaper.setText(R.string.native_confirmationtitle);
                txtTitleMessageWallpaper.setText(R.string.native_wallpapermessage);
                wallpaperDialogBuilder.setView(dialogLayoutWallpaper);
                // Same rule as the save dialog: only SET or CANCEL closes it.
                wallpaperDialogBuilder.setCancelable(false);
                wallpaperDialogBuilder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageSet.imageSetTask(bitmapFinal, "3");
                        dialog.dismiss();
                    }
                });
                wallpaperDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                wallpaperDialogBuilder.show();
                break;
            case R.id.btn_share:
                // bmpUri was fixed in onCreate; null means no bitmap was available or the PNG
                // could not be written.
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    Toast.makeText(this, "Image Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Writes the bitmap to a PNG and returns a content URI for it. Each
     * call creates a new timestamped file in the app's external pictures folder, and returns null
     * for a null bitmap or on an IOException.
     */
    public Uri writeShareImage(Bitmap bmp) {
        Uri bmpUri = null;
        if (bmp == null) {
            return null;
        }
        try {
            // The millisecond timestamp in the name keeps repeated calls from overwriting earlier
            // share files.
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            bmpUri = FileProvider.getUriForFile(this, "zenririo.photoeditor.vampir.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
