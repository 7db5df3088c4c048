/*
 * Holds the drug list of one care-plan medication item. On opening, both shared boxes are cleared.
 * The item's saved drugs are then fetched into DrugBox, and the chosen list is redrawn from
 * DrugBox on every resume. Tapping the footer row fetches the union's library into a second panel,
 * whose checked drugs join DrugBox with a count of one. Save posts every DrugBox entry's id and
 * count and closes the screen only when the server accepts. DrugBox and UnionDrugLibBox are
 * singletons, so anything else that writes to them, such as the drug search, changes what this
 * screen shows and saves.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.SelectDrugAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.UnionDrugEditAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SearchDrugDtaList;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

/**
 * The drugs of a care plan's medication item (extras title, careItemId): counts kept in DrugBox
 * (SelectDrugAdapter), drugs added from the union's library (UnionDrugEditAdapter, checks kept in
 * UnionDrugLibBox) or from the drug search, and saved to the server.
 */
public class PlanMedicineManagerActivity extends BellaLiaBaseActivity implements SelectDrugAdapter.DrugSelectCountChangeListener {
    /**
     * Paths are relative; the GET requests send careItemId as a parameter, and the save sends it
     * in the body.
     */
    private static final String CARE_ITEM_DRUGS = "healthplan/care-item/drugs";
    private static final String UNION_DRUG_LIB = "healthplan/union-drug-lib";
    private static final String SAVE_CARE_ITEM_DRUGS = "healthplan/care-item/drugs/save";

    private SelectDrugAdapter selectAdapter;
    private UnionDrugEditAdapter unionAdapter;
    private View selectPanel;
    private View unionPanel;
    private String careItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_plan_medicine_manager);
        // careItemId is read before any request because every request and the save depend on it.
        careItemId = getIntent().getStringExtra("careItemId");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        // Both boxes outlive this screen, so clearing them stops an earlier item's drugs or checks
        // from being saved with this one.
        DrugBox.getInstance().clear();
        UnionDrugLibBox.getInstance().clear();
        selectPanel = findViewById(R.id.ll_select);
        unionPanel = findViewById(R.id.ll_union);

        selectAdapter = new SelectDrugAdapter(this);
        // Count changes and the footer tap arrive through this listener as onNumChange and
        // onManageUnionDrug.
        selectAdapter.setDrugSelectCountChangeListener(this);
        RecyclerView rvSelect = findViewById(R.id.rv_select);
        rvSelect.setLayoutManager(new LinearLayoutManager(this));
        rvSelect.setAdapter(selectAdapter);

        unionAdapter = new UnionDrugEditAdapter(this);
        // In select mode each check toggle is recorded in UnionDrugLibBox, and tv_confirm reads it
        // back later.
        unionAdapter.setMode(UnionDrugEditAdapter.MODE_SELECT);
        unionAdapter.setOnEditListener(media -> UnionDrugLibBox.getInstance().setDrugCheckState(media));
        RecyclerView rvUnion = findViewById(R.id.rv_union);
        rvUnion.setLayoutManager(new LinearLayoutManager(this));
        rvUnion.setAdapter(unionAdapter);

        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_search).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> addCheckedUnionDrugs());
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
        // Each fetched drug goes into DrugBox with its saved count. Until the reply arrives, the
        // onResume redraw after onCreate shows only the footer, because the box was just cleared.
        request(CARE_ITEM_DRUGS, new NormalResponseCallback<List<SearchDrugDtaList.SupplierGoods>>() {
            @Override
            public void onSuccessful(String msg, List<SearchDrugDtaList.SupplierGoods> data) {
                for (MedicineInfo media : DrugChange.getMedicineList(data)) {
                    DrugBox.getInstance().update(media);
                }
                showSelected();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the drug search may have changed DrugBox
        showSelected();
    }

    @Override
    public void onBackPressed() {
        // Back closes the library panel first, so unconfirmed checks stay in the box until they
        // are confirmed or the screen is left.
        if (unionPanel.getVisibility() == View.VISIBLE) {
            showUnionPanel(false);
        } else {
            super.onBackPressed();
        }
    }

    /** The chosen drugs, then the footer that opens the union's library. */
    private void showSelected() {
        List<MedicineInfo> rows = DrugBox.getInstance().getDrugs();
        // The footer is an empty MedicineInfo marked TYPE_FOOTER, so the adapter draws it as the
        // library button and not as a drug.
        MedicineInfo footer = new MedicineInfo();
        // It is appended after every redraw, so the list always ends with exactly one footer.
        footer.itemViewType = SelectDrugAdapter.TYPE_FOOTER;
        rows.add(footer);
        selectAdapter.setList(rows);
    }

    private void showUnionPanel(boolean show) {
        // The two panels are never shown together.
        unionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        selectPanel.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNumChange(MedicineInfo medicineInfo) {
        // The adapter passes the whole MedicineInfo, and DrugBox keeps its new count.
        DrugBox.getInstance().update(medicineInfo);
    }

    @Override
    public void onManageUnionDrug() {
        request(UNION_DRUG_LIB, new NormalResponseCallback<List<SearchDrugDtaList.SupplierGoods>>() {
            @Override
            public void onSuccessful(String msg, List<SearchDrugDtaList.SupplierGoods> data) {
                unionAdapter.setList(DrugChange.getMedicineList(data));
                showUnionPanel(true);
            }
        });
    }

    /** Checked library drugs not chosen yet join the chosen ones, one of each. */
    private void addCheckedUnionDrugs() {
        for (MedicineInfo media : UnionDrugLibBox.getInstance().getCheckedDrugs()) {
            // A count of zero means the drug is not chosen. A drug already chosen with, say, 3
            // keeps 3 rather than being reset to 1.
            if (DrugBox.getInstance().getDrugNumber(media) == 0) {
                media.num = 1;
                DrugBox.getInstance().update(media);
            }
        }
        // The checks are dropped once used, so the next library visit starts unchecked.
        UnionDrugLibBox.getInstance().clear();
        showUnionPanel(false);
        showSelected();
    }

    /**
     * The body looks like {"careItemId": "...", "drugs": [{"id": ..., "num": ...}]}, with one
     * entry per drug in DrugBox.
     */
    private void save() {
        JSONArray drugs = new JSONArray();
        for (MedicineInfo media : DrugBox.getInstance().getDrugs()) {
            JSONObject drug = new JSONObject();
            drug.put("id", media.id);
            drug.put("num", media.num);
            drugs.add(drug);
        }
        JSONObject body = new JSONObject();
        body.put("careItemId", careItemId);
        body.put("drugs", drugs);
        DcNet.with(this).doAsynRequest(RequestBean.builder().setMethod("POST").setUrl(SAVE_CARE_ITEM_DRUGS)
                .setBody(body.toJSONString()), new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String msg, Object o) {
                ToastUtil.showToast(PlanMedicineManagerActivity.this, getString(R.string.hp_saved));
                // The screen closes only after a successful save. On failure it stays open with
                // the server's message, so no edits are lost.
                finish();
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(PlanMedicineManagerActivity.this, errorMsg);
            }
        });
    }

    /**
     * Shared GET helper for the item's drugs and the library; both send the same careItemId.
     */
    private <T> void request(String url, NormalResponseCallback<T> callback) {
        DcNet.with(this).doAsynRequest(RequestBean.builder().setMethod("GET").setUrl(url).putParam("careItemId", careItemId), callback);
    }
}
