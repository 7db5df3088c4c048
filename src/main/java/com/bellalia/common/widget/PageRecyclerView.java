package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;

import java.util.List;

/**
 * The paged list inside a SwipeRefreshLayout (the layout's swipe_target): a vertical list that
 * asks its layout for the next page when scrolled to the end while more pages are expected, and
 * draws an empty-state picture and text while its data list is empty.
 */
public class PageRecyclerView extends RecyclerView {
    private SwipeRefreshLayout swipeLayout;
    private int pageSize = 10;
    private boolean hasMore;
    private List<?> data;
    private String emptyText;
    private Drawable emptyIcon;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && hasMore && swipeLayout != null && !canScrollVertically(1)) {
                    hasMore = false;
                    swipeLayout.setLoadingMore(true);
                }
            }
        });
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        swipeLayout = layout;
    }

    /** Also watches data (the adapter's live list) for the empty state. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout layout, List<?> data) {
        swipeLayout = layout;
        this.data = data;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** After a page of pageCount rows came in: a full page means another may follow. */
    public void checkHasMoreData(int pageCount) {
        hasMore = pageCount >= pageSize;
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(hasMore);
        }
    }

    /** Shows text and the picture iconRes while list is empty, now and as it changes. */
    public void checkEmptyData(List<?> list, String text, int iconRes) {
        data = list;
        emptyText = text;
        emptyIcon = ContextCompat.getDrawable(getContext(), iconRes);
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (data == null || !data.isEmpty() || TextUtils.isEmpty(emptyText)) {
            return;
        }
        float cx = getWidth() / 2f;
        float y = getHeight() / 3f;
        if (emptyIcon != null) {
            int w = emptyIcon.getIntrinsicWidth() > 0 ? emptyIcon.getIntrinsicWidth() : getWidth() / 4;
            int h = emptyIcon.getIntrinsicHeight() > 0 ? emptyIcon.getIntrinsicHeight() : w;
            emptyIcon.setBounds((int) (cx - w / 2f), (int) y, (int) (cx + w / 2f), (int) y + h);
            emptyIcon.draw(c);
            y += h;
        }
        c.drawText(emptyText, cx, y - textPaint.ascent() + textPaint.getTextSize(), textPaint);
    }
}
