/*
 * Builds one list row per chat message: a time stamp when messages are far apart, then either a
 * centred tip or a sender row whose avatar, name, send status and body are set for each message
 * and mirrored for the user's own messages. getView reuses recycled rows through a ViewHolder tag
 * and sets visibility, text and listeners anew on each bind, because a recycled row still carries
 * the last message's state. body and cardView build the message view by type. Taps, long presses
 * and card data go through the ImMsgHandler, and the ChatActivityV2 supplies the group, the chat
 * type, resend, retract and delete.
 */
package com.bellalia.imsdk.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.DocMsgParam;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a chat: time, then the sender's avatar and name beside the message (own messages
 * mirrored to the right), tips in the middle. Taps go to the screen's ImMsgHandler.
 */
public class ChatAdapterV2 extends BaseAdapter<ChatMessagePo> {
    /**
     * Messages more than five minutes (300000 ms) after the previous one get a time stamp.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;
    /**
     * Retract is offered only while fewer than two minutes (120000 ms) have passed since sendTime.
     */
    private static final long RETRACT_LIMIT = 2 * 60 * 1000;

    private final ChatActivityV2 activity;
    private final ImMsgHandler handler;
    /**
     * Screen density, used to turn dp sizes into pixels; for example, 240 dp is 480 px at density
     * 2.0.
     */
    private final float dp;

