/*
 * Shows a doctor's service-pack orders in tabs, one ServicePackOrderListFragment per title in
 * R.array.order_type, paged by a ViewPager. onCreate's order matters: initData loads the doctor
 * id, titles and status codes, initView binds the views, initTabColumn builds fragments from that
 * data, and initFragments attaches the adapter, selects initPage and keeps all pages alive. Each
 * fragment is given its status code, the doctor id, its own position and initPage. The first time
 * any page other than initPage is selected, the activity calls that fragment's refreshData, and
 * only once per page.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.DcBaseActivity;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.ui.adapter.OrderListStatePagerAdapter;
import com.bellalia.doctorhelper.ui.fragment.ServicePackOrderListFragment;
import com.bellalia.router.helper.proxy.HelperPaths;
import com.google.android.material.tabs.TabLayout;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Route(path = "/activityorderlist2023670429/activity/OrderListActivity")
public class OrderListActivity extends DcBaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected TabLayout tabs;
    protected ViewPager container;
    private OrderListStatePagerAdapter adapter;
    private String[] slidingTitles;
    private String[] orderStatusArray;
    private List<Fragment> fragments;
    private String doctorId;
    /**
     * Positions already loaded; initPage is added on its first selection without a refresh call.
     */
    private HashSet<Integer> loadedPages;
    /**
     * Stays 0 here; it is the tab selected at start and is passed to every fragment.
     */
    private int initPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.order_list_activity);
        StatusBarUtil.setStatusBarModeLight(this);
        initData();
        initView();
        initTabColumn();
        initFragments();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    private void initData() {
        // Read through the router helper from the intent extras; it goes unchanged into every
        // fragment.
        doctorId = HelperPaths.ActivityOrderList.with(getIntent().getExtras()).getDoctorId();
        loadedPages = new HashSet<>();
        slidingTitles = getResources().getStringArray(R.array.order_type);

        // Indexed by tab position: tab 0 gets "", tabs 1 to 3 get "1" to "3". It needs at least as
        // many entries as R.array.order_type, or createFragment throws.
        orderStatusArray = new String[]{"", "1", "2", "3"};
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        moreImg = (ImageView) findViewById(R.id.more_img);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        container = (ViewPager) findViewById(R.id.container);
        tabs.setupWithViewPager(container);

        title.setText(R.string.h_order_list_tip_str);
        backBtn.setText(getString(R.string.back));
    }

    private void initTabColumn() {
        fragments = new CopyOnWriteArrayList<Fragment>();
        for (int i = 0; i < slidingTitles.length; i++) {
            ServicePackOrderListFragment fragment = createFragment(i);
            fragments.add(fragment);
        }
    }

    private void initFragments() {
        adapter = new OrderListStatePagerAdapter(getSupportFragmentManager(), fragments, slidingTitles);
        container.setAdapter(adapter);
        container.addOnPageChangeListener(pageListener);
        // Called again now that the adapter exists, so the tabs are rebuilt from its page titles;
        // getTabAt below relies on those tabs being present.
        tabs.setupWithViewPager(container);
        // 初始选中页
        tabs.getTabAt(initPage).select();
        // Replaces the scrollable mode set in initView; the later call decides.
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        // Keeps every page in memory so each fragment survives tab switches, and loadedPages stays
        // a true record of pages already loaded.
        container.setOffscreenPageLimit(slidingTitles.length);
    }

    /**
     * Example: start on 0, swipe to 2: not in loadedPages, so it is added and refreshed; back to
     * 0: only marked; to 2 again: nothing happens.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The initial page is only marked here and never refreshed by this listener.
            if (position == initPage) {
                loadedPages.add(position);
            }
            if (!loadedPages.contains(position)) {
                loadedPages.add(position);
                // Cast holds because initTabColumn fills the list only with
                // ServicePackOrderListFragment.
                ServicePackOrderListFragment fragment = (ServicePackOrderListFragment) fragments.get(position);
                fragment.refreshData();
            }
            container.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Position picks the status code, e.g. position 2 gets order_status "2", position 0 gets "".
     */
    private ServicePackOrderListFragment createFragment(int position) {
        ServicePackOrderListFragment fragment = new ServicePackOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_status", orderStatusArray[position]);
        bundle.putString("doctor_id", doctorId);
        bundle.putInt("current_page", position);
        bundle.putInt("init_page", initPage);
        fragment.setArguments(bundle);
        return fragment;
    }


}
