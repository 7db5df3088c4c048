/*
 * Binds ordered drug lines into cards showing a factory header, drug name, package spec, maker,
 * quantity and price, and sums the order total. Rows are grouped by factory visually: convert
 * compares each row's drugFactory with the previous row's and hides the factory header when they
 * match. The list is therefore expected to arrive ordered by factory.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.ToOrderResponse.ToOrder.ToOrderDetailBean;

public class DetailDrugAdapter extends QuickRecyclerAdapter<ToOrderDetailBean> {

    public DetailDrugAdapter(Context context) {
        super(context, R.layout.item_drug_info);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ToOrderDetailBean detail, final int position) {
        holder.setText(R.id.drug_factory_name, detail.drugFactory);
        // Only these two factory names have a logo; any other factory shows none.
        if ("国药网".equals(detail.drugFactory)) {
            holder.setImageResource(R.id.drug_factory_pic, R.drawable.icon_gy);
        } else if ("阿康药房".equals(detail.drugFactory)) {
            holder.setImageResource(R.id.drug_factory_pic, R.drawable.icon_akang);
        } else {
            // Resource id 0 sets no image, which also clears any logo left on a recycled holder.
            holder.setImageResource(R.id.drug_factory_pic, 0);
        }
        holder.setText(R.id.drug_name, detail.title);
        holder.setText(R.id.drug_packages, TextUtils.isEmpty(detail.packSpecification) ? detail.specification : (detail.specification + " " + detail.packSpecification));
        holder.setText(R.id.drug_company, detail.manufacturer);
        holder.setText(R.id.drug_count, "x" + detail.number);
        holder.setText(R.id.drug_money, "¥" + MiscUitl.getScalePrice(detail.price));
        ImageView imageView = (ImageView) holder.getView(R.id.drug_pic);
        Glide.with(context)
                .load(detail.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(imageView);
        RelativeLayout rl_factory = (RelativeLayout) holder.getView(R.id.rl_factory);
        // For factories X, X, Y the headers are visible, gone, visible. The previous row's
        // drugFactory must be non-null because equals is called on it.
        if (position > 0) {
            ToOrderDetailBean detailBean = getList().get(position - 1);
            if (detailBean.drugFactory.equals(detail.drugFactory)) {
                rl_factory.setVisibility(View.GONE);
            } else {
                rl_factory.setVisibility(View.VISIBLE);
            }
        } else {
            rl_factory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds price times quantity over every line into an int, so an empty list returns 0. It uses
     * the raw price field, not the scaled text shown in each row.
     */
    public int getTotalPrice() {
        int totalPrice = 0;
        for (int i = 0; i < getList().size(); i++) {
            ToOrderDetailBean detailBean = getList().get(i);
            totalPrice += detailBean.price * detailBean.number;
        }
        return totalPrice;
    }
}
