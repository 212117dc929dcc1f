package com.lordedex.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration for a grid that fits the parent width, with a fixed spacing
 * between the columns and between the rows.
 */

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private int mSizeGridSpacingPx;
    private int mGridSize;

    private boolean mNeedLeftSpacing = false;

    public ItemDecorationAlbumColumns(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        //the x means that the width would change in anyway, it would be automatically fits the screen size
        float x = parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1);
        // y is the width each column gets: 1080px, 3 columns, 30px gaps gives x = 1020 and y =
        // 340.
        float y = x / mGridSize;

        // w is how much each item is shrunk on each side: 1080 / 3 - 340 = 20 in the example
        // above.
        int w = parent.getWidth() / (mGridSize) - (int) y;

        // The layout position is set even for an item being removed or waiting on adapter updates,
        // where the adapter position is NO_POSITION (-1).
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Only the first row has no top gap; later rows take the full spacing above them.
        if (itemPosition < mGridSize) {
            outRect.top = 0;  // item top
        } else {
            outRect.top = mSizeGridSpacingPx; // item top
        }

        // The first and last columns shrink only on their inner side, so they stay flush with the
        // parent edges.
        if (itemPosition % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = w;
            // This flag carries state between calls and assumes items are measured in
            // left-to-right order within a row.
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = w;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - w;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - w;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - w;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }

        outRect.bottom = 0; // item bottom
    }

}
