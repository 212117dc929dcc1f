package com.lordedex.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.lordedex.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * ViewPager2 adapter showing each raw page image in a zoomable view; a page's bitmap is decoded
 * when it is bound and recycled when its view is recycled.
 */
public class PagesAdapter2 extends RecyclerView.Adapter<PagesAdapter2.PageViewHolder> {

  private final int[] mPages;
  private final boolean mDarkMode;

  public PagesAdapter2(int[] pages, boolean darkMode) {
    mPages = pages;
    mDarkMode = darkMode;
  }

  @Override
  public int getItemCount() {
    return mPages.length;
  }

  @NonNull
  @Override
  public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    PhotoView photoView = new PhotoView(parent.getContext());
    photoView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The dark-mode choice is read once, in the constructor, so views made later keep it; a change
    // of setting needs a new adapter.
    photoView.setBackgroundColor(ContextCompat.getColor(parent.getContext(),
        mDarkMode ? R.color.dark_color : android.R.color.white));
    return new PageViewHolder(photoView);
  }

  @Override
  public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
    // A reused holder may still show its previous page; that bitmap is cleared and recycled first,
    // so each view holds one decoded page at most.
    recycle(holder.photoView);
    holder.photoView.setImageBitmap(decodePage(holder.photoView, mPages[position]));
  }

  @Override
  public void onViewRecycled(@NonNull PageViewHolder holder) {
    recycle(holder.photoView);
  }

  /** Decodes the raw image with two bytes per pixel, as PagesAdapter does; null if unreadable. */
  private static Bitmap decodePage(PhotoView view, int resId) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 drops alpha and halves memory against ARGB_8888: a 1000×1500 page takes about 3 MB
    // instead of 6 MB.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    try (InputStream stream = view.getResources().openRawResource(resId)) {
      return BitmapFactory.decodeStream(stream, null, options);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void recycle(PhotoView view) {
    Drawable drawable = view.getDrawable();
    // The drawable is detached before its bitmap is recycled, so the view never draws a recycled
    // bitmap.
    view.setImageDrawable(null);
    // Only a bitmap-backed drawable has pixels to free; one holding a null bitmap is just dropped.
    if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
      ((BitmapDrawable) drawable).getBitmap().recycle();
    }
  }

  static class PageViewHolder extends RecyclerView.ViewHolder {
    final PhotoView photoView;

    PageViewHolder(PhotoView photoView) {
      super(photoView);
      this.photoView = photoView;
    }
  }
}
