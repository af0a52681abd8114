package zenririo.photoeditor.vampir.utils;

import zenririo.photoeditor.vampir.R;

/**
 * App-wide constants: the folder of saved pictures, the share text and the sticker drawables of
 * each category of the sticker screen.
 */
public class Constant {

    // folder under external storage where pictures are saved and from which they are listed
    public static String appFolderName = "Vampir Photo Editor";
    public static String strShareText = "Made with Vampir Photo Editor";

    public static Integer[] EARS_CATAGORY_1 = {R.drawable.ears_1, R.drawable.ears_2, R.drawable.ears_3};
    public static Integer[] EYES_CATAGORY_2 = {R.drawable.eyes_1, R.drawable.eyes_2, R.drawable.eyes_3};
    public static Integer[] FACE_CATAGORY_3 = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3};
    public static Integer[] HORN_CATAGORY_4 = {R.drawable.horn_1, R.drawable.horn_2, R.drawable.horn_3};
    public static Integer[] MASK_CATAGORY_5 = {R.drawable.mask_1, R.drawable.mask_2, R.drawable.mask_3};
    public static Integer[] MOUTH_CATAGORY_6 = {R.drawable.mouth_1, R.drawable.mouth_2, R.drawable.mouth_3};
    public static Integer[] OTHER_CATAGORY_7 = {R.drawable.other_1, R.drawable.other_2, R.drawable.other_3};
    public static Integer[] TATTOO_CATAGORY_8 = {R.drawable.tattoo_1, R.drawable.tattoo_2, R.drawable.tattoo_3};
    public static Integer[] TEETH_CATAGORY_9 = {R.drawable.teeth_1, R.drawable.teeth_2, R.drawable.teeth_3};
}
