/*
 * Shows a pull-to-refresh list of pending items of one kind, chosen by an orderType extra.
 * onCreate reads orderType and then builds the views. initView turns orderType into a source/type
 * pair and a title, and creates the adapter. Both onResume and a pull-down ask the presenter for
 * the list using that pair. The presenter answers through updateToDoItemList, which replaces the
 * rows or shows the empty view.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ToDoItemListContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.doctorunion.presenter.ToDoItemListPresenter;
import com.bellalia.doctorunion.views.adapters.ToDoItemsItemAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 待办事项列表
 * 包括 接待单, 资料卡, 处方单
 */
@Route(path = UnionPaths.ActivityToDoItemList.PATH)
public class ToDoItemListActivity extends MVPBaseActivity<ToDoItemListContract.IPresenter>
        implements ToDoItemListContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    protected Button backBtn;
    protected TextView leftTitle;
    protected TextView title;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected View topTitleLine;

    /**
     * The adapter is created in initView with orderType and reused across reloads, so its list is
     * cleared rather than replaced.
     */
    private ToDoItemsItemAdapter adapter;
    private String orderType;
    /**
     * source and type are derived from orderType in initView and sent with every request. They
     * stay 0 if orderType matches no case.
     */
    private int source;
    private int type;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return ToDoItemListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_common_gray_list);
        // initData must run before initView, because the switch in initView reads orderType. A
        // null orderType would throw there.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the screen resumes. The dialog shown here is dismissed only
        // when updateToDoItemList is called.
        showDilog();
        getData();
    }

    /**
     * 更新list
     *
     * @param list
     */
    @Override
    public void updateToDoItemList(List<BacklogInfo> list) {
        // This stops both the dialog and the pull-to-refresh spinner before the data view or the
        // empty view is chosen.
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();
        // A null or empty result hides the list and shows the empty view, and leaves the adapter's
        // items as they were.
        if (list == null || list.size() == 0) {
            setEmptyView();
        } else {
            // Old rows are cleared before adding, so a reload replaces rather than appends. For
            // example, 3 old rows and 2 new ones leave 2.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, even though the activity listens for clicks in general.
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        }
    }

    private void initData() {
        // orderType is read from the intent extras through the route's helper.
        orderType = UnionPaths.ActivityToDoItemList.with(getIntent().getExtras()).getOrderType();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        topTitleLine = findViewById(R.id.top_title_line);
        topTitleLine.setVisibility(View.GONE);
        String titleStr = "";
        // This maps orderType to the request pair and the title. stayCount gives source 5 and type
        // 4, recordCount gives 6 and 5, and renewalDrugCount gives 7 and 6. Any other value leaves
        // both at 0 and the title empty.
        switch (orderType) {
            case "stayCount": {
                source = 5;
                type = 4;
                titleStr = getString(R.string.union_accept_reception_list_str);
                break;
            }
            case "recordCount": {
                source = 6;
                type = 5;
                titleStr = getString(R.string.union_profile_infomation_accept_str);
                break;
            }
            case "renewalDrugCount": {
                source = 7;
                type = 6;
                titleStr = getString(R.string.union_renewal_drug_order_str);
                break;
            }
        }
        backBtn.setText(getString(R.string.back));
        title.setText(titleStr);

        // Only pull-from-start is enabled, which is why onPullUpToRefresh does nothing.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ToDoItemsItemAdapter(this, orderType);
        refreshableView.setAdapter(adapter);
        // The icon goes in the top slot, above the empty text. The empty layout starts hidden
        // until a load returns nothing.
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_nothing_image), null, null);
        llEmpty.setVisibility(View.GONE);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-down reloads with the same pair and shows no dialog. updateToDoItemList ends the
        // spinner.
        getData();
    }

    private void getData() {
        // mPresenter is inherited from MVPBaseActivity. The pair it sends was set once in
        // initView.
        mPresenter.getToDoItemList(source, type);
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }
}
