package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;

/** Asks why an application is refused; the reason goes back as "extra_string" with RESULT_OK. */
public class RefuseReasonActivity extends BellaLiaBaseActivity {
    public static final String EXTRA_STRING = "extra_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("拒绝原因");
        final EditText reason = new EditText(this);
        reason.setHint("请输入拒绝原因");
        reason.setMinLines(3);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            String text = reason.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(this, "请输入拒绝原因");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_STRING, text));
            finish();
        });
        root.addView(title);
        root.addView(reason);
        root.addView(confirm);
        setContentView(root);
    }
}
