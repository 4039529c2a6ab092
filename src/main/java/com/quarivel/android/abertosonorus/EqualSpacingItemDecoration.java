/*
 * Adds spacing around RecyclerView items so the gaps between neighbours equal the gaps at the
 * edges. For each item, getItemOffsets takes its adapter position and the item count and sets the
 * outRect margins by display mode, resolving mode -1 from the layout manager the first time. Each
 * item gets the leading spacing, and only the last item, column or row also gets the trailing one,
 * so neighbours share a single gap.
 */
package com.quarivel.android.abertosonorus;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Display modes: -1 = resolve automatically, 0 = horizontal, 1 = vertical, 2 = grid
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {



    private final int spacing;
    /**
     * Not final: mode -1 is replaced by the resolved mode on first use and kept after that.
     */
    private int displayMode;

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        setSpacingForDirection(outRect, layoutManager, position, itemCount);
    }


    private void setSpacingForDirection(Rect outRect,
                                        RecyclerView.LayoutManager layoutManager,
                                        int position,
                                        int itemCount) {

        // Resolve display mode automatically
        if (displayMode == -1) {
            displayMode = resolveDisplayMode(layoutManager);
        }

        switch (displayMode) {
            case 0: // horizontal
                outRect.left = spacing;
                // With 3 items and 12 px spacing, positions 0 and 1 get a right margin of 0 and
                // position 2 gets 12.
                outRect.right = position == itemCount - 1 ? spacing : 0;
                outRect.top = outRect.bottom = spacing;
                break;
            case 1: // vertical
                outRect.left = outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = position == itemCount - 1 ? spacing : 0;
                break;
            case 2: // grid
                // With any other layout manager the grid case sets nothing and leaves the offsets
                // as passed in.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int totalSpanCount = gridLayoutManager.getSpanCount();
                    int column = position % totalSpanCount;
                    int row = position / totalSpanCount;

                    // a partially filled last row still counts as a row
                    int totalRowCount = (itemCount + totalSpanCount - 1) / totalSpanCount;

                    outRect.left = spacing;
                    outRect.right = column == totalSpanCount - 1 ? spacing : 0;
                    outRect.top = spacing;
                    outRect.bottom = row == totalRowCount - 1 ? spacing : 0;
                }
                break;
        }
    }

    private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return 2;
        } else if (layoutManager.canScrollHorizontally()) {
            return 0;
        } else {
            return 1;
        }
    }
}
