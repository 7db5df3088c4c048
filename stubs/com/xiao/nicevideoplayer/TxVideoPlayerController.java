/*
 * Stand-in for xiaoyanger NiceVideoPlayer's TxVideoPlayerController (not served by Maven): over
 * the player, a cover picture, a title, the video's length and a play button; tapping it plays,
 * tapping while playing pauses. Only the members the app calls.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class TxVideoPlayerController extends FrameLayout {
    private final ImageView cover;
    private final ImageView playButton;
    private final TextView title;
    private final TextView length;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = text(context, pad);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        length = text(context, pad);
        addView(length, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    cover.setVisibility(GONE);
                    playButton.setVisibility(GONE);
                    length.setVisibility(GONE);
                    player.start();
                }
            }
        });
    }

    private static TextView text(Context context, int pad) {
        TextView view = new TextView(context);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    /** Paused or finished: the play button shows again. */
    void showIdle() {
        playButton.setVisibility(VISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The video's length in milliseconds, shown as mm:ss (h:mm:ss from an hour on). */
    public void setLenght(long millis) {
        long s = millis / 1000;
        length.setText(s >= 3600
                ? String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60));
    }

    /** The cover picture, for the caller to load into. */
    public ImageView imageView() {
        return cover;
    }
}
