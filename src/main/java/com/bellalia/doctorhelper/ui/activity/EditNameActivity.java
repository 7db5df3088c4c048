/*
 * Lets the user edit their own name and submit it to the server. On success the name is written
 * into the stored HelperUser and returned to the caller as the "name" result extra.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelperlogin.model.bean.HelperUser;

/**
 * 编辑姓名
 * 
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Prefilled from the "name" Intent extra in initView.
     */
    private ClearEditText name_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        initView();
    }

    private void initView() {
        name_edit = (ClearEditText) getViewById(R.id.name_edit);

        tv_title.setText("编辑姓名");
        btn_right.setText("提交");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);
        // If the caller passed no name, the field starts empty.
        String name = getIntent().getStringExtra("name");
        name_edit.setText(name);
    }

    @Override
    public void onClick(View v) {
        // Empty input is checked before the format check, so each case gets its own toast and no
        // request is sent for either.
        if (v.getId() == R.id.btn_right) {
            if (TextUtils.isEmpty(name_edit.getText().toString())) {
                ToastUtil.showToast(this, "请输入姓名");
            } else if (!StringUtils.isRightName2(name_edit.getText().toString())) {
                ToastUtil.showToast(this, R.string.helper_validate_user_name_str);
            }  else {
                // The dialog shown here is dismissed in the request callback whether or not the
                // request succeeded.
                ProgressDialogUtil.show(mDialog);
                updateName(name_edit.getText().toString());
            }
        }
    }

    /**
     * Posts the name as the "name" field. Only on success does it update the local user and close
     * the screen; on failure the activity stays open with the entered text.
     */
    public void updateName(final String name) {
        QuiclyHttpUtils.createMap().post().put("name", name).request(Cts.API_COMMON_BASE_URL + "assistant/assistant/updateAssistant",
                BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSucc, BaseResponse response, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (isSucc) {
                    // The cached user gets the new name, is synced and is written back under
                    // USER_KEY, so other screens reading DcUserDB see the change.
                    HelperUser user = DcUserDB.getUser(HelperUser.class);
                    user.name = name;
                    user.sync();
                    DcUserDB.getUserHandle(HelperUser.class)
                            .edit(DcUserDB.USER_KEY).resetUser(user).commit();
                    Intent data = new Intent();
                    data.putExtra("name", name);
                    // RESULT_OK with the name lets the calling screen show the new value without
                    // reloading it.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }
}
