package zenririo.photoeditor.vampir.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// SKELETON: to be written (issue 5)
public class NewTouchImageView extends AppCompatImageView {
    public NewTouchImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
