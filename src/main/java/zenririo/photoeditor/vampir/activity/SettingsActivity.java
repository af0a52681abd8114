package zenririo.photoeditor.vampir.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class SettingsActivity extends AppCompatActivity {

}