    public ChatAdapterV2(ChatActivityV2 activity, ImMsgHandler handler) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        dp = activity.getResources().getDisplayMetrics().density;
    }

    /** The chat's group. */
    public ChatGroupPo getGroupInfo() {
        return activity.groupPo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row stores its holder as the tag, so a later recycled row can fetch it instead of
        // looking its views up again.
        if (convertView == null) {
            vh = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.im_item_msg, parent, false));
            vh.itemView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ChatMessagePo po = dataSet.get(position);
        TextView time = vh.getView(R.id.im_time);
        // The first row always shows the time; any other row shows it only for a gap strictly over
        // TIME_GAP. For example, 10:00:00 then 10:05:01 (301000 ms) shows it, but 10:05:00 does
        // not.
        boolean showTime = position == 0 || po.sendTime - dataSet.get(position - 1).sendTime > TIME_GAP;
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        time.setText(formatTime(po.sendTime));
        TextView tip = vh.getView(R.id.im_tip);
        View row = vh.getView(R.id.im_row);
        boolean isTip = po.type == ChatMessagePo.TYPE_TIP;
        tip.setVisibility(isTip ? View.VISIBLE : View.GONE);
        row.setVisibility(isTip ? View.GONE : View.VISIBLE);
        // Tips skip the avatar, name and status setup entirely, and their sender row stays hidden.
        if (isTip) {
            tip.setText(po.content);
            return vh.itemView;
        }
        // Own messages are those whose fromUserId equals the SDK's current userId; a null sender
        // counts as someone else's.
        final boolean mine = po.fromUserId != null && po.fromUserId.equals(ImSdk.getInstance().userId);
        // own messages: the row turned around, avatar on the right
        ImageView avatar = vh.getView(R.id.im_avatar);
        FrameLayout content = vh.getView(R.id.im_content);
        TextView status = vh.getView(R.id.im_status);
        LinearLayout column = vh.getView(R.id.im_column);
        ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
        // order moves views only when they are in the wrong order, so the row and the body line
        // both rearrange when a recycled row switches between own and other messages.
        order((LinearLayout) row, mine, avatar, column);
        order((LinearLayout) vh.getView(R.id.im_line), mine, content, status);
        column.setGravity(mine ? Gravity.END : Gravity.START);
        // notices (chat type 3) show no sender
        boolean notice = activity.chatType() == 3;
        avatar.setVisibility(notice ? View.GONE : View.VISIBLE);
        // Own rows load the SDK's headPic instead of the message's fromPic; the default avatar
        // covers both loading and failure.
        Glide.with(activity).load(mine ? ImSdk.getInstance().headPic : po.fromPic)
                .placeholder(R.drawable.im_default_avatar).error(R.drawable.im_default_avatar).into(avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mine) {
                    handler.onClickMyself(po, ChatAdapterV2.this);
                } else {
                    handler.onClickOtherUser(po, ChatAdapterV2.this);
                }
            }
        });
        TextView name = vh.getView(R.id.im_name);
        name.setVisibility(mine || notice ? View.GONE : View.VISIBLE);
        name.setText(po.fromName);
        // Only sent messages hide the status mark. Failed ones show "!" and resend on tap; any
        // other status shows "…" with no listener, and setting null clears a listener left from a
        // recycled row.
        status.setVisibility(po.status == ChatMessagePo.STATUS_SENT ? View.GONE : View.VISIBLE);
        status.setText(po.status == ChatMessagePo.STATUS_FAILED ? "!" : "…");
        status.setOnClickListener(po.status != ChatMessagePo.STATUS_FAILED ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.resend(po);
            }
        });
        // Drops the previous body from a recycled row before the new one is added.
        content.removeAllViews();
        if (po.type == ChatMessagePo.TYPE_MULTI) {
            // This type is drawn by the handler into the holder, so it gets no view from body()
            // and no long-press menu here.
            handler.showNewMpt16Msg(po, vh);
        } else {
            View body = body(po, mine);
            content.addView(body);
            body.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (handler.msgHasMenu(po)) {
                        showMenu(po, mine);
                    }
                    // The long press is consumed even when the handler offers no menu.
                    return true;
                }
            });
        }
        return vh.itemView;
    }

    /** Puts the two views of the row in order, or the other way round. */
    private static void order(LinearLayout parent, boolean reverse, View first, View second) {
        // Rebuilds only when the current order is wrong. With reverse true and first at index 0
        // the test is true, so the children become second, first; after that, index 0 is second
        // and nothing changes.
        if ((parent.getChildAt(0) == first) == reverse) {
            parent.removeAllViews();
            parent.addView(reverse ? second : first);
            parent.addView(reverse ? first : second);
        }
    }

    /** The message itself, by type; taps go to the handler. */
    private View body(final ChatMessagePo po, boolean mine) {
        // Any type not listed falls to the default, a fixed grey notice shown in place of a body.
        switch (po.type) {
            case ChatMessagePo.TYPE_TEXT:
            case ChatMessagePo.TYPE_TEXT_URI: {
                TextView t = text(po.content, 15, mine ? Color.WHITE : 0xFF212121);
                t.setBackgroundResource(mine ? R.drawable.im_bubble_right : R.drawable.im_bubble_left);
                t.setMaxWidth((int) (240 * dp));
                // URI texts are underlined and clickable; plain texts get no click listener, and
                // because each view is new, no old listener can linger.
                if (po.type == ChatMessagePo.TYPE_TEXT_URI) {
                    t.setPaintFlags(t.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.onClickTextAndUri(po, ChatAdapterV2.this, v);
                        }
                    });
                }
                return t;
            }
            case ChatMessagePo.TYPE_IMAGE: {
                ImageView image = new ImageView(activity);
                image.setLayoutParams(new ViewGroup.LayoutParams((int) (120 * dp), (int) (120 * dp)));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A local file is preferred when localPath names an existing file; otherwise
                // content is loaded. The same source feeds the full-screen view.
                final Object source = !TextUtils.isEmpty(po.localPath) && new File(po.localPath).isFile()
                        ? new File(po.localPath) : po.content;
                Glide.with(activity).load(source).placeholder(new ColorDrawable(0xFFE0E0E0)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(source);
                    }
                });
                return image;
            }
            case ChatMessagePo.TYPE_DOC: {
                DocMsgParam doc = JSON.parseObject(po.param, DocMsgParam.class);
                // Without a parsed DocMsgParam, the card falls back to the message content as its
                // title.
                View card = doc == null ? cardView(po.content, null, null) : cardView(doc.title, null, doc.content);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.onClickDocMsg(po, ChatAdapterV2.this, v);
                    }
                });
                return card;
            }
            case ChatMessagePo.TYPE_MPT6:
            case ChatMessagePo.TYPE_MPT7:
            case ChatMessagePo.TYPE_CARD:
            case ChatMessagePo.TYPE_LINK: {
                ImgTextMsgV2 m = handler.getImgTextMsgV2(po);
                // The same fallback applies when the handler returns no ImgTextMsgV2; the click
                // picks the handler method by type at tap time.
                View card = m == null ? cardView(po.content, null, null) : cardView(m.title, m.pic, m.content);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (po.type == ChatMessagePo.TYPE_MPT6) {
                            handler.onClickMpt6(po, ChatAdapterV2.this, v);
                        } else if (po.type == ChatMessagePo.TYPE_MPT7) {
                            handler.onClickMpt7(po, ChatAdapterV2.this, v);
                        } else if (po.type == ChatMessagePo.TYPE_CARD) {
                            handler.onClickNewMpt17(po, v);
                        } else {
                            // Link cards ask the handler for the ImgTextMsgV2 again on each tap
                            // and pass on whatever it returns.
                            handler.onClickNewMpt18(handler.getImgTextMsgV2(po));
                        }
                    }
                });
                return card;
            }
            default:
                return text("[当前版本暂不支持该消息，请升级应用]", 14, 0xFF757575);
        }
    }

    /** A card: bold title, an optional picture, then the text. */
    public View cardView(String title, String pic, String content) {
        // Cards are 240 dp wide and always use the left bubble, own messages included; the title
        // is always added, even when empty.
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.im_bubble_left);
        card.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (240 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView t = text(title, 15, 0xFF212121);
        t.getPaint().setFakeBoldText(true);
        card.addView(t);
        // The picture and text rows are added only when non-empty, so a card may consist of just
        // its title.
        if (!TextUtils.isEmpty(pic)) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (110 * dp)));
            Glide.with(activity).load(pic).into(image);
        }
        if (!TextUtils.isEmpty(content)) {
            card.addView(text(content, 13, 0xFF757575));
        }
        return card;
    }

    /**
     * A plain TextView; sp is the unit that setTextSize(float) uses.
     */
    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }

    private void showImage(Object source) {
        // A full-screen black dialog shows the image fitted to the screen, and tapping the image
        // closes it.
        final Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(source).into(image);
        d.setContentView(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /** The long-press menu: copy (texts), retract (own, within two minutes, if offered), delete. */
    private void showMenu(final ChatMessagePo po, boolean mine) {
        final List<String> items = new ArrayList<>();
        // Items are added in this order, so the list always ends with delete; copy is offered only
        // for the two text types.
        if (po.type == ChatMessagePo.TYPE_TEXT || po.type == ChatMessagePo.TYPE_TEXT_URI) {
            items.add("复制");
        }
        // Retract needs all three conditions: the handler's switch, an own message, and an age
        // under RETRACT_LIMIT at the moment the menu opens.
        if (handler.menuHasRetract() && mine && System.currentTimeMillis() - po.sendTime < RETRACT_LIMIT) {
            items.add("撤回");
        }
        items.add("删除");
        final Dialog dialog = new Dialog(activity, R.style.MsgMenuDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.msg_menu, null);
        ListView lv = view.findViewById(R.id.list_view);
        lv.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The dialog closes before the action runs. The action is chosen by label text,
                // and any label other than copy or retract deletes.
                dialog.dismiss();
                String item = items.get(position);
                if ("复制".equals(item)) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw content, so a URI text is copied as written.
                    cm.setPrimaryClip(ClipData.newPlainText("msg", po.content));
                } else if ("撤回".equals(item)) {
                    activity.retract(po);
                } else {
                    activity.deleteMessage(po);
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static String formatTime(long time) {
        // Today's messages show only HH:mm, older ones the full date as well, formatted in the
        // China locale.
        String pattern = DateUtils.isToday(time) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
