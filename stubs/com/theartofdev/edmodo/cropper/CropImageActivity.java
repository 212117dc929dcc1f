// Stand-in for Android-Image-Cropper's CropImageActivity (not served here): picks an image, crops its centre to the ratio.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks for an image (ACTION_GET_CONTENT, image/*), then returns the largest centred part of it with
 * the requested aspect ratio, scaled up to the minimum size when smaller, as a JPEG file in the
 * cache directory. Guidelines belong to a crop window this stand-in does not have.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, crop(data.getData())));
            } catch (IOException | RuntimeException e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + source);
        }
        Intent options = getIntent();
        int ax = options.getIntExtra("aspectX", 0), ay = options.getIntExtra("aspectY", 0);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (ax > 0 && ay > 0) {
            // The largest ax:ay rectangle that fits, centred.
            if ((long) w * ay > (long) h * ax) {
                w = (int) ((long) h * ax / ay);
            } else {
                h = (int) ((long) w * ay / ax);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        // The library stops its crop window at the minimum size; this stub enlarges a smaller
        // centred crop instead.
        float scale = Math.max(Math.max((float) options.getIntExtra("minWidth", 0) / w,
                (float) options.getIntExtra("minHeight", 0) / h), 1f);
        if (scale > 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(w * scale), Math.round(h * scale), true);
        }
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
