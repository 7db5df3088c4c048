/*
 * Builds each session row in code and fills it from a ChatGroupPo. onCreateViewHolder builds a
 * horizontal row: an avatar, a weighted middle column for name and last message, and a right
 * column for time and an unread badge. It tags these views with small ids. onBindViewHolder looks
 * up the same ids through the holder and sets the picture, texts, background and badge. The ids
 * are the only link between the two methods.
 */
package com.bellalia.doctorhelper.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.doctorhelper.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The rows of the messages tab: the group's picture, name, last message, time and unread count;
 * pinned groups on a grey ground.
 */
public class HelperSessionAdapter extends BaseRecyclerAdapter<ChatGroupPo> {
    /**
     * These ids are set on the views in onCreateViewHolder and passed to getView in
     * onBindViewHolder; they only need to be distinct within one row.
     */
    private static final int AVATAR = 1, NAME = 2, LAST = 3, TIME = 4, UNREAD = 5;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        // Every size below is a dp count multiplied by this integer.
        int dp = (int) c.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(14 * dp, 10 * dp, 14 * dp, 10 * dp);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(c);
        avatar.setId(AVATAR);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(avatar, new LinearLayout.LayoutParams(44 * dp, 44 * dp));
        LinearLayout middle = new LinearLayout(c);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setPadding(10 * dp, 0, 10 * dp, 0);
        middle.addView(text(c, NAME, 16, 0xFF212121));
        middle.addView(text(c, LAST, 13, 0xFF9E9E9E));
        // Width 0 with weight 1 gives the middle column all the space the avatar and the right
        // column leave. Long names and messages then end in an ellipsis instead of pushing the
        // time aside.
        row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout right = new LinearLayout(c);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.END);
        right.addView(text(c, TIME, 12, 0xFF9E9E9E));
        TextView unread = text(c, UNREAD, 11, Color.WHITE);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(0xFFE53935);
        // 9 dp corners against the 18 dp minimum width round off a one-digit badge; longer counts
        // stretch it into a pill.
        dot.setCornerRadius(9 * dp);
        unread.setBackground(dot);
        unread.setGravity(Gravity.CENTER);
        unread.setMinWidth(18 * dp);
        unread.setPadding(4 * dp, 0, 4 * dp, 0);
        right.addView(unread);
        row.addView(right);
        return new ViewHolder(row);
    }

    private static TextView text(Context c, int id, int sp, int color) {
        TextView t = new TextView(c);
        t.setId(id);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.END);
        return t;
    }

    /**
     * Sets every view on each bind because holders are reused. The time shows as HH:mm when
     * updateTime falls today and MM-dd otherwise, formatted in Locale.CHINA. It is empty when
     * updateTime is 0.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        ChatGroupPo po = getItem(position);
        // top 0 means not pinned and gives white; any other value gives the grey pinned ground.
        vh.itemView.setBackgroundColor(po.top == 0 ? Color.WHITE : 0xFFF2F2F2);
        // The default avatar shows while the picture loads and stays if the load fails.
        Glide.with(vh.itemView).load(po.gpic).placeholder(R.drawable.im_default_avatar)
                .error(R.drawable.im_default_avatar).into((ImageView) vh.getView(AVATAR));
        ((TextView) vh.getView(NAME)).setText(po.name);
        ((TextView) vh.getView(LAST)).setText(po.lastMsg);
        ((TextView) vh.getView(TIME)).setText(po.updateTime == 0 ? "" : new SimpleDateFormat(
                DateUtils.isToday(po.updateTime) ? "HH:mm" : "MM-dd", Locale.CHINA).format(new Date(po.updateTime)));
        TextView unread = vh.getView(UNREAD);
        // INVISIBLE rather than GONE keeps the badge's space in the right column for rows with no
        // unread messages.
        unread.setVisibility(po.unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
        // Example: a count of 5 shows "5" and a count of 120 shows "99+". The text is set even
        // when the badge is hidden.
        unread.setText(po.unreadCount > 99 ? "99+" : String.valueOf(po.unreadCount));
    }
}
