package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView;

import java.util.List;

/**
 * Drugs to choose from in a list: name, maker, pack, supplier, price and a stepper showing the count
 * DrugBox keeps; a tap opens the drug's detail.
 */
public class CategoryDrugAdapter extends BaseAdapter<MedicineInfo> {
    private boolean isFromDrugRecommend;
    private DrugSelectCountChangeListener listener;

    public interface DrugSelectCountChangeListener {
        void onNumChange(MedicineInfo medicineInfo);
    }

    public CategoryDrugAdapter(Context context) {
        super(context);
    }

    public void setList(List<MedicineInfo> list) {
        setDataSet(list);
        notifyDataSetChanged();
    }

    /** From a recommendation, drugs without a valid supplier can't be added. */
    public void setFromDrugRecommend(boolean fromDrugRecommend) {
        isFromDrugRecommend = fromDrugRecommend;
    }

    public void setDrugSelectCountChangeListener(DrugSelectCountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.medicine_item_drug, parent, false);
        final MedicineInfo media = getItem(position);
        ((TextView) view.findViewById(R.id.tv_medicine_name)).setText(media.title);
        ((TextView) view.findViewById(R.id.tv_company)).setText(media.goods$manufacturer);
        ((TextView) view.findViewById(R.id.tv_packages)).setText(media.getDrugSpec());
        ((TextView) view.findViewById(R.id.tv_drug_platform)).setText(media.supplierName);
        boolean canAdd = media.hasValidSupplier() || !isFromDrugRecommend;
        view.findViewById(R.id.tv_red_drug).setVisibility(canAdd ? View.GONE : View.VISIBLE);
        GoodsCarEditView subviewAdd = view.findViewById(R.id.subview_add);
        subviewAdd.setVisibility(canAdd ? View.VISIBLE : View.INVISIBLE);
        media.num = DrugBox.getInstance().getDrugNumber(media);
        subviewAdd.setNumber(media.num);
        subviewAdd.setOnNumberChangeListener(number -> {
            media.num = number;
            if (listener != null) {
                listener.onNumChange(media);
            }
        });
        view.setOnClickListener(v -> DrugDetailActivity.start(mContext, position, media, isFromDrugRecommend, 200));
        return view;
    }
}
