package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps for a GridLayoutManager grid, all cells equally wide: horizontalSpacing between columns,
 * verticalSpacing between rows, edgeSpacing on the outer left, right and top when includeEdge.
 * The gaps are left unpainted (drawDivider changes nothing).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int edgeSpacing;

    public GridDividerItemDecoration(Context context, int horizontalSpacing, int verticalSpacing, int edgeSpacing,
                                     boolean includeEdge, boolean drawDivider) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = includeEdge ? edgeSpacing : 0;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount(parent);
        int column = position % spans;
        // Each cell gives up the same width p; the left offset of column i is edge + i * (h - p).
        int share = (2 * edgeSpacing + (spans - 1) * horizontalSpacing) / spans;
        int left = edgeSpacing + column * (horizontalSpacing - share);
        int top = position < spans ? edgeSpacing : verticalSpacing;
        outRect.set(left, top, share - left, 0);
    }
}
