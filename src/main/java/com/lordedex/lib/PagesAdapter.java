/*
 * Serves book pages to a classic ViewPager as zoomable PhotoViews, decoding each page's image from
 * a raw resource only once the pager settles. instantiateItem creates an empty view tagged with an
 * ItemInfo, setPrimaryItem records the selected position, and finishUpdate decodes every attached
 * view at the detail level its position calls for. Pages larger than 1024 pixels on a side are cut
 * into tiles decoded with BitmapRegionDecoder and stacked in a LayerDrawable. Bitmaps are recycled
 * when a view is redecoded or destroyed.
 */
package com.lordedex.lib;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;
import java.io.InputStream;

public class PagesAdapter extends PagerAdapter {

  private static final String TAG = PagesAdapter.class.getSimpleName();

  /**
   * Largest edge, in pixels, decoded in one piece; larger images are split into tiles of this
   * size.
   */
  private static final int MAX_BITMAP_SIZE = 1024;
  /**
   * Heap limit compared with Runtime.maxMemory(), in bytes; at or below it off-screen pages are
   * subsampled.
   */
  private static final int BACKGROUND_SCALE_THRESHOLD = 16777216;
  private static final int ITEM_NONE = -1;

  /**
   * Shared by every decode; createLargeDrawable sets inSampleSize before each use, and RGB_565
   * stores pixels without alpha in two bytes.
   */
  private static final BitmapFactory.Options BITMAP_OPTIONS = new BitmapFactory.Options();
  static {
    BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
  }

  private final int[] mPages;

  /**
   * Position from the latest setPrimaryItem, consumed and reset by finishUpdate.
   */
  private int mNewPrimaryItem = ITEM_NONE;
  /**
   * Position last decoded as foreground, so finishUpdate skips work when the selection has not
   * changed.
   */
  private int mPrimaryItem = ITEM_NONE;

  public PagesAdapter(int[] pages) {
    mPages = pages;
  }

  public int[] getPages() {
    return mPages;
  }

  @Override
  public int getCount() {
    return mPages.length;
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    ItemInfo info = (ItemInfo) ((View) object).getTag();
    // Reports the position stored in the view's tag when the view was created.
    return info.position;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    // Created empty; its image is decoded later in finishUpdate once the primary page is known.
    PhotoView photoView = new PhotoView(container.getContext());
    int backgroundColor = ContextCompat.getColor(container.getContext(), android.R.color.white);
    photoView.setBackgroundColor(backgroundColor);
    photoView.setDrawingCacheEnabled(false);
    container.addView(photoView);
    ItemInfo info = new ItemInfo();
    info.position = position;
    photoView.setTag(info);
    return photoView;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    if (!(object instanceof PhotoView)) {
      return;
    }
    PhotoView photoView = (PhotoView) object;
    // Clearing the tag makes ensureImage skip this view if it is still visited.
    photoView.setTag(null);
    cleanImageView(photoView);
    container.removeView(photoView);
  }

