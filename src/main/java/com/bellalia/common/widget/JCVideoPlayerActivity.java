package com.bellalia.common.widget;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one video full screen: extras "videoUrl" (a url or a file path) and "play_auto" (start at
 * once; otherwise the controls' play button starts it).
 */
public class JCVideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        String url = getIntent().getStringExtra("videoUrl");
        if (url != null) {
            video.setVideoURI(Uri.parse(url));
            if (getIntent().getBooleanExtra("play_auto", false)) {
                video.start();
            }
        }
        // Playing to the end closes the player.
        video.setOnCompletionListener(mp -> finish());
    }
}
