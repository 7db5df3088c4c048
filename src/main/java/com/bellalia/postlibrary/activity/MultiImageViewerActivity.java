package com.bellalia.postlibrary.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.postlibrary.adapter.ImageGalleryAdapter;

import java.util.ArrayList;

/**
 * Pages through the pictures of the "imageUrls" extra, from "position" on; the title counts them
 * and a tap on a picture closes the screen.
 */
public class MultiImageViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("imageUrls");
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        pager.setAdapter(new ImageGalleryAdapter(this, this, urls));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_title.setText((position + 1) + "/" + urls.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        tv_title.setText((position + 1) + "/" + urls.size());
    }
}
