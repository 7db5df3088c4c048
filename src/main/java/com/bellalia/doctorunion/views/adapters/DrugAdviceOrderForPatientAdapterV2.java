/*
 * Binds each drug of a pending order to a list row showing name, specs, maker, image, count, usage
 * line and RX/OTC tag. A row is greyed out with a stop icon when no supplier is both stocked and
 * valid. Each row builds its own nested supplier list from the buyable suppliers and makes sure
 * one of them is checked, choosing the first by default. Tapping a supplier moves the check to it.
 * getSelectedDrugs later walks the same beans and turns the checked, in-stock drugs into cart
 * entries, so the selection state lives on the shared model objects.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.medicine.DrugAdviceOrderForPatientActivity;
import com.bellalia.doctorunion.model.ToOrderVO2;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者版 医嘱下单 adapter
 */

public class DrugAdviceOrderForPatientAdapterV2 extends QuickRecyclerAdapter<ToOrderVO2.DrugsBean> {

    private int color66; //#666666
    private int color99; //#999999
    private int color17; //#171717
    private int colorfa ;// #FAFAFA
    private int colorbb ;// #BBBBBB
    /**
     * Parses the row colours once here, so convert does not parse them again for every bound row.
     */
    public DrugAdviceOrderForPatientAdapterV2(Context context) {
        super(context, R.layout.item_drug_advie_order_for_patient_v2);
        color66 = Color.parseColor("#666666");
        color99 = Color.parseColor("#999999");
        color17 = Color.parseColor("#171717");
        colorfa = Color.parseColor("#FAFAFA");
        colorbb = Color.parseColor("#BBBBBB");
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ToOrderVO2.DrugsBean drugsBean, int position) {

        holder.setText(R.id.tv_drug_name, drugsBean.title);
        // Null or empty specs are replaced by "" on the bean itself, so the joined text below
        // never shows "null". This change stays on the model object.
        if (TextUtils.isEmpty(drugsBean.specification)) {
            drugsBean.specification = "";
        }
        if (TextUtils.isEmpty(drugsBean.packSpecification)) {
            drugsBean.packSpecification = "";
        }
        holder.setText(R.id.tv_packages, drugsBean.specification + " " + drugsBean.packSpecification);
        holder.setText(R.id.tv_company, drugsBean.manufacturer);


        ImageView imageViewCheck = holder.getView(R.id.iv_check);

        View no_stock = holder.getView(R.id.tv_no_stock);//无库存提示

        View root = holder.getView(R.id.root);

        TextView tv_drug_type = holder.getView(R.id.tv_drug_type);
        TextView tv_drug_name = holder.getView(R.id.tv_drug_name);

        TextView tv_usage = holder.getView(R.id.tv_usage);


        if (drugsBean.hasStock()) {


            //  有库存：按选中状态显示勾选框
            no_stock.setVisibility(View.GONE);
            // The check state only shows for buyable drugs. An out-of-stock row shows the stop
            // icon whatever its check flag holds.
            if (drugsBean.check) {
                imageViewCheck.setBackgroundResource(R.drawable.union_share_icon_choice_h);
            } else {
                imageViewCheck.setBackgroundResource(R.drawable.union_share_icon_choice);
            }
            root.setBackgroundColor(Color.WHITE);

            tv_drug_name.setTextColor(color17);
            tv_usage.setTextColor(color66);
        } else {

            //  无库存：显示停售图标并置灰
            no_stock.setVisibility(View.VISIBLE);
            imageViewCheck.setBackgroundResource(R.drawable.drug_icon_stop);
            root.setBackgroundColor(colorfa);

            tv_drug_name.setTextColor(color99);
            tv_usage.setTextColor(color99);

        }

        ImageView drug_pic = holder.getView(R.id.drug_pic);

        // Loads the drug image, showing default_img while it loads and if it fails. DATA caches
        // the fetched source data on disk.
        Glide.with(context)
                .load(drugsBean.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(drug_pic);

        holder.setText(R.id.tv_drug_num, "x " + drugsBean.number);

        holder.setText(R.id.tv_usage, drugsBean.getDrugUsage());

        String drugType = drugsBean.getDrugType(); //OTC RX

        // An empty type from getDrugType hides the tag. The tag's colour and background are then
        // still set below, based on stock.
        if (TextUtils.isEmpty(drugType)) {
            tv_drug_type.setVisibility(View.GONE);
        } else {
            tv_drug_type.setVisibility(View.VISIBLE);
            tv_drug_type.setText(drugType);
        }

        if (drugsBean.hasStock()) {


            tv_drug_type.setTextColor(Color.WHITE);
            tv_drug_type.setBackgroundResource(R.drawable.medicine_bg_drug_type);
        } else {
            tv_drug_type.setTextColor(colorbb);
            tv_drug_type.setBackgroundResource(R.drawable.medicine_bg_drug_type_grey);
        }

        RecyclerView rv_supply = holder.getView(R.id.rv_supply);

        // A new layout manager and supplier adapter are made on every bind, because a recycled
        // holder may now show a different drug. Nested scrolling is turned off for this inner
        // list.
        rv_supply.setLayoutManager(new LinearLayoutManager(context));

        rv_supply.setNestedScrollingEnabled(false);

        DrugSupplyAdapter adapter = new DrugSupplyAdapter(context,drugsBean.hasStock());
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Taps that CommonUtils.isFastClick flags within 200 ms are dropped.
                if(CommonUtils.isFastClick(200L)){
                    return;
                }

                ToOrderVO2.DrugsBean.SuppliersBean item = adapter.getList().get(position);

                // Only an unchecked supplier reacts. resetCheck is called with the tapped item
                // before that item is flagged checked, and then the whole inner list is redrawn.
                // Tapping the supplier that is already checked does nothing.
                if(!item.check){
                    adapter.resetCheck(item);
                    item.check = !item.check;

                    adapter.notifyDataSetChanged();
                }
            }
        });
        rv_supply.setAdapter(adapter);
        //可购买的供应商中没有选中的，默认选中第一个
        // 所以在确认下单以及界面刷新时，需要使用数据时，需要进行遍历，确保有被选中的


        if (!MiscUitl.isEmpty(drugsBean.suppliers)) {

            // When the drug has stock, only suppliers with store > 0 and valid 0 are kept.
            // Otherwise every supplier with valid 0 is kept, so the greyed row still lists them.
            // Example: suppliers (store 0, valid 0) and (store 5, valid 1) make hasStock false, so
            // only the first is shown.
            List<ToOrderVO2.DrugsBean.SuppliersBean> supplierCanBuy = new ArrayList<>();

            for (int j = 0; j < drugsBean.suppliers.size(); j++) {
                ToOrderVO2.DrugsBean.SuppliersBean suppliersBean = drugsBean.suppliers.get(j);
                if (drugsBean.hasStock()) {
                    if (suppliersBean.store > 0 && suppliersBean.valid == 0) {

                        supplierCanBuy.add(suppliersBean);
                    }
                } else {
                    if (suppliersBean.valid == 0) {
                        supplierCanBuy.add(suppliersBean);
                    }
                }
            }

            if (!MiscUitl.isEmpty(supplierCanBuy)) {
                // If no kept supplier is checked, the first one is checked. The flag is set on the
                // same object held in drugsBean.suppliers, which is the list getSelectedDrugs
                // searches. Checks on suppliers that were filtered out are left as they are.
                boolean has = false;
                for (int i = 0; i < supplierCanBuy.size(); i++) {
                    if(supplierCanBuy.get(i).check){
                        has = true;
                        break;
                    }
                }

                if(!has){
                    supplierCanBuy.get(0).check = true;
                }

            }

            // When drugsBean.suppliers is empty, this call is skipped and the new adapter gets no
            // list here.
            adapter.setList(supplierCanBuy);

        }
        // 最后一行不显示分割线
        if (position < getList().size() - 1) {
            holder.setVisibility(R.id.line, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.line, View.GONE);
        }

    }

    /**
     * Builds cart entries only for drugs that are both in stock and checked, carrying drugId and
     * number as qty. The supplier name comes from the first checked entry in the full suppliers
     * list, not just the filtered one. It stays "" when none is checked, and is not set when the
     * suppliers list is empty. A drug whose row was never bound has no default supplier check.
     */
    public List<DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo> getSelectedDrugs() {

        List<DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo> selectedDrugs = new ArrayList<>();

        List<ToOrderVO2.DrugsBean> list = getList();

        for (int i = 0; i < list.size(); i++) {
            ToOrderVO2.DrugsBean drugsBean = list.get(i);

            if(drugsBean.hasStock() && drugsBean.check){
                DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo drugInfo = new DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo();
                drugInfo.drugId = drugsBean.drugId;
                drugInfo.qty = drugsBean.number;

                List<ToOrderVO2.DrugsBean.SuppliersBean> suppliers = drugsBean.suppliers;
                if(!MiscUitl.isEmpty(suppliers)){

                    String supplierName = "";

                    for (int j = 0; j < suppliers.size(); j++) {
                        if(suppliers.get(j).check){
                            supplierName = suppliers.get(j).supplierName;
                            break;
                        }
                    }

                    drugInfo.supplierName = supplierName;

                }

                selectedDrugs.add(drugInfo);
            }

        }
        return selectedDrugs;
    }
}
