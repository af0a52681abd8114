/*
 * Builds four rows of choices at runtime: colour swatches, font samples loaded from the style
 * asset folder, and pattern and combination previews taken from StickerTextView's arrays, the last
 * two led by a None entry. addChoice wires each choice so that a tap dims the rest of its row and
 * stores the picked index in this activity's fields. Colour and font are previewed on the edit
 * field at once. Done returns those fields as extras with RESULT_OK.
 */
package zenririo.photoeditor.vampir.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.standlib.imagetasklib.bitmaputils.Toaster;

import zenririo.photoeditor.vampir.R;
import zenririo.photoeditor.vampir.StickUtils.StickerTextView;
import zenririo.photoeditor.vampir.utils.StaticData;

/**
 * Text screen: the text, its colour, font, pattern and colour combination go back to the editor as
 * extras. A tap on a choice picks it; "None" turns the pattern or the combination off.
 */
public class AddtextActivity extends AppCompatActivity {

    /**
     * Swatch colours in row order; a colour choice's index points into this array.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN};

    EditText editText;
    /**
     * Filled once in onCreate in StaticData.arrTextTypeface order, so TEXT_TYPEFACE_POS indexes
     * that same order.
     */
    Typeface[] typefaces = new Typeface[StaticData.arrTextTypeface.length];
    /**
     * Until a choice is tapped: white text, font 0, and both effects off at position 0.
     */
    int textColor = Color.WHITE, typefacePos, patternPos, shaderPos;
    boolean patternEnabled, shaderEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        editText = findViewById(R.id.addtext_edit);
        editText.setTextColor(textColor);

        for (int i = 0; i < COLORS.length; i++) {
            View v = new View(this);
            v.setBackgroundColor(COLORS[i]);
            addChoice(R.id.addtext_colors, v, i);
        }
        for (int i = 0; i < typefaces.length; i++) {
            // Font files are read from the assets folder style/ under the names listed in
            // StaticData.arrTextTypeface.
            typefaces[i] = Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[i]);
            TextView v = choiceText("Aa");
            v.setTypeface(typefaces[i]);
            addChoice(R.id.addtext_fonts, v, i);
        }
        // The None entry carries -1, which addChoice turns into "effect off" at position 0.
        addChoice(R.id.addtext_patterns, choiceText(getString(R.string.addtext_none)), -1);
        for (int i = 0; i < StickerTextView.PATTERNS.length; i++) {
            View v = new View(this);
            v.setBackgroundResource(StickerTextView.PATTERNS[i]);
            addChoice(R.id.addtext_patterns, v, i);
        }
        addChoice(R.id.addtext_combinations, choiceText(getString(R.string.addtext_none)), -1);
        for (int i = 0; i < StickerTextView.COMBINATIONS.length; i++) {
            View v = new View(this);
            v.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, StickerTextView.COMBINATIONS[i]));
            addChoice(R.id.addtext_combinations, v, i);
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Text that is empty or only whitespace is refused with a toast, and the screen
                // stays open.
                if (text.trim().isEmpty()) {
                    Toaster.make(getApplicationContext(), R.string.addtext_empty);
                    return;
                }
                // The colour goes back as its int value; font, pattern and combination go back as
                // indices into the typeface order, PATTERNS and COMBINATIONS.
                Intent intent = new Intent();
                intent.putExtra("TEXT", text);
                intent.putExtra("TEXT_COLOR", textColor);
                intent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                intent.putExtra("TEXT_PATTERN_POS", patternPos);
                intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                intent.putExtra("TEXT_SHADER_POS", shaderPos);
                intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private TextView choiceText(String text) {
        TextView v = new TextView(this);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        return v;
    }

    /**
     * Adds a choice to a row; a tap dims the row's other choices and takes position pos
     * (-1 is "None").
     */
    private void addChoice(int rowId, View v, final int pos) {
        final LinearLayout row = findViewById(rowId);
        // Cells are 48 dp square with a margin of size / 8 on each side. For example, at density 2
        // that is 96 px cells with 12 px margins.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(size / 8, size / 8, size / 8, size / 8);
        row.addView(v, lp);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view stays fully opaque and every other child of the same row drops
                // to 30 %, which marks the current choice.
                for (int i = 0; i < row.getChildCount(); i++)
                    row.getChildAt(i).setAlpha(row.getChildAt(i) == view ? 1f : 0.3f);
                // The row's id decides which field is set; any row not matched above is handled as
                // the combination row.
                switch (row.getId()) {
                    case R.id.addtext_colors:
                        textColor = COLORS[pos];
                        editText.setTextColor(textColor);
                        break;
                    case R.id.addtext_fonts:
                        typefacePos = pos;
                        editText.setTypeface(typefaces[pos]);
                        break;
                    case R.id.addtext_patterns:
                        // -1 (None) turns the effect off and stores position 0, so the returned
                        // index is a valid array position in both cases.
                        patternEnabled = pos >= 0;
                        patternPos = Math.max(pos, 0);
                        break;
                    default:
                        shaderEnabled = pos >= 0;
                        shaderPos = Math.max(pos, 0);
                }
            }
        });
    }
}
