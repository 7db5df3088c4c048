/*
 * Shows the drug shopping cart grouped by supplier and drives the purchase flow from it. The cart
 * is fetched on every resume and on pull-to-refresh, then flattened into header, drug, footer and
 * spacer rows for the adapter. The adapter reports back through onLook and onChangeNumber. A
 * purchase fetches authorization text, shows a confirmation dialog, then requests a single-drug or
 * multi-drug link and opens it in the light-app screen. Quantity edits are applied locally and
 * sent to the server, and a failure reloads the whole cart; the last loaded cart is kept for the
 * refererMessageId sent with link requests.
 */
package com.bellalia.doctorunion.activity.medicine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.DrugProtocol;
import com.bellalia.doctorunion.model.ShoppingCartVO;
import com.bellalia.doctorunion.model.ToOrderVO2;
import com.bellalia.doctorunion.views.adapters.DrugShoppingCartAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.proxy.CommonPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's listener so that row buttons (buy, quantity change) are handled here
 * rather than in the adapter.
 */
public class DrugShoppingCartActivity extends BellaLiaBaseActivity implements DrugShoppingCartAdapter.DrugShoppingCartListener {

    private SwipeRefreshLayout mRefreshLayout;
    private DrugShoppingCartAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Last cart returned by the server; replaced on each successful load and read by both link
     * requests, so those assume a load has already succeeded.
     */
    private ShoppingCartVO shoppingCartVO;

