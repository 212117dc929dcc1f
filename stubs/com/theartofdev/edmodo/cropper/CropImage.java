// Stand-in for Android-Image-Cropper's CropImage (not served here): starts CropImageActivity and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds an Intent of crop options, starts CropImageActivity with it under request code 203, and
 * reads the returned Intent back as a result holding the cropped image's Uri or the caught error,
 * or null when no data came back.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_URI = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result in the data of CropImageActivity, or null when there is none (cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_URI), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putExtra("guidelines", guidelines.name());
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            options.putExtra("minWidth", width).putExtra("minHeight", height);
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putExtra("aspectX", x).putExtra("aspectY", y);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(options).setClass(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image, a file Uri in the app's cache directory. */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
