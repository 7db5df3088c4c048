/*
 * Binds medicine rows for picking drugs in a RecyclerView, plus footer rows that the data list
 * itself marks. Each drug row shows name, spec, maker, supplier and image, along with a count
 * stepper whose starting value comes from the shared DrugBox. Count changes are written to the
 * row's MedicineInfo and passed to the DrugSelectCountChangeListener. A first step from zero to
 * one also opens the single shared SimilarDialog, whose finish callback refreshes the whole list
 * and reports again. Tapping a row opens the drug detail screen, and the footer's button asks the
 * listener to manage union drugs.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView;
import com.bellalia.mediecinelibraryrealizedoctor.widget.SimilarDialog;

/**
 * 药品的选取
 */
public class SelectDrugAdapter extends QuickRecyclerAdapter<MedicineInfo> {
    //list的类型

    public static int TYPE_ITEM   = 1;
    /**
     * Values returned by getItemViewType; a row's layout is chosen by comparing its
     * MedicineInfo.itemViewType with TYPE_FOOTER, and every other value counts as TYPE_ITEM.
     */
    public static int TYPE_FOOTER = 2;

    /**
     * Created once in the constructor and reused for every row; each use sets that row's
     * MedicineInfo on it before showing it.
     */
    private SimilarDialog similarDialog;
    private DrugSelectCountChangeListener drugSelectCountChangeListener;
    /**
     * When true, drug rows whose hasValidSupplier() is false lose the stepper and show the red
     * label; the flag is also passed on to the detail screen.
     */
    private boolean                       isFromDrugRecommend;

    public SelectDrugAdapter(Context context){
        super(context, R.layout.hp_item_drug_for_add);
        similarDialog = new SimilarDialog(context, com.bellalia.mediecinelibraryrealizedoctor.R.style.similar_dialog);
        similarDialog.setSimilarDialogListener(new SimilarDialog.SimilarDialogListener() {
            @Override
            public void onFinish(MedicineInfo medicineInfo) {
                // Rebinds all rows so each stepper re-reads its count from DrugBox, then reports
                // the dialog's medicine to the listener, which is skipped while none has been set.
                notifyDataSetChanged();
                if (drugSelectCountChangeListener != null) {
                    drugSelectCountChangeListener.onNumChange(medicineInfo);
                }
            }
        });
    }

    public void setDrugSelectCountChangeListener(DrugSelectCountChangeListener l){
        this.drugSelectCountChangeListener = l;
    }

    /**
     * 是否是从推荐的药品详情过来
     * @param fromDrugRecommend
     */
    public void setFromDrugRecommend(boolean fromDrugRecommend) {
        isFromDrugRecommend = fromDrugRecommend;
    }

    /**
     * Callbacks to the hosting screen: onNumChange after any count change from a stepper or from
     * the dialog, onManageUnionDrug when the footer button is tapped.
     */
    public interface DrugSelectCountChangeListener {
        void onNumChange(MedicineInfo medicineInfo);

        void onManageUnionDrug();
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Footer rows get their own layout; any other view type falls back to the drug row layout.
        if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.hp_item_union_select_drug_footer, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else {
            view = inflater.inflate(R.layout.hp_item_drug_for_add, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The marker is read from the data, so footer rows can sit at any position and each needs
        // its own MedicineInfo entry in the list; a position outside the list throws.
        MedicineInfo medicineInfo = getList().get(position);
        if (medicineInfo.itemViewType == TYPE_FOOTER) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final MedicineInfo media, final int position) {

        // Recomputes the view type for this position so the binding branch matches the layout that
        // was inflated for this holder.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_FOOTER) {
            TextView tvEmptyOpe = holder.getView(R.id.tv_empty_ope);
            tvEmptyOpe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drugSelectCountChangeListener != null) {
                        drugSelectCountChangeListener.onManageUnionDrug();
                    }
                }
            });
        } else {
            TextView tvDrugType = holder.getView(R.id.tv_drug_type);
            String drugType = media.getDrugType();
            // A null or empty type removes the tag from the layout entirely instead of leaving an
            // empty gap.
            if (TextUtils.isEmpty(drugType)) {
                tvDrugType.setVisibility(View.GONE);
            } else {
                tvDrugType.setVisibility(View.VISIBLE);
                tvDrugType.setText(drugType);
            }
            ImageView imgListview = holder.getView(R.id.img_listview);
            TextView tvDrugPlatform = holder.getView(R.id.tv_drug_platform);
            TextView tvMedicineName = holder.getView(R.id.tv_medicine_name);
            TextView tvCompany = holder.getView(R.id.tv_company);
            TextView tvRedDrug = holder.getView(R.id.tv_red_drug);
            GoodsCarEditView subviewAdd = holder.getView(R.id.subview_add);

            //此处name暂时用不到，保留
            TextView tvName = holder.getView(R.id.tv_name);

            TextView tvPackages = holder.getView(R.id.tv_packages);

            tvDrugPlatform.setText(media.supplierName);
            tvPackages.setText(media.getDrugSpec());
            tvMedicineName.setText(media.title);
            tvCompany.setText(media.goods$manufacturer);
            // The stepper stays usable outside the recommend flow or when the supplier is valid.
            // For example, isFromDrugRecommend true with no valid supplier shows the red label and
            // hides the stepper with INVISIBLE, which keeps its space so the row does not shift.
            if (media.hasValidSupplier() || !isFromDrugRecommend) {
                tvRedDrug.setVisibility(View.GONE);
                subviewAdd.setVisibility(View.VISIBLE);
            } else {
                tvRedDrug.setVisibility(View.VISIBLE);
                subviewAdd.setVisibility(View.INVISIBLE);
            }

            String drugImageUrl = media.getDrugImageUrl();

            // Rows with no URL show the fallback icon directly instead of going through Glide.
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

            // position and media are captured at bind time, so the click opens the detail screen
            // for the row as it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    goToDrugDetail(position, media);
                }
            });
            // The stepper starts from the count stored in DrugBox, not from media.num.
            subviewAdd.setNumber(DrugBox.getInstance().getDrugNumber(media));
            subviewAdd.setOnNumberChangeListener(new GoodsCarEditView.OnNumberChangerListener() {
                @Override
                public void onNumberChange(int number) {
                    // Only a first step from zero to one opens the dialog. For example, num 0 and
                    // new number 1 stores 1 and shows it, while 2 to 3 just stores 3. In both
                    // cases the listener hears of the change at once, before the dialog finishes.
                    if (media.num == 0 && number == 1) {
                        media.num = number;
                        similarDialog.setMedicineInfo(media);
                        similarDialog.show();
                        similarDialog.setCanceledOnTouchOutside(true);
                    } else {
                        media.num = number;
                    }
                    if (drugSelectCountChangeListener != null) {
                        drugSelectCountChangeListener.onNumChange(media);
                    }
                }
            });
        }
    }

    private void goToDrugDetail(int position, MedicineInfo media) {
        DrugDetailActivity.start(context, position, media, isFromDrugRecommend, 200);
    }


}
