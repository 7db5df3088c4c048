/*
 * Lets the user pick one of three ring tones, playing each as it is tapped, and hands the choice
 * back to the caller. init reads the label passed in the "sound" extra and marks the matching row:
 * that row's icon gets the _h drawable and is enabled, the other two get the plain drawable and
 * are disabled. Each row tap redoes the marks, sets sound to that row's label and plays its raw
 * tone, releasing the previous player first. Leaving through the back button or system back
 * returns the current label with RESULT_OK, so the caller gets a result even when nothing was
 * tapped.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.doctorhelper.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NotificSettingDiyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = NotificSettingDiyActivity.class.getSimpleName();
    /**
     * File name matching sound, e.g. NOTIFY_SOUND2 beside NOTIFY_SOUND_TIP2; set only in onClick.
     */
    private String voice;
    /**
     * The label handed back on exit; starts as the incoming extra, which may be null.
     */
    private String sound;
    private ImageView music01_radio;
    private TextView music01_name;
    private ImageView music02_radio;
    private TextView music02_name;
    private ImageView music03_radio;
    private TextView music03_name;
    private TextView title;
    /**
     * Keyed by row name; true only for the selected row. Written in init and onClick.
     */
    private Map<String, Boolean> radios = new HashMap<>();
    /** The tone being previewed, released for the next one and when the screen goes. */
    private MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_diy);
        initView();
        init();
    }

    private void initView() {
        tv_title.setText("选择铃声");
        music01_radio = (ImageView) getViewById(R.id.music01_radio);
        music01_name = (TextView) getViewById(R.id.music01_name);
        music02_radio = (ImageView) getViewById(R.id.music02_radio);
        music02_name = (TextView) getViewById(R.id.music02_name);

        music03_radio = (ImageView) getViewById(R.id.music03_radio);
        music03_name = (TextView) getViewById(R.id.music03_name);
        // Routing this button through onClick sends it to onBackPressed, so it returns a result
        // the same way system back does.
        btn_left = (TextView) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        getViewById(R.id.music01_layout).setOnClickListener(this);
        getViewById(R.id.music02_layout).setOnClickListener(this);
        getViewById(R.id.music03_layout).setOnClickListener(this);

    }

    /**
     * An empty extra leaves all three rows unmarked. A non-empty label that matches none of the
     * three constants runs no branch, so the map stays empty and the icons keep their layout
     * state.
     */
    private void init() {
        Intent intent = getIntent();
        sound = intent.getStringExtra("sound");

        if (TextUtils.isEmpty(sound)) {
            radios.put("music01_layout", false);
            radios.put("music02_layout", false);
            radios.put("music03_layout", false);
            music01_radio.setEnabled(false);
            music02_radio.setEnabled(false);
            music03_radio.setEnabled(false);
            music01_radio.setBackgroundResource(R.drawable.work_icon_select);
            music02_radio.setBackgroundResource(R.drawable.work_icon_select);
            music03_radio.setBackgroundResource(R.drawable.work_icon_select);
        } else {
            // Labels must match NotificSettingActivity's constants exactly, e.g. "提示音 2".
            if (sound.equals(NotificSettingActivity.NOTIFY_SOUND_TIP1)) {
                radios.put("music01_layout", true);
                radios.put("music02_layout", false);
                radios.put("music03_layout", false);
                music01_radio.setEnabled(true);
                music02_radio.setEnabled(false);
                music03_radio.setEnabled(false);
                music01_radio.setBackgroundResource(R.drawable.work_icon_select_h);
                music02_radio.setBackgroundResource(R.drawable.work_icon_select);
                music03_radio.setBackgroundResource(R.drawable.work_icon_select);
            } else if (sound.equals(NotificSettingActivity.NOTIFY_SOUND_TIP2)) {
                radios.put("music01_layout", false);
                radios.put("music02_layout", true);
                radios.put("music03_layout", false);
                music01_radio.setEnabled(false);
                music02_radio.setEnabled(true);
                music03_radio.setEnabled(false);
                music01_radio.setBackgroundResource(R.drawable.work_icon_select);
                music02_radio.setBackgroundResource(R.drawable.work_icon_select_h);
                music03_radio.setBackgroundResource(R.drawable.work_icon_select);
            } else if (sound.equals(NotificSettingActivity.NOTIFY_SOUND_TIP3)) {
                radios.put("music01_layout", false);
                radios.put("music02_layout", false);
                radios.put("music03_layout", true);
                music01_radio.setEnabled(false);
                music02_radio.setEnabled(false);
                music03_radio.setEnabled(true);
                music01_radio.setBackgroundResource(R.drawable.work_icon_select);
                music02_radio.setBackgroundResource(R.drawable.work_icon_select);
                music03_radio.setBackgroundResource(R.drawable.work_icon_select_h);
            }

        }

    }

    /**
     * All three row cases follow the same steps and differ only in the row marked, the label and
     * file name stored, and the raw tone played.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music01_layout: {
                radios.put("music01_layout", true);
                radios.put("music02_layout", false);
                radios.put("music03_layout", false);
                music01_radio.setEnabled(true);
                music02_radio.setEnabled(false);
                music03_radio.setEnabled(false);
                music01_radio.setBackgroundResource(R.drawable.work_icon_select_h);
                music02_radio.setBackgroundResource(R.drawable.work_icon_select);
                music03_radio.setBackgroundResource(R.drawable.work_icon_select);
                sound = NotificSettingActivity.NOTIFY_SOUND_TIP1;
                voice = NotificSettingActivity.NOTIFY_SOUND1;
                // 播放提示音
                if (mp != null)
                    mp.release();
                // MediaPlayer.create gives a player that is already prepared; stop moves it to the
                // stopped state, from which prepare is needed again before start will play.
                mp = MediaPlayer.create(this, R.raw.sound_bell01);
                if (mp != null)
                    mp.stop();
                // Prepare failures are only printed; start still runs afterwards.
                try {
                    mp.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mp.start();
                break;
            }
            case R.id.music02_layout: {
                radios.put("music01_layout", false);
                radios.put("music02_layout", true);
                radios.put("music03_layout", false);
                music01_radio.setEnabled(false);
                music02_radio.setEnabled(true);
                music03_radio.setEnabled(false);
                music01_radio.setBackgroundResource(R.drawable.work_icon_select);
                music02_radio.setBackgroundResource(R.drawable.work_icon_select_h);
                music03_radio.setBackgroundResource(R.drawable.work_icon_select);
                sound = NotificSettingActivity.NOTIFY_SOUND_TIP2;
                voice = NotificSettingActivity.NOTIFY_SOUND2;
                // 播放提示音
                if (mp != null)
                    mp.release();
                // Same sequence as tone 1, with the second raw tone.
                mp = MediaPlayer.create(this, R.raw.sound_bell02);
                if (mp != null)
                    mp.stop();
                try {
                    mp.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mp.start();
                break;
            }
            case R.id.music03_layout: {

                radios.put("music01_layout", false);
                radios.put("music02_layout", false);
                radios.put("music03_layout", true);
                music01_radio.setEnabled(false);
                music02_radio.setEnabled(false);
                music03_radio.setEnabled(true);
                music01_radio.setBackgroundResource(R.drawable.work_icon_select);
                music02_radio.setBackgroundResource(R.drawable.work_icon_select);
                music03_radio.setBackgroundResource(R.drawable.work_icon_select_h);
                sound = NotificSettingActivity.NOTIFY_SOUND_TIP3;
                voice = NotificSettingActivity.NOTIFY_SOUND3;
                // 播放提示音
                if (mp != null)
                    mp.release();
                // Same sequence as tone 1, with the third raw tone.
                mp = MediaPlayer.create(this, R.raw.sound_bell03);
                if (mp != null)
                    mp.stop();
                try {
                    mp.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mp.start();
                break;
            }
            case R.id.btn_left:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the last preview player before the activity goes.
        if (mp != null)
            mp.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Puts whatever label is current, null if none was passed in and none tapped;
        // NotificSettingActivity ignores empty or unchanged labels.
        Intent i = new Intent();
        i.putExtra("sound", sound);
        setResult(RESULT_OK, i);
        finish();
        super.onBackPressed();
    }

}
