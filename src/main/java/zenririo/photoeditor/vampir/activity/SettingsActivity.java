/*
 * Shows a switch holding the value stored under "delete_image_alert" in SpUtil, and writes each
 * change back at once, so nothing needs saving on leaving.
 */
package zenririo.photoeditor.vampir.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import zenririo.photoeditor.vampir.R;
import zenririo.photoeditor.vampir.utils.SpUtil;

/**
 * One switch: "delete_image_alert", on when saved pictures are deleted without asking.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SwitchCompat switchDelete = findViewById(R.id.switch_delete_alert);
        // The stored value is set before the listener is attached, so loading it does not trigger
        // a write back.
        switchDelete.setChecked(SpUtil.getInstance().getBoolean("delete_image_alert"));
        switchDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.getInstance().putBoolean("delete_image_alert", isChecked);
            }
        });
    }
}
