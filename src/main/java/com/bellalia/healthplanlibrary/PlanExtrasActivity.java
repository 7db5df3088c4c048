package com.bellalia.healthplanlibrary;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;

import java.util.TreeSet;

/**
 * A screen of another module (health plan, service pack, union, patient profile) in its plainest
 * form: its title (the "title" extra, else the screen's name) and each extra it was opened with, as
 * "key: value" lines.
 */
public abstract class PlanExtrasActivity extends BellaLiaBaseActivity {

    protected abstract String screenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        String title = getIntent().getStringExtra("title");
        addLine(root, TextUtils.isEmpty(title) ? screenName() : title).setTextSize(18);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                addLine(root, key + ": " + (value instanceof String ? value : JSON.toJSONString(value)));
            }
        }
        setContentView(root);
    }

    private TextView addLine(LinearLayout root, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        root.addView(line);
        return line;
    }
}
