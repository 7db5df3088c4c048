package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;

/** The pictures "imageUrls" one at a time from "position"; a tap shows the next one. */
@Route(path = UnionPaths.ActivityUnionImgViewer.PATH)
public class UnionImgViewerActivity extends BellaLiaBaseActivity {
    private List<String> urls;
    private int position;
    private ImageView image;
    private TextView index;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = (List<String>) getIntent().getSerializableExtra("imageUrls");
        position = getIntent().getIntExtra("position", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000);
        index = new TextView(this);
        index.setTextColor(0xFFFFFFFF);
        image = new ImageView(this);
        image.setOnClickListener(v -> {
            position = (position + 1) % urls.size();
            show();
        });
        root.addView(index);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show();
    }

    private void show() {
        index.setText((position + 1) + "/" + urls.size());
        Glide.with(this).load(urls.get(position)).into(image);
    }
}
