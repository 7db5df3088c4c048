package com.bellalia.common.adapter.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Section headers for a vertical list: a header bar with the group's first line above the first
 * row of each group, and the current group's header pinned at the top, pushed up by the next one.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private final DecorationCallback callback;
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textLeft;

    public interface DecorationCallback {
        /** Rows with the same id form one section; "" means no section. */
        String getGroupId(int position);

        /** The header text of the section the row is in. */
        String getGroupFirstLine(int position);
    }

    public SectionDecoration(Context context, DecorationCallback callback) {
        this.callback = callback;
        headerHeight = dp(context, 28);
        textLeft = dp(context, 15);
        barPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private boolean isFirstInGroup(int position) {
        String id = callback.getGroupId(position);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return position == 0 || !id.equals(callback.getGroupId(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, pos != RecyclerView.NO_POSITION && isFirstInGroup(pos) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Headers of the rows on screen that start a section.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && isFirstInGroup(pos)) {
                drawHeader(c, callback.getGroupFirstLine(pos), left, right, child.getTop() - headerHeight);
            }
        }
        // The pinned header of the top row's section.
        if (parent.getChildCount() == 0) {
            return;
        }
        View top = parent.getChildAt(0);
        int pos = parent.getChildAdapterPosition(top);
        if (pos == RecyclerView.NO_POSITION || TextUtils.isEmpty(callback.getGroupId(pos))) {
            return;
        }
        int y = parent.getPaddingTop();
        // The next section's header pushes this one up as it arrives.
        if (parent.getChildCount() > 1) {
            View next = parent.getChildAt(1);
            int nextPos = parent.getChildAdapterPosition(next);
            if (nextPos != RecyclerView.NO_POSITION && isFirstInGroup(nextPos)) {
                y = Math.min(y, next.getTop() - 2 * headerHeight);
            }
        }
        drawHeader(c, callback.getGroupFirstLine(pos), left, right, y);
    }

    private void drawHeader(Canvas c, String text, int left, int right, int top) {
        c.drawRect(left, top, right, top + headerHeight, barPaint);
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = top + (headerHeight - fm.bottom - fm.top) / 2f;
            c.drawText(text.toUpperCase(), left + textLeft, baseline, textPaint);
        }
    }
}
