/*
 * Shows the About screen: the title, a terms-and-privacy line with two highlighted tappable
 * phrases, and the installed app version. Tapping a phrase opens AboutWebActivity with a title and
 * a URL from DoctorHelperConstants. The phrase is picked by comparing the clicked view's tag with
 * the phrase text. The version comes from PackageManager and is shown only when the package lookup
 * succeeds.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorhelper.DoctorHelperConstants;
import com.bellalia.doctorhelper.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView txt_version;
    private TextView txt_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_about_layout);
        // Runs after setContentView because every view lookup in initView needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        // tv_title is not declared here and comes from BaseActivity.
        tv_title.setText("关于");
        txt_version = (TextView) getViewById(R.id.txt_version);
        txt_rule = (TextView) getViewById(R.id.txt_rule);
        // The handler below compares v.getTag() with these same phrase strings, so renaming a
        // phrase in this array means renaming it in the comparisons too.
        MiscUitl.setMultiTextHighLightWithClick(txt_rule, "玄关医生助手使用条款与隐私政策",
                new String[]{"使用条款", "隐私政策"}, Color.parseColor("#24BC92"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        // The terms phrase opens GET_SERVICE_PRIVATE_PROJECT and the privacy
                        // phrase opens GET_ASSISTANT_PRIVACY; any other tag does nothing.
                        if ("使用条款".equals(tag)) {
                            Intent intent = new Intent(AboutActivity.this, AboutWebActivity.class);
                            intent.putExtra(AboutWebActivity.INTENT_WEB_TITLE, "使用条款");
                            intent.putExtra(AboutWebActivity.INTENT_WEB_URL, DoctorHelperConstants.GET_SERVICE_PRIVATE_PROJECT);
                            startActivity(intent);
                        } else if ("隐私政策".equals(tag)) {
                            Intent intent = new Intent(AboutActivity.this, AboutWebActivity.class);
                            intent.putExtra(AboutWebActivity.INTENT_WEB_TITLE, "隐私政策");
                            intent.putExtra(AboutWebActivity.INTENT_WEB_URL, DoctorHelperConstants.GET_ASSISTANT_PRIVACY);
                            startActivity(intent);
                        }
                    }
                });
        showVersion();
    }

    protected void showVersion() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 asks for basic package info, which includes versionName; if the lookup
            // throws, info stays null.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On a failed lookup the version view keeps whatever text the layout gave it.
        if (info != null) {
            String version = info.versionName;
            // For example, versionName "2.3.1" is shown as "版本 V2.3.1".
            txt_version.setText("版本 V" + version);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
