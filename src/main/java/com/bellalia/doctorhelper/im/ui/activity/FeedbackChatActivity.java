/*
 * Feedback chat: it keeps the shared helper chat behaviour and hides the header's right menu once
 * created.
 */
package com.bellalia.doctorhelper.im.ui.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 用户反馈聊天界面
 */
public class FeedbackChatActivity extends HelperImBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightMenuVisibility(View.INVISIBLE);
    }
}
