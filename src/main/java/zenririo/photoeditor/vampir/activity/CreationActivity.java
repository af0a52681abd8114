package zenririo.photoeditor.vampir.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import zenririo.photoeditor.vampir.utils.SpUtil;

// SKELETON: to be written
public class CreationActivity extends AppCompatActivity {
    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SpUtil.PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
