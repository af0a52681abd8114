package zenririo.photoeditor.vampir.crop;

// SKELETON: to be written (issue 3)
public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
