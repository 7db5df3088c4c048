/*
 * Exercises the drug and to-do screens under Robolectric against the stub server: each test starts
 * a screen, acts on its views, then checks the shown text and the server's JSON db. setUp maps a
 * token to user a1001 on the server and stores that user locally, so the screens' requests run as
 * a1001. Helpers gather shown texts, climb from a text to its list row or nearest clickable
 * ancestor, and fake the drags used for pull-to-refresh and load-more. The test's edits to the db
 * and its lookups through row() hold the db's lock.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.follow;
import static com.bellalia.doctorhelper.AppTestSupport.idle;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.start;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelperlogin.model.bean.HelperUser;
import com.bellalia.doctorunion.activity.medicine.DrugAdviceOrderForPatientActivity;
import com.bellalia.doctorhelper.ui.activity.WebActivity;
import com.bellalia.doctorunion.activity.medicine.DrugShoppingCartActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchActivity;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.router.union.proxy.UnionPaths;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** J35 to-do list, J36 drug cart, J37 drug search, J38 drug lists, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DrugsTest {
    /**
     * Server handle, set again in setUp before each test.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = server();
        // Maps drugs-token to a1001 on the server, so requests carrying it count as that user.
        s.db.getJSONObject("tokens").put("drugs-token", "a1001");
        HelperUser user = new HelperUser();
        user.userId = "a1001";
        user.token = "drugs-token";
        user.sync();
        // Makes the user current in the local user store, so the app sends drugs-token.
        DcUserDB.getUserHandle(HelperUser.class).edit(123456L).resetUser(user).commit();
    }

    @Test
    public void toDoListShowsServerItemsAndRefreshesOnPull() {
        Bundle extras = new Bundle();
        extras.putString("orderType", "stayCount");
        // Starts the to-do list through the router with orderType stayCount, then starts the
        // activity the router asked the application to open.
        UnionPaths.ActivityToDoItemList.with(extras).start(DApplication.getInstance());
        Activity list = start(shadowOf(DApplication.getInstance()).getNextStartedActivity());
        shown(list, "李四");
        assertTrue(texts(list).containsAll(List.of("接待单", "张三", "新患者接待：糖尿病咨询")));
        assertFalse(texts(list).contains("王五"));

        // Clones backlog b1 under a new id and patient name, so only a refresh can bring it to the
        // screen.
        JSONObject item = (JSONObject) row("backlogs", "id", "b1").clone();
        item.put("id", "b9");
        item.put("patientName", "周七");
        s.db.getJSONArray("backlogs").add(item);
        // A 400 px downward drag on the recycler view pulls to refresh.
        pull(list.findViewById(R.id.recycler_view), 400);
        shown(list, "周七");
    }

    @Test
    public void cartChangesOnServerAndBuyOpensPurchaseLink() throws Exception {
        Activity cart = openCart();
        View row = rowOf(cart, "阿托伐他汀钙片");
        // The cart line's quantity on the server before the tap.
        int before = row("cartDetails", "id", "c4").getIntValue("number");
        row.findViewById(R.id.tv_plus).performClick();
        waitFor("the server's count", () -> row("cartDetails", "id", "c4").getIntValue("number") == before + 1);

        // the tap throttle keeps the last tap's time across tests, whose clocks start over
        CommonUtils.isFastClick();
        // Idles 600 ms after that call so the buy tap below is not taken as a fast second tap.
        idle(600);
        ViewGroup list = cart.findViewById(R.id.swipe_target);
        // The buy button sits in the list child right after the drug's row.
        list.getChildAt(list.indexOfChild(rowOf(cart, "阿托伐他汀钙片")) + 1).findViewById(R.id.tv_buy).performClick();
        waitFor("the consent dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog must name the supplier stored under key 3 in supplierCos.
        assertTrue(texts(consent.getWindow().getDecorView()).contains(s.db.getJSONObject("supplierCos").getString("3")));
        click(consent.getWindow().getDecorView(), "确定");
        // One-slot array lets the lambda keep the intent, since getNextStartedActivity removes it
        // from the queue.
        Intent[] web = new Intent[1];
        waitFor("the light-app route", () -> (web[0] = shadowOf(cart).getNextStartedActivity()) != null);
        // The newest purchase record, the one this buy created.
        JSONObject bought = (JSONObject) s.db.getJSONArray("purchases").get(s.db.getJSONArray("purchases").size() - 1);
        assertEquals(WebActivity.class.getName(), web[0].getComponent().getClassName());
        // WebActivity must open the server's purchase page for that id.
        assertEquals(s.url() + "/drug/purchase/page?id=" + bought.getString("id"), web[0].getStringExtra("url"));
        assertEquals("老百姓大药房", bought.getString("supplierName"));
        assertEquals(before + 1, bought.getJSONArray("details").getJSONObject(0).getIntValue("qty"));
    }

    @Test
    public void removingLastOfDrugTakesItOffServerAndScreen() {
        Activity cart = openCart();
        rowOf(cart, "布洛芬缓释胶囊").findViewById(R.id.tv_minus).performClick();
        // The decrement of the last unit deletes cart line c3 on the server, then the row leaves
        // the screen.
        waitFor("the server's removal", () -> row("cartDetails", "id", "c3") == null);
        waitFor("the row's removal", () -> {
            idle(20);
            return !texts(cart).contains("布洛芬缓释胶囊");
        });
    }

    @Test
    public void searchKeepsHistoryPagesResultsAndFollowsBottomView() {
        // Empties the shared selection so the first drug picked starts from zero.
        DrugBox.getInstance().clear();
        SearchActivity search = start(new Intent(DApplication.getInstance(), SearchActivity.class));
        Activity results = search(search, "片", false);
        ListView rows = listOf(results);
        // One header row plus 15 results on the first page.
        waitFor("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 + 15);
        // a pull up that brings an empty page, or fails, leaves the next pull asking that page again
        JSONArray drugs = s.db.getJSONArray("drugs");
        Object last;
        synchronized (s.db) {
            last = drugs.remove(drugs.size() - 1);
        }
        // The first pull up runs without the last drug, the second with no drug table at all; once
        // both are restored, the next pull up must still fetch the second page, 1 + 18 rows.
        pullUp(results);
        synchronized (s.db) {
            s.db.remove("drugs");
        }
        pullUp(results);
        synchronized (s.db) {
            drugs.add(last);
            s.db.put("drugs", drugs);
        }
        // Scrolls near the end, then a 400 px upward drag loads more.
        rows.setSelection(15);
        idle(50);
        pull(results.findViewById(R.id.listview_medicine_children), -400);
        waitFor("the second page", () -> rows.getAdapter().getCount() == 1 + 18);
        // after the last page, a pull down brings page 0 again and pulling up pages on
        rows.setSelection(0);
        idle(50);
        // up to the list's header row, above the first result
        rows.scrollListBy(-100);
        idle(50);
        pull(results.findViewById(R.id.listview_medicine_children), 400);
        // A pull down after the last page gives page 0 again, 1 + 15 rows.
        waitFor("the first page again", () -> rows.getAdapter().getCount() == 1 + 15);
        pullUp(results);
        // pullUp waits for the spinner to go, so the count can be checked at once.
        assertEquals(1 + 18, rows.getAdapter().getCount());

        rows.setSelection(0);
        idle(50);
        View first = rows.getChildAt(1);
        String name = ((TextView) first.findViewById(R.id.tv_medicine_name)).getText().toString();
        // Two taps on plus put the first result in DrugBox with count 2.
        first.findViewById(R.id.tv_plus).performClick();
        first.findViewById(R.id.tv_plus).performClick();
        assertEquals(2, DrugBox.getInstance().getDrugs().get(0).num);
        // Changing the count in DrugBox and posting the event must show 5 in the same row without
        // reloading.
        DrugBox.getInstance().getDrugs().get(0).num = 5;
        EventBus.getDefault().post(new DrugSelectBottomViewChangeEvent());
        idle(50);
        assertEquals("5", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_number)).getText().toString());
        assertEquals(name, ((TextView) rows.getChildAt(1).findViewById(R.id.tv_medicine_name)).getText().toString());

        SearchActivity again = start(new Intent(DApplication.getInstance(), SearchActivity.class));
        // A new search screen lists the earlier keyword; clear removes it and shows the empty
        // hint.
        assertTrue(texts(again).contains("片"));
        again.findViewById(R.id.btn_clear).performClick();
        assertFalse(texts(again).contains("片"));
        assertTrue(again.findViewById(R.id.no_content_info).isShown());
    }

    @Test
    public void searchWithoutResultsShowsNoRows() {
        SearchActivity search = start(new Intent(DApplication.getInstance(), SearchActivity.class));
        Activity results = search(search, "没有这种药", true);
        // There is no condition to wait on, so it waits 1.5 s of wall-clock time.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the answer", () -> System.currentTimeMillis() > end);
        // With no results the adapter is never set.
        assertNull(listOf(results).getAdapter());
        assertEquals("选择药品", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void drugAdviceOrderPutsCheckedDrugsIntoServerCart() {
        // Plain host activity to start from, so follow() can take the started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DrugAdviceOrderForPatientActivity.start(host, "m2");
        Activity order = follow(host);
        shown(order, "盐酸二甲双胍片");
        assertTrue(texts(order).containsAll(List.of("复方甘草片", "暂无库存", "用法用量：1日3次，  1次1片")));
        View drug = rowOf(order, "盐酸二甲双胍片");
        // Tapping the row checks it; the supplier is then chosen by its label.
        drug.performClick();
        click(drug, "国药大药房");
        order.findViewById(R.id.tv_add_cart).performClick();
        waitFor("the cart", order::isFinishing);
        JSONObject line = null;
        // Keeps the last cart line for drug d04 and user a1001.
        for (Object o : s.db.getJSONArray("cartDetails")) {
            JSONObject l = (JSONObject) o;
            if ("d04".equals(l.getString("drugId")) && "a1001".equals(l.getString("userId"))) {
                line = l;
            }
        }
        assertEquals("国药大药房", line.getString("supplierName"));
        assertEquals(2, line.getIntValue("number"));
        // The cart line records m2, the message the order was opened for.
        assertEquals("m2", line.getString("refererMessageId"));
        assertEquals(DrugShoppingCartActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void planMedicineKeepsCountsAndChecksAndSavesToServer() {
        Intent intent = new Intent(DApplication.getInstance(), PlanMedicineManagerActivity.class);
        intent.putExtra("title", "用药关怀");
        intent.putExtra("careItemId", "ci1");
        // The care item id and the plan id are both ci1.
        intent.putExtra("CarePlanId", "ci1");
        Activity plan = start(intent);
        shown(plan, "苯磺酸氨氯地平片");
        // One more of an existing drug, raising its count to 2.
        rowOf(plan, "硝苯地平控释片").findViewById(R.id.tv_plus).performClick();
        // Adds a drug from the library; after confirm it must still be listed.
        click(plan.getWindow().getDecorView(), "从联盟药品库添加");
        shown(plan, "阿莫西林胶囊");
        rowOf(plan, "阿莫西林胶囊").findViewById(R.id.ll_edit).performClick();
        plan.findViewById(R.id.tv_confirm).performClick();
        shown(plan, "阿莫西林胶囊");
        plan.findViewById(R.id.tv_save).performClick();
        waitFor("the save", plan::isFinishing);
        List<String> saved = new ArrayList<>();
        for (Object o : s.db.getJSONArray("careItemDrugs")) {
            JSONObject d = (JSONObject) o;
            if ("ci1".equals(d.getString("careItemId"))) {
                saved.add(d.getString("id") + "x" + d.getIntValue("num"));
            }
        }
        // Each entry is id, x, count: drugs d03a, d06g and d01a with counts 2, 2 and 1, in server
        // order.
        assertEquals(List.of("d03ax2", "d06gx2", "d01ax1"), saved);
    }

    private Activity openCart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DrugShoppingCartActivity.start(host);
        Activity cart = follow(host);
        // Waits for a supplier name, so the cart has loaded before tests act on it.
        shown(cart, "老百姓大药房");
        return cart;
    }

    /** Types the keyword and searches by the keyboard's search key, or by the search icon. */
    private static Activity search(SearchActivity search, String keyword, boolean byIcon) {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(keyword);
        if (byIcon) {
            search.findViewById(R.id.iv_search).performClick();
        } else {
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // The next screen's intent must carry the keyword; that screen is then started.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(keyword, next.getStringExtra("keyword"));
        return start(next);
    }

    private static ListView listOf(Activity results) {
        // Child 1 of the results container is the ListView; pullUp treats child 2 as the spinner.
        return (ListView) ((ViewGroup) results.findViewById(R.id.listview_medicine_children)).getChildAt(1);
    }

    private JSONObject row(String table, String key, String value) {
        // Looks up under the db's lock, matching the locks the tests take while editing the db.
        synchronized (s.db) {
            return s.find(table, key, value);
        }
    }

    private static void shown(Activity a, String text) {
        waitFor(text, () -> {
            // Idles 20 ms each round so view updates run between checks.
            idle(20);
            return texts(a).contains(text);
        });
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only shown TextViews count, so text in hidden views never matches.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The list row (a direct child of a list) that shows the text. */
    private static View rowOf(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs until the parent is a RecyclerView or ListView; the text must be shown, or find
        // returns null.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        // contentEquals compares whatever CharSequence the TextView holds, such as a Spannable.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown text, or the nearest clickable view around it. */
    private static void click(View root, String text) {
        View v = find(root, text);
        // Climbs to the first ancestor with a click listener; if none has one, the top of the tree
        // is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Pulls up at the end of the results and waits for the answer (the spinner goes). */
    private static void pullUp(Activity results) {
        ViewGroup list = results.findViewById(R.id.listview_medicine_children);
        // Selects the last row so the list is at its end, where the upward drag loads more.
        listOf(results).setSelection(listOf(results).getAdapter().getCount() - 1);
        idle(50);
        pull(list, -400);
        // Child 2 of the container going GONE marks that the answer came.
        waitFor("the answer", () -> list.getChildAt(2).getVisibility() == View.GONE);
    }

    /** Drags across the view: down (dy > 0) pulls down to refresh, up loads more. */
    static void pull(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // Starts at x 10 in the view's vertical middle; all four events share one downTime. With a
        // 400 px tall view and dy -400, y goes 200, 0, -200, then lifts at -200.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
