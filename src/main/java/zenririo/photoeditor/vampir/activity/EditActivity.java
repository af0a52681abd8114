/*
 * Displays a photo from a URI passed in the launching intent, then lets the user apply filters
 * from a horizontal list and add sticker images and styled text as child views of one edit frame,
 * which is finally flattened into a bitmap for the next screen. onCreate shows a first decode at
 * once, and LoadImageTask decodes again in the background, stores the result as the unfiltered
 * filter source and builds the filter adapter. Stickers and text come back from other screens
 * through onActivityResult and are added to the frame. The flags chkaddText, isSmileyAdded and
 * isMovieFxAdded decide whether isCheckDisableSelected hides the on-screen controls of the added
 * views.
 */
package zenririo.photoeditor.vampir.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.LibUtility;
import com.lyrebirdstudio.lyrebirdlibrary.MyRecyclerViewAdapter;

import zenririo.photoeditor.vampir.R;
import zenririo.photoeditor.vampir.StickUtils.MovieFxTView;
import zenririo.photoeditor.vampir.StickUtils.StickerIView;
import zenririo.photoeditor.vampir.StickUtils.StickerImageView;
import zenririo.photoeditor.vampir.StickUtils.StickerTView;
import zenririo.photoeditor.vampir.StickUtils.StickerTextView;
import zenririo.photoeditor.vampir.crop.CropImage;
import zenririo.photoeditor.vampir.crop.CropImageView;
import zenririo.photoeditor.vampir.utils.BitmapImageCompression;
import zenririo.photoeditor.vampir.utils.Constant;
import zenririo.photoeditor.vampir.utils.NewTouchImageView;
import zenririo.photoeditor.vampir.utils.StaticBitmapUtils;
import zenririo.photoeditor.vampir.utils.StaticData;

