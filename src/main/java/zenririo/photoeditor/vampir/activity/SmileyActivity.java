/*
 * Lets the user pick one sticker image from nine categories shown in a grid, and hands that choice
 * back to the activity that started this one. onCreate binds the views through init, requests a
 * banner ad only when a network is active, and opens on category "1". A category button installs a
 * new adapter and clears the selection. A grid tap stores the tapped position, and the adapter
 * highlights whichever cell matches that stored position each time it redraws. The done button
 * returns the category string and position as result extras, or shows a toast when nothing has
 * been picked.
 */
package zenririo.photoeditor.vampir.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.standlib.imagetasklib.bitmaputils.Toaster;

import zenririo.photoeditor.vampir.R;
import zenririo.photoeditor.vampir.utils.Constant;

public class SmileyActivity extends AppCompatActivity implements View.OnClickListener {

    Activity mContext;
    GridView gridView;
    /**
     * Becomes true only after a grid tap in the current category; every category switch clears it,
     * so done needs a fresh tap.
     */
    boolean isSelecetedSmiley = false;
    /**
     * Category number as a string from "1" to "9", returned as CATAGORY_NAME alongside the tapped
     * position.
     */
    String STR_SELECTED_CATAGORY = "";
    ImageView btnBack, btnDone, imgEars, imgEyes, imgFace, imgHorn, imgMask, imgMouth, imgOther, imgTattoo, imgTeeth;
    AdView adView;
    StickerApdapter stickerAdapter;
    /**
     * Index of the tapped cell within the current sticker array, or -1 when none is tapped. The
     * adapter compares it with each position it draws to decide which cell gets the highlight.
     */
    private int previousSelectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        // init must run before adView and gridView are used below, since they stay null until it
        // looks them up.
        init();
        mContext = this;
        // The ad is requested only when a network is active. The listener is attached either way,
        // but its callbacks only log.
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

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        // The starting state matches the ears button case, so a result returned without switching
        // category reports "1" with a position in Constant.EARS_CATAGORY_1.
        STR_SELECTED_CATAGORY = "1";
        stickerAdapter = new StickerApdapter(getApplicationContext(), Constant.EARS_CATAGORY_1);
        gridView.setAdapter(stickerAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelecetedSmiley = true;
                previousSelectedPosition = position;
                // The tapped view is highlighted at once. invalidateViews then redraws every cell,
                // and getView keeps the selector only where the position equals
                // previousSelectedPosition. For example, tapping cell 3 and then cell 5 leaves 3
                // transparent and 5 highlighted.
                view.setBackgroundResource(R.drawable.smiley_selector);
                gridView.setItemChecked(position, true);
                gridView.invalidateViews();
            }
        });
    }

    private void init() {


        btnBack = findViewById(R.id.btn_back);
        btnDone = findViewById(R.id.btn_done);
        adView = findViewById(R.id.adView);
        gridView = findViewById(R.id.gridview_smiley);

        imgEars = findViewById(R.id.btn_earsSMILEY);
        imgEyes = findViewById(R.id.btn_eyesSMILEY);
        imgFace = findViewById(R.id.btn_faceSMILEY);
        imgHorn = findViewById(R.id.btn_hornSMILEY);
        imgMask = findViewById(R.id.btn_maskSMILEY);
        imgMouth = findViewById(R.id.btn_mouthSMILEY);
        imgOther = findViewById(R.id.btn_otherSMILEY);
        imgTattoo = findViewById(R.id.btn_tattooSMILEY);
        imgTeeth = findViewById(R.id.btn_teethSMILEY);


        // All eleven views share this activity as listener, and onClick tells them apart by view
        // id.
        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        imgEars.setOnClickListener(this);
        imgEyes.setOnClickListener(this);
        imgFace.setOnClickListener(this);
        imgHorn.setOnClickListener(this);
        imgMask.setOnClickListener(this);
        imgMouth.setOnClickListener(this);
        imgOther.setOnClickListener(this);
        imgTattoo.setOnClickListener(this);
        imgTeeth.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_done:
                // Without a tap in the current category, no result is set and the activity stays
                // open.
                if (isSelecetedSmiley) {
                    Log.e("catagory name", "+++" + STR_SELECTED_CATAGORY);
                    Log.e("SelectedPosition ", "+++" + previousSelectedPosition);
                    Intent intent = new Intent();
                    intent.putExtra("CATAGORY_NAME", STR_SELECTED_CATAGORY);
                    intent.putExtra("SELECT_SMILEY_POSITION", previousSelectedPosition);
                    // The caller reads CATAGORY_NAME as a String and SELECT_SMILEY_POSITION as an
                    // int.
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    Toaster.make(getApplicationContext(), "Select Atleast 1 Smiley");
                }
                break;
            // Each category case sets its number, resets the selection and installs a fresh
            // adapter over that category's array. The reset matters because an old position could
            // point past the end of a shorter array or at a different sticker.
            case R.id.btn_earsSMILEY:
                STR_SELECTED_CATAGORY = "1";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.EARS_CATAGORY_1));
                break;
            case R.id.btn_eyesSMILEY:
                STR_SELECTED_CATAGORY = "2";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.EYES_CATAGORY_2));
                break;
            case R.id.btn_faceSMILEY:
                STR_SELECTED_CATAGORY = "3";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.FACE_CATAGORY_3));
                break;
            case R.id.btn_hornSMILEY:
                STR_SELECTED_CATAGORY = "4";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.HORN_CATAGORY_4));
                break;
            case R.id.btn_maskSMILEY:
                STR_SELECTED_CATAGORY = "5";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.MASK_CATAGORY_5));
                break;
            case R.id.btn_mouthSMILEY:
                STR_SELECTED_CATAGORY = "6";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.MOUTH_CATAGORY_6));
                break;
            case R.id.btn_otherSMILEY:
                STR_SELECTED_CATAGORY = "7";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.OTHER_CATAGORY_7));
                break;
            case R.id.btn_tattooSMILEY:
                STR_SELECTED_CATAGORY = "8";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.TATTOO_CATAGORY_8));
                break;
            case R.id.btn_teethSMILEY:
                STR_SELECTED_CATAGORY = "9";
                previousSelectedPosition = -1;
                isSelecetedSmiley = false;
                gridView.setAdapter(new StickerApdapter(getApplicationContext(), Constant.TEETH_CATAGORY_9));
                break;
        }
    }

    /**
     * An inner, non-static class, so getView reads the activity's previousSelectedPosition
     * directly and reflects the latest tap on every redraw.
     */
    public class StickerApdapter extends BaseAdapter {
        private Context mContext;
        Integer[] stickers;
        private LayoutInflater mInflater;
        ImageView img_bg;

        /**
         * stickers holds drawable resource ids, and its length fixes the number of grid cells.
         */
        StickerApdapter(Context localContext, Integer[] stickers) {
            this.mInflater = LayoutInflater.from(localContext);
            this.mContext = localContext;
            this.stickers = stickers;
        }

        public int getCount() {
            return this.stickers.length;
        }

        /**
         * getItem and getItemId return null and 0 for every position. The click handling relies
         * only on the position argument, so nothing here depends on them.
         */
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // The constructor already sets mInflater, so this system-service lookup runs only if
            // the field is null at this point.
            if (mInflater == null) {
                mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // A recycled view may still carry the highlight from another position, so both
            // branches below set the background and selected state on every call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_smiley_row, null);
            }
            if (previousSelectedPosition != position) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                convertView.setSelected(false);
            } else {
                convertView.setBackgroundResource(R.drawable.smiley_selector);
                convertView.setSelected(true);
            }
            // img_bg is overwritten on each call and only refers to the most recently bound cell's
            // image.
            img_bg = convertView.findViewById(R.id.img_gridsmiley);
            // Glide loads the resource id into the cell with a cross-fade and can finish after
            // this method returns.
            Glide.with(mContext).load(this.stickers[position]).crossFade().into(img_bg);
            return convertView;
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null.
     * Otherwise it returns true only if that network is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
