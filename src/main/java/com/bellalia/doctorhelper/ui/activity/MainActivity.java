package com.bellalia.doctorhelper.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.MainItemModel;
import com.bellalia.doctorhelper.model.UpdateContactEvent;
import com.bellalia.doctorhelper.model.WorkBenchEvent;
import com.bellalia.doctorhelper.push.DcPushMessageImpl;
import com.bellalia.doctorhelper.ui.adapter.ProxyTabPagerAdapter;
import com.bellalia.doctorhelper.ui.fragment.AddressBookFragment;
import com.bellalia.doctorhelper.ui.fragment.MeFragment;
import com.bellalia.doctorhelper.ui.fragment.MessageFragment;
import com.bellalia.doctorhelper.ui.fragment.WorkBenchFragment;
import com.bellalia.net.util.SharedPreferUtil;
import com.bellalia.router.dcrouter.proxy.RoutePaths;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the bottom tabs messages, workbench, contacts and me over a pager whose pages
 * set up their real fragment when first selected.
 */
@Route(path = RoutePaths.MainActivity.PATH)
public class MainActivity extends BaseHelperActivity {
    public static final int TAB_MESSAGE = 0;
    public static final int TAB_WORKBENCH = 1;

    private static final int[] TAB_IDS = {R.id.main_tab_message, R.id.main_tab_workbench, R.id.main_tab_contacts, R.id.main_tab_me};

    private final List<MainItemModel> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private final WorkBenchFragment workBenchFragment = new WorkBenchFragment();
    private final AddressBookFragment addressBookFragment = new AddressBookFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_activity_main);
        viewPager = findViewById(R.id.main_view_pager);
        tabs.add(new MainItemModel(new MessageFragment(), R.drawable.helper_tab_message, getString(R.string.helper_tab_message)));
        tabs.add(new MainItemModel(workBenchFragment, R.drawable.helper_tab_workbench, getString(R.string.helper_tab_workbench)));
        tabs.add(new MainItemModel(addressBookFragment, R.drawable.helper_tab_contacts, getString(R.string.helper_tab_contacts)));
        tabs.add(new MainItemModel(new MeFragment(), R.drawable.helper_tab_me, getString(R.string.helper_tab_me)));

        ProxyTabPagerAdapter adapter = new ProxyTabPagerAdapter(getSupportFragmentManager(), viewPager);
        ViewGroup tabBar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            adapter.addFragment(tabs.get(i).mFragment);
            View tab = tabs.get(i).generatorView(tabBar, true);
            tab.setId(TAB_IDS[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // the pager reports no selection for its first page
        adapter.onPageSelected(TAB_MESSAGE);
        selectTab(TAB_MESSAGE);
        DcPushMessageImpl.registerPush();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** "workbench" on a doctor's profile opened from a chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkBenchEvent(WorkBenchEvent event) {
        toWorkBench(event.userName, event.userId);
    }

    /** The doctors related to the assistant changed: the tabs already shown load them again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateContactEvent(UpdateContactEvent event) {
        if (workBenchFragment.getView() != null) {
            workBenchFragment.loadContacts();
        }
        if (addressBookFragment.getView() != null) {
            addressBookFragment.loadContacts();
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).select(i == position);
        }
    }

    /** The workbench tab's badge: the sum of its tiles' tips, hidden at 0. */
    public void updateWorkBenchUnRead(int count) {
        showBadge(tabs.get(TAB_WORKBENCH).tabItemNum, count);
    }

    /** The messages tab's badge: the unread messages, hidden at 0. */
    public void updateMessageUnRead(int count) {
        showBadge(tabs.get(TAB_MESSAGE).tabItemNum, count);
    }

    private static void showBadge(TextView badge, int count) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the workbench tab on the doctor named (from the contacts). The choice is kept as the
     * workbench keeps its own, so a workbench that starts only now opens on it too.
     */
    public void toWorkBench(String name, String id) {
        SharedPreferUtil.write(this, "bench_user_name" + JumpHelper.method.getUserId(), name);
        SharedPreferUtil.write(this, "bench_user_id" + JumpHelper.method.getUserId(), id);
        workBenchFragment.reloadData(name, id);
        viewPager.setCurrentItem(TAB_WORKBENCH, false);
    }
}
