package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

/**
 * One drug's details as its list row was handed over (extras position, medicineInfo,
 * isFromDrugRecommend).
 */
public class DrugDetailActivity extends BellaLiaBaseActivity {

    public static void start(Context context, int position, MedicineInfo media, int requestCode) {
        start(context, position, media, false, requestCode);
    }

    public static void start(Context context, int position, MedicineInfo media, boolean isFromDrugRecommend, int requestCode) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("medicineInfo", media);
        intent.putExtra("isFromDrugRecommend", isFromDrugRecommend);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_activity_drug_detail);
        MedicineInfo media = (MedicineInfo) getIntent().getSerializableExtra("medicineInfo");
        ((TextView) findViewById(R.id.tv_title)).setText(media.title);
        ((TextView) findViewById(R.id.tv_drug_type)).setText(media.getDrugType());
        ((TextView) findViewById(R.id.tv_general_name)).setText(media.generalName);
        ((TextView) findViewById(R.id.tv_company)).setText(media.goods$manufacturer);
        ((TextView) findViewById(R.id.tv_packages)).setText(media.getDrugSpec());
        ((TextView) findViewById(R.id.tv_drug_platform)).setText(media.supplierName);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
    }
}
