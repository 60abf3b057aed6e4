/*
 * Adds equal horizontal space around every item of a RecyclerView.
 */
package com.solrevel.janmashtamiphotoframe;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space on both sides of each item of a horizontal list.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets space on both sides, so neighbours end up twice that apart: 8 px gives a
        // 16 px gap and 8 px at the list's ends. Top and bottom stay zero.
        outRect.left = space;
        outRect.right = space;
    }
}
