// Stand-in for Android-Image-Cropper's CropImageView (not served here): only the guidelines setting.
package com.theartofdev.edmodo.cropper;

/**
 * Not a View here.
 */
public class CropImageView {
    /** When the crop window shows its guidelines; the stand-in has no crop window, so it is kept only. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
