/*
 * Lists every file in the app folder (Constant.appFolderName) under external storage in a grid.
 * The list is reloaded in each onResume, so files added or deleted elsewhere show on return. The
 * anonymous adapter reads the listFile field directly, so replacing that array and calling
 * notifyDataSetChanged is what refreshes the grid. A tap sends all absolute paths, the tapped
 * index and the count to CreationViewActivity.
 */
package zenririo.photoeditor.vampir.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;

import zenririo.photoeditor.vampir.R;
import zenririo.photoeditor.vampir.utils.Constant;
import zenririo.photoeditor.vampir.utils.SpUtil;

/**
 * My creations: a grid of the pictures saved in the app folder; a tap opens the viewer on one.
 */
public class CreationActivity extends AppCompatActivity {

    GridView gridView;
    TextView txtEmpty;
    /**
     * Starts empty so the adapter and the empty-state check have an array before the first
     * onResume.
     */
    File[] listFile = new File[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        gridView = findViewById(R.id.creation_grid);
        txtEmpty = findViewById(R.id.creation_empty);
        findViewById(R.id.creation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Paths are built from listFile at tap time, so the viewer gets the order the grid
                // shows and the position points at the tapped picture.
                String[] paths = new String[listFile.length];
                for (int i = 0; i < paths.length; i++) {
                    paths[i] = listFile[i].getAbsolutePath();
                }
                Intent intent = new Intent(CreationActivity.this, CreationViewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("filepath", paths);
                intent.putExtra("size", paths.length);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here so the grid is current again when the viewer closes.
        File[] files = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName).listFiles();
        // listFiles returns null when the folder is missing or cannot be read; that case is shown
        // as an empty grid. The order is whatever the file system returns.
        listFile = files == null ? new File[0] : files;
        // The empty message shows only when no file was found.
        txtEmpty.setVisibility(listFile.length == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * A field initialiser runs at construction, before onCreate, so setAdapter in onCreate already
     * sees this adapter.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return listFile.length;
        }

        @Override
        public Object getItem(int position) {
            return listFile[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.creation_griditem, parent, false);
            }
            // The inflated item's root is cast to ImageView, so creation_griditem has to have an
            // ImageView as its root; Glide loads the File into it.
            Glide.with(CreationActivity.this).load(listFile[position]).into((ImageView) convertView);
            return convertView;
        }
    };

    /**
     * Reads from the private preferences file named by SpUtil.PREF_NAME and returns defValue when
     * the key is absent.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SpUtil.PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
