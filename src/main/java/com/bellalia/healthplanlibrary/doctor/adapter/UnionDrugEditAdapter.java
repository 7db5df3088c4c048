/*
 * Binds medicine rows for managing a union drug list in two modes. In MODE_DEL each row shows a
 * delete icon. In any other mode it shows a radio icon whose state is reloaded from the shared
 * UnionDrugLibBox on every bind, and it hides the action for drugs without a valid supplier.
 * Tapping the action area toggles the row's check flag only outside MODE_DEL. In either mode that
 * tap hands the MedicineInfo to onEditListener, which decides what to do with it.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;

/**
 * 联合用药的管理
 */
public class UnionDrugEditAdapter extends QuickRecyclerAdapter<MedicineInfo> {
    //显示删除按钮
    public static  int           MODE_DEL = 1;
    //显示多选按钮
    public static  int           MODE_SELECT = 2;
    private        onEditListener onEditListener;
    /**
     * Any value other than MODE_DEL is treated as select mode; a change made with setMode shows
     * only when rows are rebound.
     */
    private        int           mode        = MODE_DEL;    //默认是删除的模式

    public UnionDrugEditAdapter(Context context){
        super(context, R.layout.hp_item_drug_for_edit);
    }

    public void setMode(int setMode) {
        mode = setMode;
    }

    /**
     * Fired for every tap on a row's action area in both modes, so the receiver must know the
     * current mode to tell a delete from a toggle.
     */
    public interface onEditListener {
        void onEditDrug(MedicineInfo medicineInfo);
    }

    public void setOnEditListener(onEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final MedicineInfo media, final int position) {

        TextView tvDrugType = holder.getView(R.id.tv_drug_type);
        String   drugType   = media.getDrugType();
        if (TextUtils.isEmpty(drugType)) {
            tvDrugType.setVisibility(View.GONE);
        } else {
            tvDrugType.setVisibility(View.VISIBLE);
            tvDrugType.setText(drugType);
        }
        ImageView      imgListview    = holder.getView(R.id.img_listview);
        TextView       tvMedicineName = holder.getView(R.id.tv_medicine_name);
        TextView       tvCompany      = holder.getView(R.id.tv_company);
        TextView       tvPackages     = holder.getView(R.id.tv_packages);
        LinearLayout   llEdit         = holder.getView(R.id.ll_edit);
        final ImageView editImg        = holder.getView(R.id.iv_edit);

        tvPackages.setText(media.getDrugSpec());
        tvMedicineName.setText(media.title);
        tvCompany.setText(media.goods$manufacturer);

        String drugImageUrl = media.getDrugImageUrl();
        // Hides the divider under the last row only; for example, with 3 items position 2 has no
        // line while positions 0 and 1 keep it.
        holder
                .getView(R.id.below_line_view)
                .setVisibility(position == getList().size() - 1 ? View.GONE : View.VISIBLE);
        TextView tvRedDrug = holder.getView(R.id.tv_red_drug);
        if (!TextUtils.isEmpty(drugImageUrl)) {
            //加载图片
            Glide.with(context)
                    .load(drugImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon)
                    .dontAnimate()
                    .into(imgListview);
        } else {
            imgListview.setImageResource(R.drawable.image_download_fail_icon);
        }
        // Delete mode keeps the action visible and the red label hidden whatever the supplier
        // state.
        if (mode == MODE_DEL) {
            editImg.setImageResource(R.drawable.hp_icon_delete_green);
            tvRedDrug.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
        } else {
            // Overwrites the row's flag with the box's state on each bind, so a toggle made by the
            // click handler lasts past the next refresh only if the box reports it.
            media.check = UnionDrugLibBox.getInstance().getDrugCheckState(media);
            if (media.check) {
                editImg.setImageResource(R.drawable.hp_icon_radio_check);
            } else {
                editImg.setImageResource(R.drawable.hp_icon_radio_uncheck);
            }
            // INVISIBLE keeps the action's space in the row while stopping it from receiving taps.
            if (!media.hasValidSupplier()) {
                tvRedDrug.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.INVISIBLE);
            } else {
                tvRedDrug.setVisibility(View.GONE);
                llEdit.setVisibility(View.VISIBLE);
            }
        }
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the flag and icon in place without rebinding the row; the listener below
                // is still called after a toggle and in delete mode.
                if (mode != MODE_DEL) {
                    media.check = !media.check;
                    if (media.check) {
                        editImg.setImageResource(R.drawable.hp_icon_radio_check);
                    } else {
                        editImg.setImageResource(R.drawable.hp_icon_radio_uncheck);
                    }
                }

                if (onEditListener != null) {
                    onEditListener.onEditDrug(media);
                }
            }
        });
    }

    private void goToDrugDetail(int position, MedicineInfo media) {
        DrugDetailActivity.start(context, position, media, 200);
    }


}
