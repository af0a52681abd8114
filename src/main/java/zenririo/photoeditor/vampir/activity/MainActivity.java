/*
 * Home screen that starts the pick, crop and edit flow, hosts promotional app grids, an exit
 * dialog and an update prompt. Camera and gallery buttons first request runtime permissions;
 * onPermissionsGranted then opens the camera, writing into a fresh MediaStore entry, or the image
 * picker. onActivityResult sends either image to a square crop screen, and the cropped file is
 * compressed and passed to EditActivity as a path. onCreate also posts a version check whose
 * answer may show the update dialog, delayed by a remind-later time kept in SpUtil.
 */
package zenririo.photoeditor.vampir.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.AppController;
import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.MitGridAds;
import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.UnderlineTextView;
import zenririo.photoeditor.vampir.MitUtils.LoadMakSekure;
import zenririo.photoeditor.vampir.MitUtils.PlayStoreGo;
import zenririo.photoeditor.vampir.R;
import zenririo.photoeditor.vampir.crop.CropImage;
import zenririo.photoeditor.vampir.crop.CropImageView;
import zenririo.photoeditor.vampir.utils.BitmapImageCompression;
import zenririo.photoeditor.vampir.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener, MitGridAds.OnMitAdsLoad {

    /**
     * Request code of the camera capture; onActivityResult tells the camera and picker results
     * apart by these two codes.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    /**
     * Days to wait after a remind-later choice before the update dialog returns; 7 days is
     * 604,800,000 ms, which still fits the int product used in the check.
     */
    private static final int DAYS_UNTIL_PROMPT = 7;
    private static AlertDialog alertDialog;
    /**
     * Time of the first remind-later tap in this process; being static, it is recorded once while
     * the process lives and is not read back from SpUtil in this class.
     */
    private static long date_firstLaunch;
    ImageView imgCamera, imgGallery, imgCreation, imgTrandingApp, imgSetting, imgPrivacy, imgExit;
    GridView adsGridView;
    LinearLayout layoutAdstext;
    UnderlineTextView privacyPolicy;
    Activity mContext;
    /**
     * Target URI of the camera capture, saved across recreation so the photo can still be cropped
     * when the result arrives.
     */
    private Uri imageUri;
    /**
     * Holds the main-page and exit-app ad lists read by onMitGridLoading and the exit dialog.
     */
    MitGridAds mitGridAds;
    boolean isUpdateAvailableApp;
    Boolean isRemindMeLater;
    /**
     * Base address from LoadMakSekure; the version check appends its endpoint name to it.
     */
    private String APP_URL = "";
    private LoadMakSekure loadMakSekure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        findId();

        mContext = this;
        mitGridAds = new MitGridAds(mContext);

        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.MitAdsService();

        // Runs after APP_URL is assigned, since the request URL is built from it.
        getUpdateAvailable();

        privacyPolicy = findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(mContext);
            }
        });
    }

    private void findId() {
        layoutAdstext = findViewById(R.id.layout_adstext);
        imgCamera = findViewById(R.id.img_camera);
        imgGallery = findViewById(R.id.img_gallery);
        imgCreation = findViewById(R.id.img_creation);
        adsGridView = findViewById(R.id.ads_gridview);
        imgTrandingApp = findViewById(R.id.img_trendingApp);
        imgSetting = findViewById(R.id.img_setting);
        imgPrivacy = findViewById(R.id.img_privacy);
        imgExit = findViewById(R.id.img_exit);

        imgCamera.setOnClickListener(this);
        imgGallery.setOnClickListener(this);
        imgCreation.setOnClickListener(this);
        imgTrandingApp.setOnClickListener(this);
        imgPrivacy.setOnClickListener(this);
        imgExit.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_camera:
                startCameraCheck();
                break;
            case R.id.img_gallery:
                startGalleryCheck();
                break;
            case R.id.img_creation:
                startActivity(new Intent(getApplicationContext(), CreationActivity.class));
                break;
            case R.id.img_trendingApp:
                startActivity(new Intent(getApplicationContext(), TrendingAppActivity.class));
                break;
            case R.id.img_setting:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.img_privacy:
                // The privacy page opens in a browser only when ConnectivityReceiver reports a
                // connection; otherwise a toast explains why.
                if (ConnectivityReceiver.isConnected()) {
                    String url = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_exit:
                showOnBackAdsDialog();
                break;
        }
    }

    /**
     * Codes match those sent by startCameraCheck (100) and startGalleryCheck (200); any other code
     * is ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case 100:
                startCamera();
                break;
            case 200:
                startGallery();
                break;
        }
    }

    /**
     * Nothing happens on denial, so the camera or picker simply does not open.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void startCameraCheck() {
        // The camera flow asks for camera plus external write access; the picker asks only for
        // external read access.
        requestAppPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    private void startGalleryCheck() {
        requestAppPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    /**
     * Any failure while creating the output entry or launching the camera is only logged.
     */
    private void startCamera() {
        try {
            if (isDeviceSupportCamera()) {
                // A new MediaStore entry is created first so the camera app writes the full-size
                // photo to that URI, and the stored uri, not the result intent, is used
                // afterwards.
                imageUri = getOutputMediaFile();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Toast.makeText(this, "Sorry! Your device doesn't support Camera,\n Choose image from Gallery.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an image entry titled "Image" into the external images collection and returns the
     * content URI from ContentResolver.insert.
     */
    private Uri getOutputMediaFile() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Image");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Camera Image");

        return getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean isDeviceSupportCamera() {
        // FEATURE_CAMERA_ANY reports a camera facing either way.
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        } else {
            return false;
        }
    }

    private void startGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this screen; the photo's uri is read back in onCreate.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera result is read from the stored imageUri rather than from data, because the
        // photo was written to EXTRA_OUTPUT.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                passCropImageUri(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The picker result carries the chosen image URI in data; if data is null the call throws
        // and the catch only logs it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GALLERY) {
            try {
                passCropImageUri(data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // result of the crop screen
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Only RESULT_OK goes on to compression; result code 204 shows the same error toast as
            // a failed conversion, and any other code, such as a cancel, is silent.
            if (resultCode == RESULT_OK) {
                try {
                    sendFinalCropUri(result.getUri());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == 204) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void sendFinalCropUri(Uri uri) {
        // The crop result is handled as a file path through uri.getPath(). A null path back from
        // compression throws at toString() and is caught by the caller, which tells the user.
        String filePath = BitmapImageCompression.compressImage(getApplicationContext(), uri.getPath());
        // EditActivity receives the compressed file path under the FINAL_URI key.
        Intent intent = new Intent(getApplicationContext(), EditActivity.class);
        intent.putExtra("FINAL_URI", filePath.toString());
        startActivity(intent);

    }

    private void passCropImageUri(Uri uri) {
        // Opens the crop screen with guidelines on, multi-touch off, counter-rotation allowed and
        // the ratio fixed at 1:1; its result returns to onActivityResult with request code 203.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true)
                .setAllowCounterRotation(true).start(this);

    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it opens the exit dialog, where only the Yes
        // button finishes.
        showOnBackAdsDialog();
    }

    public void showOnBackAdsDialog() {
        // A new dialog is built on every call; it ignores back presses and outside touches, so one
        // of its two buttons must close it.
        final Dialog adsDialog = new Dialog(mContext);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_onbackdialog, null);

        ImageView btnNo = view.findViewById(R.id.btn_no_backadsdialog);
        ImageView btnYes = view.findViewById(R.id.btn_yes_backadsdialog);
        final LinearLayout layoutAdsText = view.findViewById(R.id.layout_bdadstext);
        GridView backAdsGridView = view.findViewById(R.id.ads_gridview);

        UnderlineTextView privacyPolicy = view.findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(mContext);
            }
        });

        adsDialog.setContentView(view);
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();
        // After show, the window attributes are copied, set to full width and content height, and
        // applied back.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // The exit-app grid and its header are made visible only when online and the exit list
        // already holds entries; otherwise they keep the layout's visibility.
        if (ConnectivityReceiver.isConnected()) {
            if (mitGridAds.arrExitAppAdData.size() != 0) {
                backAdsGridView.setVisibility(View.VISIBLE);
                layoutAdsText.setVisibility(View.VISIBLE);
                backAdsGridView.setAdapter(new AdsGridAdapter(mContext, R.layout.ads_griditem, mitGridAds.arrExitAppAdData));
                backAdsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping an entry opens the store listing for that entry's package, with
                        // this app's package name as referrer.
                        String package_name = mitGridAds.arrExitAppAdData.get(position).getPackage_name();
                        String url = "market://details?id=" + package_name + "&&referrer=zenririo.photoeditor.vampir";
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    }
                });
            }
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
                mContext.finish();
            }
        });

    }

    /**
     * Callback from MitGridAds; the main grid and its header are shown only when the main-page
     * list has entries, and a tap opens that package's store listing the same way as the exit
     * grid.
     */
    @Override
    public void onMitGridLoading() {
        if (mitGridAds.arrMainPageAdData.size() != 0) {
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, mitGridAds.arrMainPageAdData);
            adsGridView.setAdapter(adsGridAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String package_name = mitGridAds.arrMainPageAdData.get(position).getPackage_name();
                    String url = "market://details?id=" + package_name + "&&referrer=zenririo.photoeditor.vampir";
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            });
        }
    }

    /**
     * Static, so the activity is passed in explicitly; the built dialog is kept in the static
     * alertDialog field and, being cancelable, also closes on back or an outside tap.
     */
    public static void showUpdateDialog(final Activity mContext) {
        alertDialog = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle)
                .setTitle("New update available!")
                .setMessage("New Update Availble to download. \nPlease Update This app to enjoy latest features.We have removed some minor bugs for you. \nThanks you.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing Update clears the remind-later flag, so a later check answering
                        // true prompts at once; the stored first-launch time is left in place.
                        SpUtil.getInstance().putBoolean("is_remind_me_later", false);

                        PlayStoreGo.onClickToGoPlayStore(mContext, mContext.getPackageName());

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only the first remind-later tap in a process stores the time and sets
                        // the flag; later taps just close the dialog, keeping the original start
                        // of the wait.
                        if (date_firstLaunch == 0) {
                            date_firstLaunch = System.currentTimeMillis();
                            SpUtil.getInstance().putLong("date_first_launch", date_firstLaunch);
                            SpUtil.getInstance().putBoolean("is_remind_me_later", true);
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    public void getUpdateAvailable() {
        try {
            // POSTs form fields to APP_URL plus check_version_code; a package lookup failure or a
            // bad URL is caught by the outer catch.
            String url = APP_URL + "check_version_code";
            final int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("TAG", "onResponse: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The JSON reply must hold a boolean named flag; a missing or
                                // mistyped key throws JSONException and no dialog is shown.
                                isUpdateAvailableApp = jsonObject.getBoolean("flag");

                                isRemindMeLater = SpUtil.getInstance().getBoolean("is_remind_me_later");
                                // Defaults to 0 when no remind-later time was ever stored.
                                final Long date_first_launch = SpUtil.getInstance().getLong("date_first_launch", 0);

                                Log.e("TAG", "onCreate: " + isUpdateAvailableApp);
                                // A screen left before the answer shows no dialog.
                                if (isUpdateAvailableApp && !isFinishing() && !isDestroyed()) {
                                    if (isRemindMeLater) {
                                        // With remind-later set, the dialog waits 7 days from the
                                        // stored time: a time stored at 1,000,000 ms makes it
                                        // reappear once the clock reaches 605,800,000 ms.
                                        if (System.currentTimeMillis() >= date_first_launch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                                            showUpdateDialog(mContext);
                                        }
                                    } else
                                        showUpdateDialog(mContext);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors are only logged, and no dialog appears.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("package_name", mContext.getPackageName());
                    // The server receives the version code of the installed build.
                    params.put("version_code", String.valueOf(versionCode));

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Declares the body as form-encoded, matching the package_name and
                    // version_code fields built in getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
