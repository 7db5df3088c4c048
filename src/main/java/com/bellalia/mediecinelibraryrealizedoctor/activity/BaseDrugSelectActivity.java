package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.CategoryDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the drug selection screens: the business (drugSelectServiceType) and mode (1 = from a
 * recommendation) they were opened for, and the count listener that keeps DrugBox and tells every
 * selection screen (DrugSelectBottomViewChangeEvent). Subclasses subscribe to EventBus.
 */
public class BaseDrugSelectActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    protected int drugSelectServiceType;
    protected int drugSelectMode;

    protected CategoryDrugAdapter.DrugSelectCountChangeListener drugSelectCountChangeListener = media -> {
        DrugBox.getInstance().update(media);
        EventBus.getDefault().post(new DrugSelectBottomViewChangeEvent());
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        drugSelectServiceType = getIntent().getIntExtra("drugSelectServiceType", 0);
        drugSelectMode = getIntent().getIntExtra("drugSelectMode", 0);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The base has no views of its own to handle. */
    @Override
    public void onClick(View v) {
    }

    public void hideSoftInput(Activity activity) {
        CommonUtils.hideKeyboard(activity);
    }
}
