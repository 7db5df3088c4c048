/*
 * Lists unions, each row showing an avatar, name, member count and a checkbox that mirrors the
 * model's rang-selected flag. Clicking the checkbox or the whole row runs the same selection
 * logic. In multi mode only the clicked model flips. In single mode the clicked model flips and
 * every other model is cleared, so at most one stays selected. Each click rewrites the flags in
 * the data set and calls notifyDataSetChanged, and the next getView pass redraws every checkbox
 * from those flags.
 */
package com.bellalia.postlibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.MyUnionModel;

public class MyUnionAdapter extends BaseAdapter<MyUnionModel> {

    private ViewHolder holder;
    /**
     * Fixed at construction; the one-argument constructor chooses single selection.
     */
    private boolean isMulti = false;
    public MyUnionAdapter(Context ctx, boolean isMulti) {
        super(ctx);
        this.isMulti = isMulti;
    }

    public MyUnionAdapter(Context ctx) {
       this(ctx,false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.helper_visible_range_item, null);
            holder.item_lay = (LinearLayout)getViewById(convertView, R.id.item_lay);
            holder.iv_avater = (CircleImageView)getViewById(convertView, R.id.iv_avater);
            holder.txt_name = (TextView)getViewById(convertView, R.id.txt_name);
            holder.txt_member = (TextView)getViewById(convertView, R.id.txt_member);
            holder.cbox = (CheckBox)getViewById(convertView, R.id.cbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final MyUnionModel mBean = dataSet.get(position);
        // The avatar is loaded only when a logo URL is present, passing the default union image
        // resource along with it.
        if(!TextUtils.isEmpty(mBean.getLogoUrl()))
            GlideUtils.loadCircle(mContext,mBean.getLogoUrl(), holder.iv_avater,R.drawable.union_icon_default_image);
        holder.txt_name.setText(mBean.getName());
        holder.txt_member.setText("成员" + mBean.getMemberCount());
        // The checked state comes from the model, not from the click, so the redraw after
        // notifyDataSetChanged keeps the boxes consistent with the data.
        holder.cbox.setChecked(mBean.isRangSelected());
        holder.cbox.setTag(mBean);
        holder.cbox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isMulti) {
                   processClick(v,mBean);
                }else{//单选
                    // Models are matched by id. For example, with three items where the unselected
                    // second is clicked, the second becomes selected and the others are cleared;
                    // clicking it again leaves none selected.
                    for(int i=0;i<dataSet.size();i++){
                        if(dataSet.get(i).getId().equals(mBean.getId())) {
                            dataSet.get(i).setRangSelected(!(dataSet.get(i).isRangSelected()));
                        }else {
                            dataSet.get(i).setRangSelected(false);
                        }
                    }
                  notifyDataSetChanged();
                }
            }
        });
        holder.item_lay.setTag(mBean);
        holder.item_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMulti) {
                    processClick(v, mBean);
                }else{//单选
                    for(int i=0;i<dataSet.size();i++){
                       if(dataSet.get(i).getId().equals(mBean.getId())) {
                           dataSet.get(i).setRangSelected(!(dataSet.get(i).isRangSelected()));
                       }else {
                           dataSet.get(i).setRangSelected(false);
                       }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    private void processClick(View view,MyUnionModel beanModel){
        // Both the checkbox and the row are tagged with the bound model, so the tag and beanModel
        // are the same object and this simply inverts its flag.
        MyUnionModel tag = (MyUnionModel)view.getTag();
        beanModel.setRangSelected(!tag.isRangSelected());
        notifyDataSetChanged();
    }

    public class ViewHolder {
        CircleImageView iv_avater;
        TextView txt_name,txt_member;
        CheckBox cbox;
        LinearLayout item_lay;
    }
}
