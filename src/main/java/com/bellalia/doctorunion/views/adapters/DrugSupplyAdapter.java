package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.ToOrderVO2;

/**
 * The suppliers a drug can be bought from; one of them is checked. Greyed when the drug has no stock.
 */
public class DrugSupplyAdapter extends QuickRecyclerAdapter<ToOrderVO2.DrugsBean.SuppliersBean> {
    private final boolean hasStock;

    public DrugSupplyAdapter(Context context, boolean hasStock) {
        super(context, R.layout.item_drug_supply);
        this.hasStock = hasStock;
    }

    /** Unchecks every supplier but the given one. */
    public void resetCheck(ToOrderVO2.DrugsBean.SuppliersBean item) {
        for (ToOrderVO2.DrugsBean.SuppliersBean s : getList()) {
            if (s != item) {
                s.check = false;
            }
        }
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ToOrderVO2.DrugsBean.SuppliersBean supplier, int position) {
        TextView name = holder.getView(R.id.tv_supplier_name);
        name.setText(supplier.supplierName);
        name.setTextColor(hasStock ? Color.parseColor("#171717") : Color.parseColor("#BBBBBB"));
        holder.setText(R.id.tv_price, supplier.getGoodsPrice() == null ? "" : "¥" + supplier.getGoodsPrice());
        holder.getView(R.id.iv_check).setBackgroundResource(supplier.check && hasStock
                ? R.drawable.union_share_icon_choice_h : R.drawable.union_share_icon_choice);
    }
}
