package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.ShoppingCartVO;
import com.bellalia.doctorunion.model.ToOrderVO2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The cart's rows by itemViewType: 1 supplier header, 2 drug (minus, plus; "look" when isDisplayLink
 * buys that drug alone), 3 footer of a prescription section (its drugs are bought one by one),
 * 5 footer with the section's total and "buy", 4 spacer.
 */
public class DrugShoppingCartAdapter extends QuickRecyclerAdapter<ToOrderVO2.DrugsBean> {
    private DrugShoppingCartListener listener;
    private ShoppingCartVO shoppingCartVO;

    public interface DrugShoppingCartListener {
        void onLook(List<ToOrderVO2.DrugsBean> drugs, boolean isSingleDrugUrl);

        void onChangeNumber(ToOrderVO2.DrugsBean drug, int num);
    }

    public DrugShoppingCartAdapter(Context context) {
        super(context, R.layout.item_drug_shopping_cart);
    }

    public void setDrugShoppingCartListener(DrugShoppingCartListener listener) {
        this.listener = listener;
    }

    public void setShoppingCartVO(ShoppingCartVO shoppingCartVO) {
        this.shoppingCartVO = shoppingCartVO;
    }

    /** Each supplier's drugs: the lists the section rows total up. */
    public Map<String, List<ToOrderVO2.DrugsBean>> getSectionMap() {
        return shoppingCartVO.details;
    }

    @Override
    public int getItemViewType(int position) {
        return getList().get(position).itemViewType;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 4) {
            view = new Space(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24));
        } else {
            int layout = viewType == 1 ? R.layout.item_drug_shopping_cart_header
                    : viewType == 2 ? R.layout.item_drug_shopping_cart : R.layout.item_drug_shopping_cart_footer;
            view = inflater.inflate(layout, parent, false);
        }
        return QuickRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final ToOrderVO2.DrugsBean bean, int position) {
        if (bean.itemViewType == 1) {
            holder.setText(R.id.tv_supplier, bean.supplierName);
        } else if (bean.itemViewType == 2) {
            holder.setText(R.id.tv_drug_name, bean.title);
            holder.setText(R.id.tv_packages, bean.specification + " " + bean.packSpecification);
            holder.setText(R.id.tv_price, "¥" + bean.getGoodsPrice());
            holder.setText(R.id.tv_drug_num, String.valueOf(bean.number));
            holder.setVisibility(R.id.tv_look, bean.isDisplayLink ? View.VISIBLE : View.GONE);
            holder.getView(R.id.tv_minus).setOnClickListener(v -> listener.onChangeNumber(bean, bean.number - 1));
            holder.getView(R.id.tv_plus).setOnClickListener(v -> listener.onChangeNumber(bean, bean.number + 1));
            holder.getView(R.id.tv_look).setOnClickListener(v -> listener.onLook(Collections.singletonList(bean), true));
        } else if (bean.itemViewType == 3 || bean.itemViewType == 5) {
            int total = bean.getSectionTotalPrice();
            int postFee = 0;
            if (shoppingCartVO.postInfos != null) {
                for (ToOrderVO2.PostInfosBean post : shoppingCartVO.postInfos) {
                    if (post.supplierName != null && post.supplierName.equals(bean.supplierName) && total < post.postFreeLimit) {
                        postFee = post.postFee;
                    }
                }
            }
            holder.setText(R.id.tv_total, String.format("共%d件 合计¥%.2f 运费¥%.2f",
                    bean.getSectionTotalCount(), total / 100.0, postFee / 100.0));
            holder.setVisibility(R.id.tv_rx_notice, bean.itemViewType == 3 ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.tv_buy, bean.itemViewType == 5 ? View.VISIBLE : View.GONE);
            holder.getView(R.id.tv_buy).setOnClickListener(v -> listener.onLook(bean.sectionDrugs, false));
        }
    }
}
