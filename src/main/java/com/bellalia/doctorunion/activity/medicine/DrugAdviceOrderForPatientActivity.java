package com.bellalia.doctorunion.activity.medicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.ToOrderVO2;
import com.bellalia.doctorunion.views.adapters.DrugAdviceOrderForPatientAdapterV2;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

/**
 * The drugs a prescription message orders, for the patient: tap a drug to check it, pick its supplier,
 * and put the checked ones into the cart, which then opens.
 */
public class DrugAdviceOrderForPatientActivity extends BellaLiaBaseActivity {
    private DrugAdviceOrderForPatientAdapterV2 adapter;
    private String messageId;

    public static void start(Context context, String messageId) {
        Intent intent = new Intent(context, DrugAdviceOrderForPatientActivity.class);
        intent.putExtra("messageId", messageId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_advice_order_for_patient);
        messageId = getIntent().getStringExtra("messageId");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DrugAdviceOrderForPatientAdapterV2(this);
        adapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                ToOrderVO2.DrugsBean drug = adapter.getList().get(position);
                if (drug.hasStock()) {
                    drug.check = !drug.check;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_add_cart).setOnClickListener(v -> addShoppingCart());
        requestDrugs();
    }

    private void requestDrugs() {
        ProgressDialogUtil.show(mDialog);
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setUrl(UnionConstants.GET_TO_ORDER_DRUGS)
                .putParam("messageId", messageId);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<ToOrderVO2>() {
            @Override
            public void onSuccessful(String msg, ToOrderVO2 data) {
                adapter.setList(data.drugs);
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<ToOrderVO2> responseBean) {
                ToastUtil.showToast(DrugAdviceOrderForPatientActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    private void addShoppingCart() {
        List<AddShoppingCartParam.DetailDrugInfo> drugs = adapter.getSelectedDrugs();
        if (MiscUitl.isEmpty(drugs)) {
            ToastUtil.showToast(this, getString(R.string.union_select_drug_first));
            return;
        }
        AddShoppingCartParam param = new AddShoppingCartParam();
        param.refererMessageId = messageId;
        param.details = drugs;
        ProgressDialogUtil.show(mDialog);
        RequestBean.Builder builder = RequestBean.builder().setMethod("POST").setUrl(UnionConstants.ADD_SHOPPING_CART)
                .setBody(JSON.toJSONString(param));
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String msg, Object o) {
                DrugShoppingCartActivity.start(DrugAdviceOrderForPatientActivity.this);
                finish();
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(DrugAdviceOrderForPatientActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /** The drugs put into the cart, with the prescription message they come from. */
    public static class AddShoppingCartParam {
        public String refererMessageId;
        public List<DetailDrugInfo> details;

        public static class DetailDrugInfo {
            public String drugId;
            public int qty;
            public String supplierName;
        }
    }
}
