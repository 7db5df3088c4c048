/*
 * Binds grab-order entries into rows of a quick recycler adapter, one GrabOrder per row. convert
 * fills the title and icon from the order type, the source and formatted creation time, and the
 * patient's name, then styles an age badge by sex. A missing patient is replaced by a fresh
 * PatientBean so the patient fields can be read without null checks.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.GrabOrderListResponse;

public class ServiceOrderAdapter extends QuickRecyclerAdapter<GrabOrderListResponse.GrabOrder>{
    public ServiceOrderAdapter(Context context ) {
        super(context, R.layout.assistant_item_service_order);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, GrabOrderListResponse.GrabOrder grabOrder, int position) {
        GrabOrderListResponse.GrabOrder.PatientBean patient=grabOrder.patient;
        // The fresh bean supplies its own default name, sex and age, so the row still binds and
        // the badge falls to the unknown styling whenever that default sex is neither 1 nor 2.
        if (patient==null){
            patient=new GrabOrderListResponse.GrabOrder.PatientBean();
        }
        ImageView order_pic=(ImageView)holder.getView(R.id.order_pic);
        // Only order types 1 and 2 have a title and icon. Other types show neither.
        if(grabOrder.orderType==1){
            holder.setText(R.id.order_title,grabOrder.doctorName+"图文咨询");
            order_pic.setImageResource(R.drawable.assistant_icon_pic_text);
        }else if(grabOrder.orderType==2){
            holder.setText(R.id.order_title,grabOrder.doctorName+"健康关怀");
            order_pic.setImageResource(R.drawable.assistant_icon_health_care);
        }else{
            holder.setText(R.id.order_title,"");
            order_pic.setImageDrawable(null);
        }
        // The source label and the dot-style creation time are set for every order type, including
        // those that get no title.
        holder.setText(R.id.order_source,"来源 "+grabOrder.unionName);
        holder.setText(R.id.order_time,TimeUtils.dot_long_2_str(grabOrder.createTime));
        holder.setText(R.id.patient_name,patient.name);
        TextView tvAge=(TextView)holder.getView(R.id.patient_age);
        Drawable drawable;
        // Each branch sets both the compound drawable and the background, so a recycled row never
        // keeps the previous patient's badge style.
        switch (patient.sex) {
            case 1: {
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
                // its minimum size first or the icon would not appear at its natural size.
                drawable = tvAge.getResources().getDrawable(R.drawable.boy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 第一0是距左边距离，第二0是距上边距离
                tvAge.setCompoundDrawables(drawable,null,null,null);//只放左边
                tvAge.setBackgroundResource(R.drawable.boy_bg);
                break;
            }
            case 2: {
                drawable = tvAge.getResources().getDrawable(R.drawable.girl);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 第一0是距左边距离，第二0是距上边距离
                tvAge.setCompoundDrawables(drawable,null,null,null);//只放左边
                tvAge.setBackgroundResource(R.drawable.girl_bg);
                break;
            }
            default: {
                // Unknown sex clears the icon and uses the unkonw_bg background.
                tvAge.setCompoundDrawables(null,null,null,null);
                tvAge.setBackgroundResource(R.drawable.unkonw_bg);
                break;
            }
        }
        tvAge.setText(patient.age + "");
        // The badge is hidden only when the sex is neither 1 nor 2 and the age is 0. For example,
        // sex 0 with age 35 still shows "35" on the unknown background, and sex 2 with age 0 shows
        // "0".
        tvAge.setVisibility(patient.sex != 1 && patient.sex != 2 && patient.age == 0 ? View.GONE : View.VISIBLE);
    }


}
