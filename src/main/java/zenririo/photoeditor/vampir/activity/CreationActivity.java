package zenririo.photoeditor.vampir.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class CreationActivity extends AppCompatActivity {
    public static boolean getBooleanPref(Context context, String key, boolean defValue) { return defValue; }
}
