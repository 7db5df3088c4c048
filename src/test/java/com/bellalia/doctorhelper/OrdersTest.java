/*
 * Exercises the order and audit screens against the stub server, starting them directly or through
 * ARouter paths and then reading the rendered text. setUp reloads three mutable tables from the
 * stub's seed.json before each test, so status changes and added rows in one test do not reach the
 * next. Shared helpers find pager pages by fragment order, unwrap pull-to-refresh lists to their
 * RecyclerView, flatten the visible texts in layout order and find the first view of a class. This
 * keeps the assertions on what the user would see. addCopies grows a table past a page to drive
 * paging.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.login;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.start;
import static com.bellalia.doctorhelper.AppTestSupport.text;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.doctorhelper.im.ui.activity.Helper2Doctor2patientServicePackActivity;
import com.bellalia.doctorhelper.model.bean.AuthInfo;
import com.bellalia.doctorhelper.ui.activity.AssistantOrderDetailActivity;
import com.bellalia.doctorhelper.ui.activity.MembershipsAuditActivity;
import com.bellalia.doctorhelper.ui.activity.MembershipsAuditDetailActivity;
import com.bellalia.doctorhelper.ui.activity.ServiceOrderListActivity;
import com.bellalia.doctorhelper.ui.adapter.MembershipsAuditAdapter;
import com.bellalia.doctorunion.activity.RefuseReasonActivity;
import com.bellalia.router.helper.proxy.HelperPaths;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** J16 service orders, J17 order detail, J18 member audits, J32 service-pack orders, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Doctor id passed to every list; the seeded orders and applications counted below belong to
     * it.
     */
    private static final String DOCTOR = "d1001";

    /** Before the first test's application starts: the IM takes the server's address at the start. */
    @BeforeClass
    public static void startServer() {
        server();
    }

    @Before
    public void setUp() throws IOException {
        // every test starts from the seeded orders, applications and parcels
        JSONObject seed = JSON.parseObject(new String(StubServer.class.getResourceAsStream("seed.json").readAllBytes(), StandardCharsets.UTF_8));
        // Only these three tables are reset, each replaced by the seed's value, so rows added by
        // addCopies and statuses set by audits are dropped.
        for (String table : new String[]{"serviceOrders", "authApplies", "drugOrderPosts"}) {
            server().db.put(table, seed.get(table));
        }
    }

    @Test
    public void serviceOrdersShowCountsAndOpenDetail() {
        ServiceOrderListActivity list = start(new Intent(DApplication.getInstance(), ServiceOrderListActivity.class)
                .putExtra(ServiceOrderListActivity.KEY_DOCTOR_ID, DOCTOR));
        // The wait compares the whole label list, so it passes only once all four state counts are
        // loaded: 2 pending, 1 accepted, 1 done, 0 cancelled.
        waitFor("the tab counts", () -> texts(list.findViewById(R.id.tabs)).equals(List.of("待处理(2)", "已接诊(1)", "已完成(1)", "已取消(0)")));
        // Page 0 is the pending tab; its list has the id swipe_target.
        RecyclerView rows = pageList(list, 0, R.id.swipe_target);
        waitFor("the pending orders", () -> rows.getChildCount() == 2);
        // The first row's first two texts are the package title and its source; the second row
        // holds the patient's name.
        assertEquals(List.of("刘医生健康关怀", "来源 心血管联盟"), texts(rows.getChildAt(0)).subList(0, 2));
        assertTrue(texts(rows.getChildAt(1)).contains("张三"));

        rows.getChildAt(0).performClick();
        // The row tap starts the detail with the order id as an extra; the first row carries o102.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AssistantOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o102", detail.getStringExtra(AssistantOrderDetailActivity.ORDER_ID));
    }

    @Test
    public void failedLoadMoreAsksForItsPageAgain() {
        // Ten copies of o101 plus the two seeded pending orders make 12 pending rows; with a first
        // page of 10, the next page must bring exactly 2.
        addCopies("serviceOrders", "o101", 10);
        ServiceOrderListActivity list = start(new Intent(DApplication.getInstance(), ServiceOrderListActivity.class)
                .putExtra(ServiceOrderListActivity.KEY_DOCTOR_ID, DOCTOR));
        RecyclerView rows = pageList(list, 0, R.id.swipe_target);
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 10);
        SwipeRefreshLayout swipe = page(list, 0).findViewById(R.id.swipe_fresh_layout);
        // the server no longer knows the doctor: the next page fails, then comes when asked again
        JSONArray doctors = server().db.getJSONArray("doctors");
        // Removing the doctor makes the next page request fail with the server's not-found toast;
        // its index is kept so the row goes back in the same place.
        int at = doctors.indexOf(server().find("doctors", "userId", DOCTOR));
        Object doctor = doctors.remove(at);
        // Setting loading-more on the swipe layout is how the test asks for the next page.
        swipe.setLoadingMore(true);
        waitFor("the failure", () -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));
        doctors.add(at, doctor);
        swipe.setLoadingMore(true);
        // Reaching 12 shows the failed page was asked for again. Had the list asked for page 3
        // instead, no rows would come and the count would stay at 10.
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void orderDetailByRouteShowsPricesAndCoupon() {
        ARouter.getInstance().build("/activitydoctororderdetail_1878187215/activity/DoctorOrderDetailActivity")
                .withString(AssistantOrderDetailActivity.ORDER_ID, "o102").navigation(DApplication.getInstance());
        // Navigating from the application context records a start on the application, which start
        // then builds.
        Activity detail = start(shadowOf(DApplication.getInstance()).getNextStartedActivity());
        // The order number appearing marks the load as done. The figures agree: 99.00 less the 10
        // coupon and 2.00 less again gives 87.00 paid.
        waitFor("the order", () -> "SO202603020002".equals(text(detail, R.id.order_detail_order_no)));
        assertEquals("待支付", text(detail, R.id.order_detail_trade_state));
        assertEquals("99.00元/月", text(detail, R.id.order_money));
        assertEquals("¥87.00", text(detail, R.id.order_detail_real_pay_money));
        assertEquals("使用10元健康关怀优惠券", text(detail, R.id.coupon_tip));
        assertEquals("-¥2.00", text(detail, R.id.order_detail_health_beans));
        assertEquals("未支付", text(detail, R.id.order_detail_pay_type));
    }

    @Test
    public void approvedApplicationLeavesListAndCountGoesBack() {
        MembershipsAuditActivity list = start(new Intent(DApplication.getInstance(), MembershipsAuditActivity.class).putExtra("id", DOCTOR));
        // The audit list takes the doctor under "id"; its RecyclerView sits inside a
        // PullToRefreshRecyclerView.
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.recycler_view)).getRefreshableView();
        // Waiting for both two rows and the second applicant's name keeps the reads off rows that
        // are not yet bound.
        waitFor("the applications", () -> rows.getChildCount() == 2 && texts(rows).contains("王建国"));
        // A full row holds the name, the sex with the age, and the source, in layout order.
        assertEquals(List.of("赵敏", "女 36岁", "来源：糖尿病随访服务包"), texts(rows.getChildAt(0)));

        rows.getChildAt(1).performClick();
        // The second row is au1; it opens for a result with the application id under "id".
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("au1", open.intent.getStringExtra("id"));
        MembershipsAuditDetailActivity detail = start(open.intent);
        // The label chip text, the name, two spaces and a close mark, shows the application has
        // loaded with its label.
        waitFor("the application", () -> texts(detail.findViewById(R.id.disease_label_layout)).contains("高血压  ×"));
        assertTrue(texts(detail.findViewById(R.id.patient_info_layout)).contains("王建国"));
        detail.findViewById(R.id.pass_txt).performClick();
        waitFor("the audit", detail::isFinishing);
        JSONObject apply = server().find("authApplies", "id", "au1");
        // Passing sets status 1 on the server and sends the label along.
        assertEquals(1, apply.getIntValue("status"));
        assertEquals("高血压", apply.getJSONArray("labels").getJSONObject(0).getString("name"));

        // Delivering the detail's result drops au1 from the adapter, leaving au2. On back, the
        // remaining count is returned in extra_count, 1 here; -1 would mean it was missing.
        shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        List<AuthInfo> left = ((MembershipsAuditAdapter) rows.getAdapter()).getList();
        assertEquals(1, left.size());
        assertEquals("au2", left.get(0).getId());
        list.onBackPressed();
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("extra_count", -1));
    }

    @Test
    public void applicationWithoutPatientShowsNoOtherPatient() {
        MembershipsAuditActivity list = start(new Intent(DApplication.getInstance(), MembershipsAuditActivity.class).putExtra("id", DOCTOR));
        PullToRefreshRecyclerView pull = list.findViewById(R.id.recycler_view);
        RecyclerView rows = pull.getRefreshableView();
        waitFor("the applications", () -> rows.getChildCount() == 2 && texts(rows.getChildAt(0)).contains("赵敏"));
        // Removes au2's patient on the server and reloads by pull-down. The first row must then
        // hold only the source, with nothing left from its earlier binding.
        server().find("authApplies", "id", "au2").remove("patient");
        list.onPullDownToRefresh(pull);
        waitFor("the application without its patient", () -> texts(rows.getChildAt(0)).equals(List.of("来源：糖尿病随访服务包")));
    }

    @Test
    public void approvingWithoutLabelIsRefusedAndRefusalTakesReason() {
        // a record the server doesn't know: its patient link leads nowhere
        MembershipsAuditDetailActivity gone = start(new Intent(DApplication.getInstance(), MembershipsAuditDetailActivity.class)
                .putExtra("id", "au0").putExtra("doctor_id", DOCTOR));
        // au0 is not in the table, so the server's not-found toast appears; the patient link then
        // starts nothing.
        waitFor("the refusal", () -> "申请不存在".equals(ShadowToast.getTextOfLatestToast()));
        gone.findViewById(R.id.look_text).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());

        // opened by order, as the service-pack chat does
        MembershipsAuditDetailActivity detail = start(new Intent(DApplication.getInstance(), MembershipsAuditDetailActivity.class)
                .putExtra("order_id", "o202").putExtra("doctor_id", DOCTOR));
        // Opening by order_id resolves to au2, whose patient is shown.
        waitFor("the application", () -> texts(detail.findViewById(R.id.patient_info_layout)).contains("赵敏"));
        detail.findViewById(R.id.pass_txt).performClick();
        // With no label, pass only toasts, and au2 stays at status 0.
        assertEquals("请添加疾病标签", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().find("authApplies", "id", "au2").getIntValue("status"));

        detail.findViewById(R.id.refuse_txt).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
        // Refusing opens the reason screen for a result; its first EditText and first Button are
        // found by type.
        RefuseReasonActivity reason = start(ask.intent);
        ((EditText) find(reason.getWindow().getDecorView(), EditText.class)).setText("资料不全");
        find(reason.getWindow().getDecorView(), android.widget.Button.class).performClick();
        // The reason screen finishes on confirm, and its result goes back to the detail, which
        // sends the refusal and finishes.
        assertTrue(reason.isFinishing());
        shadowOf(detail).receiveResult(ask.intent, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        waitFor("the refusal", detail::isFinishing);
        JSONObject apply = server().find("authApplies", "id", "au2");
        // The server then holds status 2 and the typed reason as the remark.
        assertEquals(2, apply.getIntValue("status"));
        assertEquals("资料不全", apply.getString("remark"));
    }

    @Test
    public void auditListPagesToItsLastPage() {
        // Fourteen copies of au1 plus the two seeded applications give 16: a first page of 15, a
        // second of 1, then a third request that gets the end toast and adds nothing.
        addCopies("authApplies", "au1", 14);
        MembershipsAuditActivity list = start(new Intent(DApplication.getInstance(), MembershipsAuditActivity.class).putExtra("id", DOCTOR));
        PullToRefreshRecyclerView pull = list.findViewById(R.id.recycler_view);
        waitFor("the first page", () -> pull.getRefreshableView().getAdapter().getItemCount() == 15);
        list.onPullUpToRefresh(pull);
        waitFor("the second page", () -> pull.getRefreshableView().getAdapter().getItemCount() == 16);
        list.onPullUpToRefresh(pull);
        waitFor("the end", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, pull.getRefreshableView().getAdapter().getItemCount());
        list.onBackPressed();
        // Back returns the total loaded, 16.
        assertEquals(16, shadowOf(list).getResultIntent().getIntExtra("extra_count", -1));
    }

    @Test
    public void servicePackOrdersByRouteOpenTheirDetailAndGroupChat() {
        // the group chat is asked for with the logged-in assistant's token
        login("13800000001");
        // The order-list route takes the doctor id; its recorded start on the application is built
        // by start.
        ARouter.getInstance().build(HelperPaths.ActivityOrderList.PATH).withString("doctorId", DOCTOR).navigation(DApplication.getInstance());
        FragmentActivity list = start(shadowOf(DApplication.getInstance()).getNextStartedActivity());
        RecyclerView rows = pageList(list, 0, R.id.recycler_view);
        waitFor("the orders", () -> rows.getChildCount() == 2);
        // Worked figures for the first row: 99.00 each times 2 gives 198.00.
        assertEquals(List.of("订单号：SP202603050002", "已完成", "糖尿病随访服务包", "¥99.00/份", "x2", "共2件 合计：", "198.00"), texts(rows.getChildAt(0)));

        // The click goes to the row's item_layout, not to the row itself.
        rows.getChildAt(1).findViewById(R.id.item_layout).performClick();
        Activity detail = start(shadowOf(list).getNextStartedActivity());
        waitFor("the order", () -> "高血压管理服务包".equals(text(detail, R.id.sp_name_txt)));
        assertEquals(List.of("王建国", "男"), List.of(text(detail, R.id.name_txt), text(detail, R.id.sex_txt)));
        assertEquals("¥199.00", text(detail, R.id.price_txt));
        // 30 days after the start: past 24 days the day count no longer fits an int of milliseconds
        long start = 1771560000000L;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 30 × 86,400,000 = 2,592,000,000, which is above an int's 2,147,483,647; the L suffix
        // keeps the product a long.
        assertEquals("有效期：" + day.format(start) + "至" + day.format(start + 30 * 86400000L), text(detail, R.id.validity_txt));
        // Each service line shows its name, two spaces and its count.
        assertEquals(List.of("图文咨询  10次", "电话随访  2次"), texts(detail.findViewById(R.id.service_recycler_view)));

        detail.findViewById(R.id.relation_patient_txt).performClick();
        Intent[] chat = new Intent[1];
        // The chat lookup runs asynchronously, so the condition stores the next started intent and
        // keeps polling until one exists; the chat receives group g_o201.
        waitFor("the group chat", () -> (chat[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(Helper2Doctor2patientServicePackActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("g_o201", chat[0].getStringExtra("intent_extra_group_id"));
    }

    @Test
    public void emptyServicePackTabShowsEmptyView() {
        ARouter.getInstance().build(HelperPaths.ActivityOrderList.PATH).withString("doctorId", DOCTOR).navigation(DApplication.getInstance());
        FragmentActivity list = start(shadowOf(DApplication.getInstance()).getNextStartedActivity());
        ((com.google.android.material.tabs.TabLayout) list.findViewById(R.id.tabs)).getTabAt(3).select();
        // Page 3 is read after its tab is selected; its empty view must show while its list is
        // hidden.
        View empty = page(list, 3).findViewById(R.id.ll_empty);
        waitFor("the empty tab", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(list, 3).findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void drugOrderByRouteShowsSuppliersPrescriptionAndParcel() {
        ARouter.getInstance().build("/activitydrugorderdetail1642007120/activity/DrugOrderDetailActivity")
                .withString("prescriptionId", "rx1").navigation(DApplication.getInstance());
        Activity order = start(shadowOf(DApplication.getInstance()).getNextStartedActivity());
        // The status text marks the load as done, then the consignee line and the two totals are
        // read as formatted.
        waitFor("the order", () -> "待收货".equals(text(order, R.id.order_status)));
        assertEquals("收货人：王建国   13900000011", text(order, R.id.order_consignee));
        assertEquals("¥93.60", text(order, R.id.order_detail_total_money));
        assertEquals("¥101.60", text(order, R.id.order_detail_real_pay_money));
        RecyclerView rows = order.findViewById(R.id.rv_drug);
        waitFor("the drugs", () -> rows.getChildCount() == 3);
        List<String> drugs = texts(rows);
        // grouped by supplier: each supplier's name heads its drugs once
        assertEquals(1, Collections.frequency(drugs, "阿康药房"));
        assertEquals(1, Collections.frequency(drugs, "国药网"));
        assertTrue(drugs.containsAll(List.of("硝苯地平控释片", "x2", "¥33.80", "布洛芬缓释胶囊")));

        order.findViewById(R.id.order_prescription).performClick();
        Intent viewer = shadowOf(order).getNextStartedActivity();
        assertEquals(MultiImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The prescription viewer gets its single image as a relative path.
        assertEquals(List.of("upload/rx1.jpg"), viewer.getStringArrayListExtra("imageUrls"));

        order.findViewById(R.id.ll_status).performClick();
        Activity parcel = start(shadowOf(order).getNextStartedActivity());
        // The parcel screen reads the tracking number and carrier; "look" opens a web screen whose
        // url carries that number.
        waitFor("the parcel", () -> "SF1234567890".equals(text(parcel, R.id.transport_num)));
        assertEquals("顺丰速运", text(parcel, R.id.transport_name));
        parcel.findViewById(R.id.transport_look).performClick();
        Intent web = shadowOf(parcel).getNextStartedActivity();
        assertEquals("com.bellalia.doctorhelper.ui.activity.WebActivity", web.getComponent().getClassName());
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=SF1234567890", web.getStringExtra("url"));

        // before the parcel is sent there is no record
        server().db.put("drugOrderPosts", new JSONArray());
        // With an empty parcel table the screen dismisses its loading dialog and shows no toast.
        order.findViewById(R.id.ll_status).performClick();
        Activity none = start(shadowOf(order).getNextStartedActivity());
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("no parcel", () -> !loading.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drugOfAnotherSupplierShowsNoOtherLogo() {
        // do9 is made from do1 with prescription rx9: its lines are do1's third line and a copy of
        // it under another supplier name.
        JSONObject order = (JSONObject) server().find("drugOrders", "id", "do1").clone();
        JSONObject other = (JSONObject) order.getJSONArray("lines").getJSONObject(2).clone();
        other.put("supplierName", "老百姓大药房");
        order.put("id", "do9");
        order.put("prescriptionId", "rx9");
        order.put("lines", new JSONArray(List.of(order.getJSONArray("lines").get(2), other)));
        server().db.getJSONArray("drugOrders").add(order);
        ARouter.getInstance().build("/activitydrugorderdetail1642007120/activity/DrugOrderDetailActivity")
                .withString("prescriptionId", "rx9").navigation(DApplication.getInstance());
        Activity detail = start(shadowOf(DApplication.getInstance()).getNextStartedActivity());
        RecyclerView rows = detail.findViewById(R.id.rv_drug);
        waitFor("the drugs", () -> rows.getChildCount() == 2);
        // a row that showed the 国药网 logo, bound again to the other supplier's drug
        int gy = texts(rows.getChildAt(0)).contains("国药网") ? 0 : 1;
        // One fresh holder of view type 0 is bound first to the row with a logo, then rebound to
        // the other supplier's drug. The logo must then be gone, so a rebound row keeps no earlier
        // logo.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, gy);
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.drug_factory_pic)).getDrawable());
        rows.getAdapter().bindViewHolder(row, 1 - gy);
        assertNull(((ImageView) row.itemView.findViewById(R.id.drug_factory_pic)).getDrawable());
    }

    /** n copies of the table's row with that id (ids more0.., older than the seeded rows). */
    private static void addCopies(String table, String id, int n) {
        // Each copy is cloned from the current row with that id and gets id more0, more1 and so
        // on, with createTime 1000 + i; for n = 3 that gives 1000, 1001 and 1002.
        JSONArray rows = server().db.getJSONArray(table);
        for (int i = 0; i < n; i++) {
            JSONObject more = (JSONObject) server().find(table, "id", id).clone();
            more.put("id", "more" + i);
            more.put("createTime", 1000L + i);
            rows.add(more);
        }
    }

    /** The view of the pager's page index (its fragments are added in page order). */
    private static View page(FragmentActivity a, int index) {
        // Indexes into the fragment manager's list; an index past the added fragments throws, and
        // a fragment without a view yet gives null.
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        return pages.get(index).getView();
    }

    /** The rows of the list with the given id on page index. */
    private static RecyclerView pageList(FragmentActivity a, int index, int id) {
        View list = page(a, index).findViewById(id);
        // A pull-to-refresh wrapper is unwrapped to its RecyclerView; any other view is cast
        // directly.
        return list instanceof PullToRefreshRecyclerView ? ((PullToRefreshRecyclerView) list).getRefreshableView() : (RecyclerView) list;
    }

    /** The texts of the visible non-empty TextViews under v, in layout order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view returns nothing at once, so nothing under a GONE or INVISIBLE parent
        // counts.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // EditTexts are skipped, so typed input never mixes with labels; empty texts are skipped
        // too.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Depth-first pre-order search that returns the first view of the type, the root included, or
     * null; callers use the result without a null check.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
