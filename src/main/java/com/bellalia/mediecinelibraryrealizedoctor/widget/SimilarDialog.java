package com.bellalia.mediecinelibraryrealizedoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;

/**
 * Shown when a drug is first added: names it and the drugs already chosen with the same general
 * name, lets the count be set, and reports the drug on "finish".
 */
public class SimilarDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvSimilar;
    private final GoodsCarEditView editView;
    private MedicineInfo medicineInfo;
    private SimilarDialogListener listener;

    public interface SimilarDialogListener {
        void onFinish(MedicineInfo medicineInfo);
    }

    public SimilarDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.medicine_dialog_similar);
        tvTitle = findViewById(R.id.tv_title);
        tvSimilar = findViewById(R.id.tv_similar);
        editView = findViewById(R.id.subview_add);
        editView.setOnNumberChangeListener(number -> medicineInfo.num = number);
        findViewById(R.id.tv_finish).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onFinish(medicineInfo);
            }
        });
    }

    public void setSimilarDialogListener(SimilarDialogListener listener) {
        this.listener = listener;
    }

    public void setMedicineInfo(MedicineInfo medicineInfo) {
        this.medicineInfo = medicineInfo;
        tvTitle.setText(medicineInfo.title);
        StringBuilder similar = new StringBuilder();
        for (MedicineInfo chosen : DrugBox.getInstance().getDrugs()) {
            if (!chosen.id.equals(medicineInfo.id) && chosen.generalName != null && chosen.generalName.equals(medicineInfo.generalName)) {
                similar.append(chosen.title).append(" (").append(chosen.supplierName).append(") x").append(chosen.num).append('\n');
            }
        }
        tvSimilar.setText(similar.toString().trim());
        editView.setNumber(medicineInfo.num);
    }
}
