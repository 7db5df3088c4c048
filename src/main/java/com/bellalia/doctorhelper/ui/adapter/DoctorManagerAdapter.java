/*
 * Lists patient records as cards showing avatar, patient name, age and sex badge, a
 * union-and-doctor line, a status label and the update time. onCreateViewHolder always inflates
 * the same card layout and returns a CardHolder, whatever the view type. onBindViewHolderProxy
 * fills that card from the base class's mData at the given position. Only holders that are
 * CardHolder instances are bound; any other holder is left untouched.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.ManagerData;

public class DoctorManagerAdapter extends XBaseRecyclerViewAdapter<ManagerData, RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Built once from the constructor's context and reused for every inflate.
     */
    private LayoutInflater mLayoutInflater;

    public DoctorManagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolderProxy(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardHolder) {
            CardHolder viewHolder = (CardHolder) holder;
            CircleImageView iv_avatar = viewHolder.iv_avatar;
            TextView tv_name = viewHolder.tv_name;
            LinearLayout gender_lay = viewHolder.gender_lay;
            ImageView gender_img = viewHolder.gender_img;
            TextView gender_tv = viewHolder.gender_tv;
            TextView tv_introduce = viewHolder.tv_introduce;
            TextView tv_handle = viewHolder.tv_handle;
            TextView tv_edit_time = viewHolder.tv_edit_time;

            ManagerData managerData = mData.get(position);
            // Status 4 shows a "rejected" label; every other status value shows the "received"
            // label. Both cases get the same grey text and background.
            if (managerData.getStatus() == 4){//4是已拒绝
                tv_handle.setText("已拒绝");
            }else {
                tv_handle.setText("已接收");
            }
            tv_handle.setTextColor(mContext.getResources().getColor(R.color.gray_bbbbbb));
            tv_handle.setBackgroundResource(R.drawable.corner_btn_gray_bg);
            Glide.with(mContext)
                    .load(managerData.getHeadPicFileName())
                    .placeholder(R.drawable.helper_head_icon_patient)
                    .error(R.drawable.helper_head_icon_patient)
                    .into(iv_avatar);
            tv_name.setText(managerData.getPatientName());
            // The badge text is the age, not the sex; sex only picks the badge colour and icon
            // below.
            gender_tv.setText(String.valueOf(managerData.getAge()));
            // Only sex 1 gets the boy background and icon. 0, 2 or any other value falls through
            // to the girl styling.
            if (managerData.getSex() == 1) {
                gender_lay.setBackgroundResource(R.drawable.gender_boy_bg);
                gender_img.setBackgroundResource(R.drawable.ic_boy);
            } else {
                gender_lay.setBackgroundResource(R.drawable.gender_girl_bg);
                gender_img.setBackgroundResource(R.drawable.ic_girl);
            }
            // Reads as union name, a slash, then the doctor name followed by the word for doctor.
            // A null name is printed as the text null by string concatenation.
            tv_introduce.setText(managerData.getUnionName() + " / " + managerData.getDoctorName() + "医生");
            // TimeUtils converts the update time to display text. Colour and background are reset
            // on every bind so recycled cards look alike.
            tv_edit_time.setText(TimeUtils.china_s_long_2_str(managerData.getUpdateTime()));
            tv_edit_time.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            tv_edit_time.setBackgroundColor(mContext.getResources().getColor(R.color.color_F9F9F9));
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_name;
        LinearLayout gender_lay;
        ImageView gender_img;
        TextView gender_tv;
        TextView tv_introduce;
        TextView tv_handle;
        TextView tv_edit_time;

        CardHolder(View view) {
            super(view);
            iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            gender_lay = (LinearLayout) view.findViewById(R.id.gender_lay);
            gender_img = (ImageView) view.findViewById(R.id.gender_img);
            gender_tv = (TextView) view.findViewById(R.id.gender_tv);
            tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
            tv_handle = (TextView) view.findViewById(R.id.tv_handle);
            tv_edit_time = (TextView) view.findViewById(R.id.tv_edit_time);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the card itself while the parent still
        // supplies the layout params.
        View convertView = mLayoutInflater.inflate(R.layout.item_file_manager,
                parent, false);
        return new CardHolder(convertView);
    }
}
