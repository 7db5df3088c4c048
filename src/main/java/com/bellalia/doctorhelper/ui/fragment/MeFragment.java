/*
 * Shows the signed-in user's name and round avatar on a profile page and routes taps on its three
 * rows. onViewCreated calls initView, which looks up the rows, makes this fragment their click
 * listener and fills name and avatar from JumpHelper.method. onResume fills them again each time
 * the fragment comes back to the foreground, so values changed on other screens appear. onClick
 * picks the destination from the tapped view's id.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.doctorhelper.ui.activity.PersonInfoActivity;
import com.bellalia.doctorhelper.ui.activity.SettingActivity;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private View fragmentView;
    private RelativeLayout base_info_layout;
    private View setting_layout;
    private View feedback_layout;
    private TextView tv_name;
    private ImageView iv_avatar;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.helper_fragment_me_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Must run after the view exists, since every lookup goes through the fragment's view; all
     * three rows share one listener, this fragment.
     */
    public void initView() {
        base_info_layout = (RelativeLayout) getViewById(R.id.base_info_layout);
        base_info_layout.setOnClickListener(this);
        setting_layout = getViewById(R.id.setting_layout);
        setting_layout.setOnClickListener(this);
        feedback_layout = getViewById(R.id.feedback_layout);
        feedback_layout.setOnClickListener(this);

        tv_name = (TextView) getViewById(R.id.tv_name);
        iv_avatar = (ImageView) getViewById(R.id.iv_avatar);
        tv_name.setText(JumpHelper.method.getUserName());
        GlideUtils.loadCircle(getActivity(), JumpHelper.method.getUserHeadPic(), iv_avatar);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no branch are ignored.
        int id = v.getId();
        if (id == R.id.base_info_layout) {
            Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
            startActivity(intent);
        } else if (id == R.id.feedback_layout) {
            // Feedback opens the IM screen with a fixed string argument rather than starting a new
            // activity here.
            ImActivityUtils.openImActivity(getActivity(), "pub_003");
        } else if (id == R.id.setting_layout) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The lifecycle calls onResume after onViewCreated, so tv_name and iv_avatar are already set
     * when this reloads them.
     */
    @Override
    public void onResume() {
        super.onResume();
        GlideUtils.loadCircle(getActivity(), JumpHelper.method.getUserHeadPic(), iv_avatar);
        tv_name.setText(JumpHelper.method.getUserName());
    }
}
