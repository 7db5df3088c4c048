/*
 * Stand-in for lzy ImagePicker's ImageGridActivity (not served by Maven), in the video mode the
 * app opens it in (extra "extras_mode" = 1): lists the device's videos (the media store, plus
 * the public Movies and DCIM folders), each with its picture through ImagePicker's loader, and
 * hands the chosen one's path back as "extra_result_video" with RESULT_OK. Back cancels.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImageGridActivity extends Activity {
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> videos = new ArrayList<>(findVideos());
        FrameLayout root = new FrameLayout(this);
        ListView list = new ListView(this);
        // This stub shows the videos as a one-column list of rows, each with a picture and the
        // file name, while lzy ImagePicker's ImageGridActivity lays its items out in a grid.
        list.setAdapter(new ArrayAdapter<String>(this, 0, videos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                LinearLayout row = new LinearLayout(ImageGridActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView picture = new ImageView(ImageGridActivity.this);
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, getItem(position), picture, size, size);
                row.addView(picture, size, size);
                TextView name = new TextView(ImageGridActivity.this);
                name.setText(new File(getItem(position)).getName());
                row.addView(name);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("extra_result_video", videos.get(position)));
                finish();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有视频");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        setContentView(root);
    }

    /** Paths of the videos on the device, newest in the media store first. */
    private Set<String> findVideos() {
        Set<String> paths = new LinkedHashSet<>();
        try (Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media store here: the folders below still count
        }
        for (String dir : new String[]{Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM}) {
            addVideos(Environment.getExternalStoragePublicDirectory(dir), paths, 2);
        }
        return paths;
    }

    private static void addVideos(File dir, Set<String> paths, int depth) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory() && depth > 0) {
                addVideos(f, paths, depth - 1);
            } else if (f.isFile()) {
                String name = f.getName().toLowerCase(Locale.ROOT);
                for (String type : VIDEO_TYPES) {
                    if (name.endsWith(type)) {
                        paths.add(f.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }
}