/**
 * One onClick method serves all six buttons registered in findMyId and chooses its branch by view
 * id.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Assigned right after findMyId in onCreate, and used as the context for the confirmation
     * dialog.
     */
    Activity mContext;
    LinearLayout btnSmiley, btnText, btnFilter;
    ImageView btnFit, btnBack, btnDone;
    FrameLayout relativeEdit;
    NewTouchImageView imageViewMain;

    /**
     * Set once on the main thread in onCreate and again by LoadImageTask in the background, where
     * the second decode replaces the first.
     */
    Bitmap firstBitmap;

    Uri firstUri;
    /**
     * Written by sendFinalCropUri after a crop result arrives.
     */
    Bitmap intializeBmp;
    RecyclerView recyclerviewFilter;
    /**
     * Updated by the adapter's selected-index listener each time a filter thumbnail is chosen.
     */
    int selectedFilterIndex;

    // filterAdapter
    MyRecyclerViewAdapter filterAdapter;

    /**
     * Unfiltered source bitmap that every filter pass starts from; it is set in LoadImageTask.
     */
    Bitmap bitmapSelectedSourceEffect;
    /**
     * Mutable ARGB_8888 copy of the source that receives the chosen filter and is shown in
     * imageViewMain.
     */
    Bitmap filterSelectedSourceEffect;

    StickerImageView stickerImageView;

    StickerTextView stickerTextView;
    /**
     * These flags are set true when a sticker or text is added and are never reset here, so once
     * any is true every later isCheckDisableSelected call hides controls.
     */
    boolean isSmileyAdded = false;
    boolean isMovieFxAdded = false;
    boolean chkaddText = false;
    AdView adView;
    /**
     * Each counter is used and then incremented, so the first sticker gets id 0, the next 1, and
     * text views count separately from 0.
     */
    int countStickerID = 0;
    int countTextID = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        findMyId();
        mContext = EditActivity.this;
        setScreensize();

        // An ad is requested only when a network is connected or connecting, but the listener
        // below is attached either way.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");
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
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.

            }
        });


        // The launching intent is expected to carry the image location as the string extra
        // FINAL_URI.
        Intent intent = getIntent();
        if (intent != null) {
            String uri = intent.getExtras().getString("FINAL_URI");
            Log.e("===", "====" + uri);
            firstUri = Uri.parse(uri);
            // This synchronous decode shows the image immediately while the background task
            // prepares the filter source.
            firstBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(firstUri);
            imageViewMain.setImageBitmap(firstBitmap);
            // decode the image in the background and then build the filter list
            new LoadImageTask(firstUri).execute();
        }


        // Only the horizontal layout manager is set here; the adapter is attached later in
        // LoadImageTask.onPostExecute once the source bitmap exists.
        recyclerviewFilter.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerviewFilter.setLayoutManager(mLayoutManager);


    }


    /**
     * Must run before any other code that touches the views, since it fills every view field and
     * registers this activity as their click listener.
     */
    private void findMyId() {

        btnBack = findViewById(R.id.btn_back);
        btnDone = findViewById(R.id.btn_done);
        btnFit = findViewById(R.id.btn_fit);
        adView = findViewById(R.id.adView);
        relativeEdit = findViewById(R.id.relative_edit);
        recyclerviewFilter = findViewById(R.id.recycler_view_filter);
        imageViewMain = findViewById(R.id.img_main);
        btnFilter = findViewById(R.id.imageview_filter);
        btnSmiley = findViewById(R.id.imageview_smiley);
        btnText = findViewById(R.id.imageview_text);
        btnFilter.setOnClickListener(this);
        btnSmiley.setOnClickListener(this);
        btnText.setOnClickListener(this);

        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnFit.setOnClickListener(this);
    }


    /**
     * Returns true when an active network exists and is connected or connecting; with no active
     * network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Sizes the edit frame to the full screen width and the screen height divided by 1.7, centred
     * in its parent; for a 1080 by 1920 screen the frame is 1080 by 1129, since 1920 / 1.7 =
     * 1129.4 is truncated.
     */
    private void setScreensize() {
        try {
            final Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            int height = size.y;

            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relParams.width = width;

            try {
                relParams.height = (int) (height / 1.7);
                relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeEdit.setLayoutParams(relParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_done) {
            // The confirmation dialog cannot be cancelled by tapping outside; only YES or CANCEL
            // closes it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertStyle);
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View dialogView = layoutInflater.inflate(R.layout.native_dialoglayout, null);
            TextView txtTitle = dialogView.findViewById(R.id.txt_titleAlert);
            TextView txtTitleMessage = dialogView.findViewById(R.id.txt_titleMessage);
            txtTitle.setText(R.string.native_confirmationtitle);
            txtTitleMessage.setText(R.string.native_confirmmessage);
            alertDialogBuilder.setView(dialogView);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Sticker controls are hidden before the snapshot so they are not drawn into
                    // the saved bitmap.
                    if (relativeEdit.getChildCount() != 0) {
                        isCheckDisableSelected();
                    }
                    // The flattened frame is handed to FinalActivity through the static field
                    // StaticData.IMAGESAVEBITMAP rather than through the intent.
                    StaticData.IMAGESAVEBITMAP = StaticData.loadBitmapFromView(relativeEdit);
                    Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        } else if (id == R.id.btn_fit) {
            if (relativeEdit.getChildCount() != 0) {
                isCheckDisableSelected();
            }
        } else if (id == R.id.imageview_filter) {
            // Toggles the filter list between VISIBLE and GONE; an INVISIBLE list would be made
            // GONE.
            if (recyclerviewFilter.getVisibility() == View.GONE) {
                recyclerviewFilter.setVisibility(View.VISIBLE);
            } else {
                recyclerviewFilter.setVisibility(View.GONE);
            }

        } else if (id == R.id.imageview_smiley) {
            // Request code 102 must match the sticker branch of onActivityResult.
            recyclerviewFilter.setVisibility(View.GONE);
            intent = new Intent(getApplicationContext(), SmileyActivity.class);
            startActivityForResult(intent, 102);
        } else if (id == R.id.imageview_text) {
            // Controls are hidden and the filter list closed before opening the text screen, whose
            // result returns with request code 101.
            isCheckDisableSelected();
            recyclerviewFilter.setVisibility(View.GONE);
            intent = new Intent(getApplicationContext(), AddtextActivity.class);
            startActivityForResult(intent, 101);
        }


    }


    /**
     * Request code 101 brings text, 102 a sticker, 1 a picked image that is sent to cropping, and
     * 203 the crop result, where result code 204 shows an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Missing extras default to 0 or false; the pattern position and flag arrive as
                // shader_pos and isShaderEnabled, and the shader position and flag as the
                // combination parameters.
                setNewText(data.getStringExtra("TEXT"),
                        data.getIntExtra("TEXT_COLOR", 0),
                        data.getIntExtra("TEXT_TYPEFACE_POS", 0),
                        data.getIntExtra("TEXT_PATTERN_POS", 0),
                        data.getBooleanExtra("TEXT_PATTERN_ENABLED", false),
                        data.getIntExtra("TEXT_SHADER_POS", 0),
                        data.getBooleanExtra("TEXT_SHADER_ENABLED", false));
            }
        } else if (requestCode == 102) {

            if (resultCode == RESULT_OK) {
                selectSmileyCatagoryChoose(data.getStringExtra("CATAGORY_NAME"), data.getIntExtra("SELECT_SMILEY_POSITION", 0));
            }

        }

        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                Uri uri = data.getData();
                passCropImageUri(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    sendFinalCropUri(resultUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (resultCode == 204) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Builds a StickerTextView with the chosen text, colour, typeface, shader and combination
     * shader, adds it to the edit frame, then gives it an id and hides controls.
     */
    private void setNewText(String text, int color, int typeface_pos, int shader_pos, boolean isShaderEnabled, int combinationshader_pos, boolean isCombinationShaderssEnabled) {
        try {
            stickerTextView = new StickerTextView(this);
            stickerTextView.settext(text);
            stickerTextView.settextcolor(color);


            // The typeface file name is taken from StaticData.arrTextTypeface under the assets
            // folder style/; an out-of-range position throws before addView, so the catch below
            // leaves no text in the frame.
            stickerTextView.settypeface(Typeface.createFromAsset(this.getAssets(), "style/" + StaticData.arrTextTypeface[typeface_pos]));
            stickerTextView.setshader(shader_pos, isShaderEnabled);
            stickerTextView.setColorCombinationShaderAddText(combinationshader_pos, isCombinationShaderssEnabled);
            relativeEdit.addView(stickerTextView);
            stickerTextView.setId(countTextID++);
            // The flag is set before isCheckDisableSelected so that call actually hides controls.
            chkaddText = true;
            isCheckDisableSelected();

            // Tapping any text view hides the controls of every sticker and text in the frame.
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isCheckDisableSelected();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A null crop result is ignored; otherwise the cropped file is compressed by
     * BitmapImageCompression and the returned path is decoded into intializeBmp.
     */
    private void sendFinalCropUri(Uri resultUri) {
        if (resultUri != null) {
            intializeBmp = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(BitmapImageCompression.compressImage(getApplicationContext(), resultUri.getPath())));

        }
    }

    private void passCropImageUri(Uri uri) {

        // The crop is fixed to a 1:1 square with guidelines shown; the later
        // setMultiTouchEnabled(false) call overrides the earlier true, and the crop result comes
        // back through the 203 branch of onActivityResult.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true).setFixAspectRatio(true).setMultiTouchEnabled(false).setAspectRatio(1, 1)
                .start(this);

    }

    /**
     * Category names "1" to "9" choose the resource array and position chooses the entry, for
     * example "3" with position 2 gives FACE_CATAGORY_3[2]; any other name passes null, and an
     * out-of-range position throws and is caught here.
     */
    private void selectSmileyCatagoryChoose(String catagory_name, int position) {

        try {
            setNewSmiley(catagory_name.equalsIgnoreCase("1") ? Constant.EARS_CATAGORY_1[position] : catagory_name.equalsIgnoreCase("2") ? Constant.EYES_CATAGORY_2[position]
                    : catagory_name.equalsIgnoreCase("3") ? Constant.FACE_CATAGORY_3[position]
                    : catagory_name.equalsIgnoreCase("4") ? Constant.HORN_CATAGORY_4[position]
                    : catagory_name.equalsIgnoreCase("5") ? Constant.MASK_CATAGORY_5[position]
                    : catagory_name.equalsIgnoreCase("6") ? Constant.MOUTH_CATAGORY_6[position]
                    : catagory_name.equalsIgnoreCase("7") ? Constant.OTHER_CATAGORY_7[position]
                    : catagory_name.equalsIgnoreCase("8") ? Constant.TATTOO_CATAGORY_8[position]
                    : catagory_name.equalsIgnoreCase("9") ? Constant.TEETH_CATAGORY_9[position]
                    : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null fails when the Integer is unboxed for setImageResource, and that exception is
     * caught below, so no sticker is added.
     */
    private void setNewSmiley(Integer stickerResId) {
        try {

            stickerImageView = new StickerImageView(this);
            stickerImageView.setImageResource(stickerResId);
            relativeEdit.addView(stickerImageView);
            isSmileyAdded = true;
            stickerImageView.setId(countStickerID++);
            isCheckDisableSelected();


            stickerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCheckDisableSelected();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Does nothing until at least one text or sticker has been added.
     */
    private void isCheckDisableSelected() {

        if (chkaddText || isSmileyAdded || isMovieFxAdded)
            disableallView();


    }

    /**
     * Walks the frame's children by type and hides the controls of each MovieFxTView, StickerIView
     * and StickerTView found.
     */
    public void disableallView() {
        for (int s = 0; s < relativeEdit.getChildCount(); s++) {
            if (relativeEdit.getChildAt(s) instanceof MovieFxTView)
                ((MovieFxTView) relativeEdit.getChildAt(s)).setControlsHiden();
        }
        for (int s = 0; s < relativeEdit.getChildCount(); s++) {
            if (relativeEdit.getChildAt(s) instanceof StickerIView)
                ((StickerIView) relativeEdit.getChildAt(s)).setControlsHiden();
        }
        for (int s = 0; s < relativeEdit.getChildCount(); s++) {
            if (relativeEdit.getChildAt(s) instanceof StickerTView)
                ((StickerTView) relativeEdit.getChildAt(s)).setControlsHiden();
            else if (relativeEdit.getChildAt(s) instanceof MovieFxTView)
                ((MovieFxTView) relativeEdit.getChildAt(s)).setControlsHiden();
        }

    }

    /**
     * Builds the filter adapter from the library thumbnails only when a source bitmap exists; it
     * returns true in every case, even after an OutOfMemoryError, and a null source leaves
     * filterAdapter unchanged.
     */
    public boolean setImageFilterFragment() {
        try {

            if (this.bitmapSelectedSourceEffect != null) {
                if (filterSelectedSourceEffect == null) {
                    // The working copy is made only once here; later filter picks refresh it from
                    // the source.
                    this.filterSelectedSourceEffect = this.bitmapSelectedSourceEffect.copy(Bitmap.Config.ARGB_8888, true);
                }
                // The library's paints are initialised only once, when sepiaPaint is still null.
                if (EffectFragment.sepiaPaint == null) {
                    EffectFragment.initPaints();
                }
                filterAdapter = new MyRecyclerViewAdapter(LibUtility.filterResThumb, new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int position) {

                        // Each pick starts from a fresh copy of the unfiltered source, so filters
                        // never stack: choosing 5 and then 7 shows only filter 7.
                        if (filterSelectedSourceEffect != null) {
                            filterSelectedSourceEffect = bitmapSelectedSourceEffect.copy(Bitmap.Config.ARGB_8888, true);
                        }

                        // Positions above 33 skip setFilter, so the fresh unfiltered copy is
                        // shown.
                        if (position <= 33) {
                            EffectFragment.setFilter(position, filterSelectedSourceEffect);
                        }

                        imageViewMain.setImageBitmap(null);
                        imageViewMain.setImageBitmap(filterSelectedSourceEffect);
                        imageViewMain.invalidate();


                    }
                }, R.color.colorWhite,
                        R.color.colorWhite,
                        100,
                        false);

                // A second listener records the chosen position in selectedFilterIndex.
                filterAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {
                    @Override
                    public void selectedIndexChanged(int position) {
                        selectedFilterIndex = position;
                    }
                });


            }

        } catch (OutOfMemoryError oe) {

            oe.printStackTrace();
        }
        return true;
    }

    /**
     * Decodes the image off the main thread with a blocking progress dialog; any String arguments
     * passed to execute are ignored and the URI comes from the constructor.
     */
    private class LoadImageTask extends AsyncTask<String, Bitmap, Bitmap> {
        ProgressDialog dialog;
        Uri firstUri;


        public LoadImageTask(Uri uri) {
            this.firstUri = uri;
        }

        @Override
        protected void onPreExecute() {

            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            dialog = new ProgressDialog(EditActivity.this);
            dialog.setMessage("Loading image...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... path) {

            try {
                // Writes activity fields from the background thread; if decoding throws, the
                // bitmap decoded earlier in onCreate is returned instead.
                firstBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(firstUri);
                bitmapSelectedSourceEffect = firstBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return firstBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            imageViewMain.setImageBitmap(result);
            // The adapter is attached only after the source bitmap is shown and the filter adapter
            // has been built from it.
            if (setImageFilterFragment())
                recyclerviewFilter.setAdapter(filterAdapter);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Back press simply finishes the activity, the same as the back button, without any
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
