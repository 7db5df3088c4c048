/*
 * Lists a doctor's service orders in four swipeable tabs, one ServiceOrderFragment per order
 * status, and shows a count in each tab title. The doctor id arrives in the starting Intent under
 * KEY_DOCTOR_ID and goes both to every fragment and to the count request. initTab builds the tabs
 * with plain titles, then requestOrderTabCount fetches per-status counts and fillTabNumber
 * rewrites the titles in the same order. Each fragment reports data changes through onCountChange,
 * which fetches the counts again.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.OrderTabCountResponse;
import com.bellalia.doctorhelper.ui.fragment.ServiceOrderFragment;
import com.bellalia.doctorunion.views.adapters.TabPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 医生订单列表
 */

public class ServiceOrderListActivity extends BellaLiaBaseActivity implements ViewPager.OnPageChangeListener, ServiceOrderFragment.DataCountListener {


    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    private List<Fragment> fragmentList;
    private SlidingTabLayout mTabLayout;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Tab selected when the pager is built; nothing here changes it, so the list always opens on
     * the first tab.
     */
    private int tabIndex = 0;
    private String doctorId;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_list);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stays null if the caller set no extra, and is passed on unchanged to the fragments and
        // the count query.
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("服务订单");

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) getViewById(R.id.container);
        mTabLayout = (SlidingTabLayout) getViewById(R.id.tabs);
        mTabLayout.setTabSpaceEqual(false);
        initTab();
        requestOrderTabCount();
    }


    private void initTab() {
        // Drops any fragments still held by the adapter before the new list is set, should initTab
        // run again.
        if (pagerAdapter != null && pagerAdapter.getFragments() != null)
            pagerAdapter.getFragments().clear();
        fragmentList = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        stringList.add("待处理");
        stringList.add("已接诊");
        stringList.add("已完成");
        stringList.add("已取消");

        ServiceOrderFragment orderFragment = null;
        // Fragments get statuses 0, 1, 2 and 4, with no tab for 3; fillTabNumber reads the same
        // keys in the same order, so these two lists and the titles must stay aligned.
        orderFragment = ServiceOrderFragment.getInstance(0, doctorId);
        orderFragment.setDataCountListener(this);
        fragmentList.add(orderFragment);

        orderFragment = ServiceOrderFragment.getInstance(1, doctorId);
        orderFragment.setDataCountListener(this);
        fragmentList.add(orderFragment);

        orderFragment = ServiceOrderFragment.getInstance(2, doctorId);
        orderFragment.setDataCountListener(this);
        fragmentList.add(orderFragment);

        orderFragment = ServiceOrderFragment.getInstance(4, doctorId);
        orderFragment.setDataCountListener(this);
        fragmentList.add(orderFragment);

        String[] strs = new String[stringList.size()];
        stringList.toArray(strs);
        pagerAdapter.setTitles(strs);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // The offscreen limit equals the tab count, 4, so every fragment stays alive while
        // swiping.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(tabIndex);
        mTabLayout.setCurrentTab(tabIndex);
    }


    public void requestOrderTabCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        // Counts cover order types 1 and 2 together, sent as one comma-separated value.
        params.put("orderType", "1,2");

        QuiclyHttpUtils.createMap(params).get().request("/order/assistant/doctorOrderCount", OrderTabCountResponse.class,
                new QuiclyHttpUtils.Callback<OrderTabCountResponse>() {
                    @Override
                    public void call(boolean isSuccess, OrderTabCountResponse response, String txt) {
                        // Only the response's own success flag decides between filling the titles
                        // and showing its message.
                        if (response.isSuccess()) {
                            fillTabNumber(response.data);
                        } else {
                            UIHelper.ToastMessage(ServiceOrderListActivity.this, response.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 填充页签数字
     */
    public void fillTabNumber(HashMap<Integer, Integer> counts) {
        // Turns the status-to-count map into titles, a missing key counting as 0; {0=3, 2=5} gives
        // 待处理(3), 已接诊(0), 已完成(5), 已取消(0).
        List<String> stringList = new ArrayList<>();

        int status0 = counts.get(0) == null ? 0 : counts.get(0);
        int status1 = counts.get(1) == null ? 0 : counts.get(1);
        int status2 = counts.get(2) == null ? 0 : counts.get(2);
        int status4 = counts.get(4) == null ? 0 : counts.get(4);

        stringList.add("待处理" + "(" + status0 + ")");
        stringList.add("已接诊" + "(" + status1 + ")");
        stringList.add("已完成" + "(" + status2 + ")");
        stringList.add("已取消" + "(" + status4 + ")");

        String[] strs = new String[stringList.size()];
        stringList.toArray(strs);

        // Only the titles change, the fragments stay, and the tab strip is then redrawn from the
        // adapter's new titles.
        pagerAdapter.setTitles(strs);
        mTabLayout.notifyDataSetChanged();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Any fragment's count change triggers a full refetch of all four counts instead of a local
     * adjustment.
     */
    @Override
    public void onCountChange(int count) {
        requestOrderTabCount();
    }
}
