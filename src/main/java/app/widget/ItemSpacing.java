/*
 * Gives every item the same pixel offsets; neighbours each add their own, so with top 8 and bottom
 * 8 the gap between two rows is 16.
 */
package app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The same space around every item. */
public class ItemSpacing extends RecyclerView.ItemDecoration {
    final int left;
    final int top;
    final int right;
    final int bottom;

    public ItemSpacing(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
