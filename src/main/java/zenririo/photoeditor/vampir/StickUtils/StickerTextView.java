/*
 * Text sticker whose content is a centred TextView with uniform auto-size, built in getMainView.
 * The text screen passes indices into PATTERNS and COMBINATIONS. setshader paints a tiled bitmap
 * from PATTERNS, and setColorCombinationShaderAddText paints a mirrored linear gradient from
 * COMBINATIONS. Both do this by putting a shader on the text paint, which is drawn in place of the
 * plain text colour, and the last shader set replaces the one before it.
 */
package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import zenririo.photoeditor.vampir.R;

/**
 * A text sticker. Its text fills the box and can be filled with a pattern or a colour combination
 * of the lists below, which the text screen offers.
 */
public class StickerTextView extends StickerTView {

    /**
     * Pattern positions from AddtextActivity index this array, so they have to stay below its
     * length.
     */
    public static final int[] PATTERNS = {R.drawable.sticker_pattern_1, R.drawable.sticker_pattern_2, R.drawable.sticker_pattern_3};
    /**
     * Each row is one gradient's colour list. Rows can differ in length, since LinearGradient
     * takes two or more colours.
     */
    public static final int[][] COMBINATIONS = {{Color.RED, Color.YELLOW}, {Color.BLUE, Color.CYAN, Color.GREEN}, {Color.MAGENTA, Color.WHITE}};

    // set by getMainView while the base is built, so it has no initializer
    private TextView textView;

    public StickerTextView(Context context) { super(context); }

    @Override
    protected View getMainView() {
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // Uniform auto-size fits the text to the box, so resizing the sticker resizes the text.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        return textView;
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * When enabled is false nothing changes, so a shader set earlier stays in place.
     */
    public void setshader(int position, boolean enabled) {
        if (enabled)
            setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), PATTERNS[position]),
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public void setColorCombinationShaderAddText(int position, boolean enabled) {
        if (enabled)
            setShader(new LinearGradient(0, 0, textView.getTextSize(), textView.getTextSize(),
                    COMBINATIONS[position], null, Shader.TileMode.MIRROR));
    }

    private void setShader(Shader shader) {
        textView.getPaint().setShader(shader);
        // Changing the paint alone does not redraw the view, hence the invalidate.
        textView.invalidate();
    }
}
