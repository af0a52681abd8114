package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;
import android.graphics.Typeface;

// SKELETON: to be written (issue 6)
public class StickerTextView extends StickerTView {
    public StickerTextView(Context context) { super(context); }
    public void settext(String text) { }
    public void settextcolor(int color) { }
    public void settypeface(Typeface typeface) { }
    public void setshader(int position, boolean enabled) { }
    public void setColorCombinationShaderAddText(int position, boolean enabled) { }
}