    public static void start(Context context) {
        Intent intent = new Intent(context, DrugShoppingCartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_shopping_cart);

        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        // Only pull-to-refresh is used; the cart arrives in one response, so there is nothing to
        // page in.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGetShoppingCart();
            }
        });
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new DrugShoppingCartAdapter(this);
        recyclerView.setAdapter(adapter);
        // The listener is attached after the adapter is built, and the adapter calls onLook and
        // onChangeNumber through it.
        adapter.setDrugShoppingCartListener(this);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also refreshes the cart after the user comes back
        // from the light-app page opened by a purchase link.
        requestGetShoppingCart();
    }

    /**
     * Loads the whole cart with no parameters; the same call is used for first load,
     * pull-to-refresh, and recovery after a failed quantity change.
     */
    private void requestGetShoppingCart() {
        ProgressDialogUtil.show(mDialog);
        RequestParams.Builder requestParams = RequestParams.builder();

        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setParams(requestParams).setUrl(UnionConstants.GET_SHOPPING_CART);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<ShoppingCartVO>() {

            @Override
            public void onSuccessful(String msg, ShoppingCartVO shoppingCartVO) {
                DrugShoppingCartActivity.this.shoppingCartVO = shoppingCartVO;
                // The flattened rows are built before the empty check, so the empty view is shown
                // when details is null, empty, or the response body itself is null.
                List<ToOrderVO2.DrugsBean> data = constructDrugList(shoppingCartVO);
                if (MiscUitl.isEmpty(data)) {
                    emptyView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    // The cart object is handed to the adapter together with the rows, so both
                    // must be set before the list is redrawn.
                    adapter.setShoppingCartVO(shoppingCartVO);
                    adapter.setList(data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<ShoppingCartVO> responseBean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, errorMsg);
            }

            // Runs after success or failure, so the progress dialog and the refresh spinner are
            // always cleared whichever path the request took.
            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Entry point for a buy button; isSingleDrugUrl selects which link request runs after the user
     * confirms.
     */
    @Override
    public void onLook(List<ToOrderVO2.DrugsBean> drugs, boolean isSingleDrugUrl) {
        if (MiscUitl.isEmpty(drugs)) {
            return;
        }
        // Repeated taps within the fast-click window are dropped, so only one protocol request and
        // one dialog are started.
        if (CommonUtils.isFastClick()) {
            return;
        }
        TrackProcessKt.trackInfo("购物清单页", "去购买按钮的点击量", getClass().getName(), "");
        requestProtocol(drugs, isSingleDrugUrl);
    }

    /**
     * Builds a multi-drug link request with one DetailsBean per drug carrying its id and quantity,
     * then opens the returned URL.
     */
    private void requestLinkUrl(List<ToOrderVO2.DrugsBean> drugs) {
        ProgressDialogUtil.show(mDialog);

        LinkRequestBody postMap = new LinkRequestBody();

        if (!MiscUitl.isEmpty(drugs)) {
            // The supplier is taken from the first drug only, so callers are expected to pass
            // drugs from a single supplier section.
            postMap.supplierName = drugs.get(0).supplierName;
            List<LinkRequestBody.DetailsBean> detailBeens = new ArrayList<>();
            for (int i = 0; i < drugs.size(); i++) {
                LinkRequestBody.DetailsBean detailBean = new LinkRequestBody.DetailsBean();
                detailBean.drugId = drugs.get(i).drugId;
                detailBean.qty = drugs.get(i).number;
                detailBeens.add(detailBean);
            }
            postMap.details = detailBeens;
        }
        // Reads the cart stored by the last successful load; the request is always sent, even when
        // drugs was empty and details stayed unset.
        postMap.refererMessageId = shoppingCartVO.refererMessageId;
        String json = GsonUtil.getGson().toJson(postMap);
        String url = UnionConstants.GET_MULTI_DRUG_URL;
        RequestParams.Builder requestParams = RequestParams.builder();
        // The body is sent as JSON rather than as form parameters; unset fields such as remark or
        // page are left to Gson's null handling.
        requestParams.putParamJson(json);
        RequestBean.Builder builder = RequestBean.builder().setMethod("POST").setParams(requestParams).setUrl(url);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<String>() {

            @Override
            public void onSuccessful(String msg, String url) {
                // The server responds with a URL string, which is opened in the light-app
                // activity.
                CommonPaths.ActivityLightApp.create().setUrl(url).start(DrugShoppingCartActivity.this);
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<String> responseBean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }


    /**
     * Same flow as requestLinkUrl, but only the first drug's id is sent, in drugId instead of
     * details, and the single-drug endpoint is used.
     */
    private void requestSingleLinkUrl(List<ToOrderVO2.DrugsBean> drugs) {
        ProgressDialogUtil.show(mDialog);

        LinkRequestBody postMap = new LinkRequestBody();

        if (!MiscUitl.isEmpty(drugs)) {
            postMap.supplierName = drugs.get(0).supplierName;
            postMap.drugId = drugs.get(0).drugId;
        }
        postMap.refererMessageId = shoppingCartVO.refererMessageId;
        String json = GsonUtil.getGson().toJson(postMap);
        String url = UnionConstants.GET_SINGLE_DRUG_URL;
        RequestParams.Builder requestParams = RequestParams.builder();
        requestParams.putParamJson(json);
        RequestBean.Builder builder = RequestBean.builder().setMethod("POST").setParams(requestParams).setUrl(url);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<String>() {

            @Override
            public void onSuccessful(String msg, String url) {
                CommonPaths.ActivityLightApp.create().setUrl(url).start(DrugShoppingCartActivity.this);
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<String> responseBean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    private void requestProtocol(final List<ToOrderVO2.DrugsBean> drugs, final boolean isSingleDrug) { // 获取授权文案
        if (MiscUitl.isEmpty(drugs)) {
            return;
        }
        ProgressDialogUtil.show(mDialog);

        // The protocol endpoint depends on the first drug's supplier: the one named supplier gets
        // path 2 and every other supplier gets path 3.
        final String url = "阿康药房".equals(drugs.get(0).supplierName) ? "drug/supplier-cos/2" : "drug/supplier-cos/3";

        RequestParams.Builder requestParams = RequestParams.builder();
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setParams(requestParams).setUrl(url);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<DrugProtocol>() {
            @Override
            public void onSuccessful(String msg, DrugProtocol drugProtocol) {
                // The dialog only appears on success; on failure the user sees a toast and the
                // purchase stops.
                showProtocolDialog(drugs, isSingleDrug, drugProtocol.authorizeMsg);
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<DrugProtocol> responseBean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, errorMsg);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }


    /**
     * Shows the authorization text; only the confirm button continues to a link request, while
     * cancel or dismiss just closes the dialog.
     */
    private void showProtocolDialog(final List<ToOrderVO2.DrugsBean> drugs, final boolean isSingleUrl, String msg) {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                // The dialog is closed before the link request starts, so its progress dialog is
                // not shown behind the confirmation dialog.
                dialog.dismiss();
                TrackProcessKt.trackInfo("授权弹窗", "确认按钮的点击量", getClass().getName(), "");
                if (isSingleUrl) {
                    requestSingleLinkUrl(drugs);
                } else {
                    requestLinkUrl(drugs);
                }
            }
        })
                .setTitle("授权")
                .setMessage(msg)
                .setContentGravity(Gravity.LEFT)
                .setCancleColor(Color.parseColor("#999999"))
                .setSureColor(Color.parseColor("#24BC92"))
                .setMaxLines(10)
                .setPositive("确定")
                .setNegative("取消")
                .create();
        customDialog.show();
    }


    /**
     * Called with the new quantity for one drug row. For example, with drug.number at 3, num 4
     * sends command 1 and num 2 sends command -1, while num 0 deletes the row and also sends -1.
     */
    @Override
    public void onChangeNumber(ToOrderVO2.DrugsBean drug, int num) {
        boolean needRefresh = false;
        int command = -1;// -1减，0不变，1加
        // Local state changes before the request is sent. If the request fails, the cart is
        // reloaded from the server, which undoes the change.
        if (num == 0) {
            // The drug is removed from both the flat row list and its supplier's section list so
            // the two stay consistent until the next reload.
            adapter.getList().remove(drug);
            List<ToOrderVO2.DrugsBean> beans = adapter.getSectionMap().get(drug.supplierName);
            beans.remove(drug);
            // When the last drug of a supplier is removed, that section's header, footer and
            // spacer rows would remain, so a full reload is requested instead.
            if (beans.size() == 0) {
                needRefresh = true;
            }
        } else if (num > drug.number) {
            // Quantity is updated in place before the request, so the redraw on success shows the
            // new number without a reload.
            drug.number = num;
            command = 1;
        } else if (num < drug.number) {
            drug.number = num;
        } else {
            command = 0;
        }
        requestChangeDetail(drug.id, command, needRefresh);
    }

    /**
     * Sends only the detail id and a command of -1, 0 or 1, never the new quantity, so the server
     * is expected to adjust the count itself.
     */
    public void requestChangeDetail(String id, int command, final boolean needRefresh) {// 增加药品数量，减少数量，不变数量（删除）
        ProgressDialogUtil.show(mDialog);
        RequestParams.Builder requestParams = RequestParams.builder();
        requestParams.putParam("detailId", id);
        requestParams.putParam("number", command);
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setParams(requestParams).setUrl(UnionConstants.CHANGE_DETAIL);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<Object>() {

            @Override
            public void onSuccessful(String msg, Object o) {
                // A full reload only happens when a section has emptied; otherwise the locally
                // edited rows are just redrawn.
                if (needRefresh) {
                    requestGetShoppingCart();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, String innerCode, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, errorMsg);
                // The cart is reloaded after any failure so local edits made in onChangeNumber are
                // replaced with the server's state.
                requestGetShoppingCart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * Flattens the supplier map into adapter rows. For two suppliers holding 2 drugs and 1 drug,
     * the result has 5 + 4 = 9 rows; section order follows HashMap iteration, not server order.
     */
    private List<ToOrderVO2.DrugsBean> constructDrugList(ShoppingCartVO data) {
        List<ToOrderVO2.DrugsBean> result = new ArrayList<>();
        if (data != null) {
            HashMap<String, List<ToOrderVO2.DrugsBean>> map = data.details;
            // A null cart or null details yields an empty list, which the caller shows as the
            // empty view.
            if (map == null) {
                return result;
            }

            Iterator<Map.Entry<String, List<ToOrderVO2.DrugsBean>>> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, List<ToOrderVO2.DrugsBean>> next = entries.next();
                List<ToOrderVO2.DrugsBean> drugs = next.getValue();
                boolean isInHospitalOrderType = false;
                // A section counts as matching if any one of its drugs has the manage-type text
                // checked below.
                for (int i = 0; i < drugs.size(); i++) {
                    if ("处方药".equals(drugs.get(i).manageTypeText)) {
                        isInHospitalOrderType = true;
                        break;
                    }
                }

                // Header row (type 1) holds the whole section list, so it can act on all of the
                // supplier's drugs together.
                ToOrderVO2.DrugsBean section = new ToOrderVO2.DrugsBean();
                section.supplierName = next.getKey();
                section.sectionDrugs = drugs;
                section.itemViewType = 1;
                result.add(section);

                for (int i = 0; i < drugs.size(); i++) {
                    ToOrderVO2.DrugsBean drug = drugs.get(i);
                    // Each drug gets its section's supplier name, which onChangeNumber uses as the
                    // key into the adapter's section map and the link requests send to the server.
                    drug.itemViewType = 2;
                    drug.supplierName = section.supplierName;
                    // The link is shown only for the named supplier and only when its section has
                    // at least one drug matching the check above.
                    if ("阿康药房".equals(section.supplierName) && isInHospitalOrderType) {
                        drug.isDisplayLink = true;
                    } else {
                        drug.isDisplayLink = false;
                    }
                    result.add(drug);
                }

                ToOrderVO2.DrugsBean sectionFooter = new ToOrderVO2.DrugsBean();
                sectionFooter.supplierName = next.getKey();
                sectionFooter.sectionDrugs = drugs;
                // Footer type uses the same condition as the drug links: type 3 for the named
                // supplier with a matching drug, type 5 for all other sections.
                if ("阿康药房".equals(sectionFooter.supplierName) && isInHospitalOrderType) {
                    sectionFooter.itemViewType = 3;
                } else {
                    sectionFooter.itemViewType = 5;
                }
                result.add(sectionFooter);

                // Spacer row (type 4) has no supplier or drugs and only separates sections.
                ToOrderVO2.DrugsBean sectionSpace = new ToOrderVO2.DrugsBean();
                sectionSpace.itemViewType = 4;
                result.add(sectionSpace);
            }
        }

        return result;
    }

    /**
     * JSON body shared by both link requests; the multi-drug request fills details and the
     * single-drug request fills drugId.
     */
    private static class LinkRequestBody {
        public String remark;
        public String supplierName;
        public String businessType;
        public String businessId;
        public String drugId;
        public List<DetailsBean> details;
        public String doctorId;
        public String refererMessageId;
        public String page;
        public String unionId;

        /**
         * One line of a multi-drug request: the drug id and the quantity taken from the drug's
         * number.
         */
        public static class DetailsBean {
            public String drugId;
            public int qty;
        }
    }
}
