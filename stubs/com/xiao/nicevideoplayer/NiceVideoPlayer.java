/*
 * Stand-in for xiaoyanger NiceVideoPlayer's player view (not served by Maven): a VideoView with a
 * cover picture behind it and a TxVideoPlayerController on top. Only the members the app calls.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ImageView background;
    private TxVideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    private boolean loaded;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                background.setVisibility(VISIBLE);
                if (controller != null) {
                    controller.showIdle();
                }
            }
        });
    }

    /** The video to play (headers may be null); playing starts from the controller. */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        loaded = false;
    }

    /** Shows the picture at imageUrl behind the video until it plays. */
    public void setVideoBackGround(String imageUrl) {
        Glide.with(this).load(imageUrl).into(background);
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void start() {
        if (url == null) {
            return;
        }
        if (!loaded) {
            videoView.setVideoURI(Uri.parse(url), headers);
            loaded = true;
        }
        background.setVisibility(GONE);
        videoView.start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (controller != null) {
                controller.showIdle();
            }
        }
    }

    /** Stops the video and lets go of its player; setUp and play load it again. */
    public void release() {
        videoView.stopPlayback();
        loaded = false;
    }

    boolean isPlaying() {
        return videoView.isPlaying();
    }
}