  @Override
  public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    super.setPrimaryItem(container, position, object);
    mNewPrimaryItem = position;
  }

  @Override
  public void finishUpdate(@NonNull ViewGroup container) {
    super.finishUpdate(container);
    // Acts only after a setPrimaryItem and only when the selection moved, e.g. views for pages 2,
    // 3 and 4 with primary 3 decode 2 and 4 as off-screen, then 3 as foreground.
    if (mNewPrimaryItem != ITEM_NONE) {
      if (mNewPrimaryItem != mPrimaryItem) {
        PhotoView currentElement = null;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
          // The cast relies on the container holding only views made by instantiateItem.
          PhotoView child = (PhotoView) container.getChildAt(i);
          ImageVisibility imageVisibility;
          ItemInfo info = (ItemInfo) child.getTag();
          if (info.position == mNewPrimaryItem) {
            imageVisibility = ImageVisibility.FOREGROUND;
          } else {
            imageVisibility = ImageVisibility.OFF_SCREEN;
          }
          if (imageVisibility != ImageVisibility.FOREGROUND) {
            ensureImage(container, child, imageVisibility);
            continue;
          }
          currentElement = child;
        }
        if (currentElement != null) {
          // The foreground page is decoded after the off-screen ones, once their older bitmaps
          // have been recycled.
          ensureImage(container, currentElement, ImageVisibility.FOREGROUND);
        }
        mPrimaryItem = mNewPrimaryItem;
      }
      mNewPrimaryItem = ITEM_NONE;
    }
  }

  private void ensureImage(
      ViewGroup container, PhotoView imageView, ImageVisibility imageVisibility) {
    ItemInfo info = (ItemInfo) imageView.getTag();
    // A view already decoded at this level keeps its image; a null visibility, as on a new view,
    // always triggers decoding.
    if (info == null || info.imageVisibility == imageVisibility) {
      return;
    }
    // Recycles the previous bitmaps before decoding the new ones.
    cleanImageView(imageView);
    Resources resources = container.getResources();
    int layoutHeight = container.getMeasuredHeight()
        - container.getPaddingTop()
        - container.getPaddingBottom();
    int layoutWidth = container.getMeasuredWidth()
        - container.getPaddingLeft()
        - container.getPaddingRight();
    Drawable drawable = createLargeDrawable(
        layoutWidth, layoutHeight, resources, mPages[info.position], imageVisibility);
    imageView.setImageDrawable(drawable);
    float drawableHeight = drawable.getIntrinsicHeight();
    float drawableWidth = drawable.getIntrinsicWidth();
    // CENTER_CROP is chosen for a tall image, e.g. layout 1080x1920 and image 1000x3000: 3000 >
    // 1920 and 1000*1920 <= 1080*3000, so it crops; an image 2048x3000 fails all three tests and
    // gets FIT_CENTER.
    boolean fitWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
        drawableHeight > layoutHeight;
    if (!fitWidth) {
      fitWidth = drawableHeight > layoutHeight &&
          (drawableWidth * layoutHeight <= layoutWidth * drawableHeight ||
              layoutHeight / drawableHeight >= 1.0f);
    }
    if (!fitWidth) {
      fitWidth = drawableHeight / drawableWidth > (float) layoutHeight / layoutWidth;
    }
    ImageView.ScaleType scaleType = fitWidth ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER;
    if (imageView.getScaleType() != scaleType) {
      imageView.setScaleType(scaleType);
    }
    info.imageVisibility = imageVisibility;
  }

  private static Drawable createLargeDrawable(
      final int layoutWidth,
      final int layoutHeight,
      Resources res,
      @DrawableRes int resId,
      ImageVisibility imageVisibility
  ) {
    // The stream is read by the region decoder and, for small images, again by decodeStream, so it
    // is reset when marking is supported.
    try (InputStream itemStream = res.openRawResource(resId)) {
      BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(itemStream, true);
      if (itemStream.markSupported()) {
        //noinspection ResultOfMethodCallIgnored
        itemStream.reset();
      }

      boolean foreground = imageVisibility == ImageVisibility.FOREGROUND;

      // off-screen pages are decoded at half resolution on low-memory devices
      //noinspection ConstantConditions
      BITMAP_OPTIONS.inSampleSize = foreground || Runtime.getRuntime().maxMemory() > BACKGROUND_SCALE_THRESHOLD ? 0 : 2;
      try {
        int width = decoder.getWidth();
        int height = decoder.getHeight();
        // Images up to 1024x1024 are decoded whole with no tiling.
        if (width <= MAX_BITMAP_SIZE && height <= MAX_BITMAP_SIZE) {
          return new BitmapDrawable(res, BitmapFactory.decodeStream(itemStream, null, BITMAP_OPTIONS));
        }
        // The foreground page gets every row of tiles; an off-screen page gets a single row.
        int rows = foreground
            ? (int) Math.ceil(height / (float) MAX_BITMAP_SIZE)
            : 1;
        int columns = (int) Math.ceil(width / (float) MAX_BITMAP_SIZE);
        BitmapDrawable[] drawables = new BitmapDrawable[rows * columns];
        for (int row = 0; row < rows; row++) {
          int top = row * MAX_BITMAP_SIZE;
          int bottom = foreground
              ? row == rows - 1 ? height : top + MAX_BITMAP_SIZE
              : Math.min(height, (int) (layoutHeight * (width / (float) layoutWidth)));
          for (int column = 0; column < columns; column++) {
            int left = column * MAX_BITMAP_SIZE;
            // The last column takes whatever width remains, e.g. width 2000 gives tiles 0..1024
            // and 1024..2000.
            int right = column == columns - 1 ? width : left + MAX_BITMAP_SIZE;
            // A tile reaching the image's bottom or right edge is pulled in by one pixel.
            if (bottom == height) {
              bottom--;
            }
            if (right == width) {
              right--;
            }
            // Tiles are stored row by row, the same order used for the insets below.
            int index = row * columns + column;
            Rect rect = new Rect(left, top, right, bottom);
            BitmapDrawable drawable = new BitmapDrawable(res, decoder.decodeRegion(rect, BITMAP_OPTIONS));
            drawable.setGravity(Gravity.TOP | Gravity.LEFT);
            drawables[index] = drawable;
          }
        }

        LayerDrawable retValue = new LayerDrawable(drawables);
        for (int i = 0; i < rows; i++) {
          for (int j = 0; j < columns; j++) {
            retValue.setLayerInset(
                i * columns + j,
                j * MAX_BITMAP_SIZE / Math.max(1, BITMAP_OPTIONS.inSampleSize),
                i * MAX_BITMAP_SIZE / Math.max(1, BITMAP_OPTIONS.inSampleSize),
                0,
                0);
          }
        }
        return retValue;
      } finally {
        // Releases the decoder whether tiling succeeded or threw.
        decoder.recycle();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Reached only when opening or reading the resource failed.
    return null;
  }

  private static void cleanImageView(ImageView imageView) {
    try {
      Drawable drawable = imageView.getDrawable();
      // The drawable is detached before its bitmaps are recycled.
      imageView.setImageDrawable(null);
      Bitmap bitmap;
      if (drawable instanceof BitmapDrawable) {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null) {
          bitmap.recycle();
        }
      } else if (drawable instanceof LayerDrawable) {
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        int numberOfLayers = layerDrawable.getNumberOfLayers();
        for (int i = 0; i < numberOfLayers; ++i) {
          // Every layer is cast to BitmapDrawable, matching the tiles built in
          // createLargeDrawable.
          bitmap = ((BitmapDrawable) layerDrawable.getDrawable(i)).getBitmap();
          if (bitmap != null) {
            bitmap.recycle();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // The page object returned by instantiateItem is the view itself.
    return object == view;
  }

  private enum ImageVisibility {
    FOREGROUND, OFF_SCREEN
  }

  /**
   * Tag on each page view: its adapter position, and the detail level decoded so far, null before
   * any image.
   */
  private static class ItemInfo {
    int position;
    ImageVisibility imageVisibility;
  }
}
