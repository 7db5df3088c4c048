/*
 * Fills one list row per ManagerData record with the patient's avatar, name, an age badge styled
 * by sex, a union-and-doctor line, and a time label. getView reuses row views through the
 * ViewHolder stored in each row's tag and reads the record at that position from the base
 * adapter's dataSet. The time label shows either the creation time or the last assistant edit
 * time, each with its own colours. Tapping the handle text opens the patient profile information
 * screen for the record's id.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.ManagerData;
import com.bellalia.postlibrary.adapter.BaseAdapter;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

public class FileManagerAdapter extends BaseAdapter<ManagerData> {

    /**
     * Holds the holder of the row most recently passed through getView; each call reassigns it
     * before any use, so it carries nothing from one row to the next.
     */
    private ViewHolder holder;

    public FileManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            holder = new ViewHolder();
            // The null root means the parent is not used when the item layout is inflated.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_file_manager,null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
            holder.gender_lay = convertView.findViewById(R.id.gender_lay);
            holder.gender_img = convertView.findViewById(R.id.gender_img);
            holder.gender_tv = convertView.findViewById(R.id.gender_tv);
            holder.tv_introduce = convertView.findViewById(R.id.tv_introduce);
            holder.tv_handle = convertView.findViewById(R.id.tv_handle);
            holder.tv_edit_time = convertView.findViewById(R.id.tv_edit_time);
            // Storing the holder as the tag lets a recycled row skip every findViewById call and
            // take the else branch below.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final ManagerData mBean = dataSet.get(position);

        // The same drawable is shown while the image loads and when loading fails, so a missing or
        // bad head picture still leaves a default avatar.
        Glide.with(mContext)
                .load(mBean.getHeadPicFileName())
                .placeholder(R.drawable.helper_head_icon_patient)
                .error(R.drawable.helper_head_icon_patient)
                .into(holder.iv_avatar);

        holder.tv_name.setText(mBean.getPatientName());
        // The badge text is the age; sex only picks the badge background and icon below.
        holder.gender_tv.setText(String.valueOf(mBean.getAge()));
        // Only sex 1 gets the boy styling; every other value, including 0, gets the girl
        // background and icon.
        if (mBean.getSex() == 1){
            holder.gender_lay.setBackgroundResource(R.drawable.gender_boy_bg);
            holder.gender_img.setBackgroundResource(R.drawable.ic_boy);
        }else{
            holder.gender_lay.setBackgroundResource(R.drawable.gender_girl_bg);
            holder.gender_img.setBackgroundResource(R.drawable.ic_girl);
        }
        holder.tv_introduce.setText(mBean.getUnionName() + " / " + mBean.getDoctorName() + "医生");


        // An assistant time of 0 selects the creation time with the submitted prefix in green; any
        // non-zero value is shown as the last-edit time in blue. Both branches set text, text
        // colour and background, so a recycled row never keeps the other style.
        if (mBean.getAssistantTime() == 0){
            holder.tv_edit_time.setText("提交时间：" + TimeUtils.china_s_long_2_str(mBean.getCreateTime()));
            holder.tv_edit_time.setTextColor(mContext.getResources().getColor(R.color.color_24BC92));
            holder.tv_edit_time.setBackgroundColor(mContext.getResources().getColor(R.color.color_E9F8F4));
        }else{
            holder.tv_edit_time.setText("最后编辑：" + TimeUtils.china_s_long_2_str(mBean.getAssistantTime()));
            holder.tv_edit_time.setTextColor(mContext.getResources().getColor(R.color.color_0C9FFF));
            holder.tv_edit_time.setBackgroundColor(mContext.getResources().getColor(R.color.color_E6F5FF));
        }

        // A new listener is attached on every bind and captures this position's record, so a tap
        // on a recycled row opens the record it shows now.
        holder.tv_handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientProfilePaths.ActivityProfileInformation.create()
                        .setAppType(3).setType(0).setTargetId(mBean.getRecordId()).start(mContext);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        CircleImageView iv_avatar;
        ImageView gender_img;
        LinearLayout gender_lay;
        TextView gender_tv;
        TextView tv_introduce;
        TextView tv_handle;
        TextView tv_edit_time;
    }
}
