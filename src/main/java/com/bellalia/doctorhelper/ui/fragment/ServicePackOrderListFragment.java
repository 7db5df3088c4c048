/*
 * Shows a doctor's service-pack orders for one order status as a paged list, with pull-down to
 * reload and pull-up to load the next page. Every load goes through getData, which asks the
 * presenter for page pageIndex. The presenter answers through updateOrderList or
 * requestDataFailed. pageIndex is the shared cursor: reloads reset it to initPageIndex, and each
 * successful reply sets it to the page after the one returned.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.fragment.MVPBaseFragment;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.contract.ServicePackOrderListContract;
import com.bellalia.doctorhelper.model.bean.OrderInfo;
import com.bellalia.doctorhelper.presenter.ServicePackOrderListPresenter;
import com.bellalia.doctorhelper.ui.adapter.ServicePackOrderAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * @description 服务包订单列表页
 */
public class ServicePackOrderListFragment extends MVPBaseFragment<ServicePackOrderListContract.IPresenter>
    implements ServicePackOrderListContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>{

  protected PullToRefreshRecyclerView recyclerView;
  protected TextView tvEmpty;
  protected LinearLayout llEmpty;
  private static final int pageSize = 15;
  /** 初始页面index **/
  private int initPageIndex = 0;
  /** 请求的页数 **/
  private int pageIndex = initPageIndex;
  private ServicePackOrderAdapter adapter;

  private String orderStatus;
  private String doctorId;
  /**
   * currentPage and initPage come from the arguments; the automatic first load runs only when they
   * are equal.
   */
  private int currentPage;
  private int initPage;
  /**
   * Stays false once the first load has run, so a later onCreateView on the same instance does not
   * reload on its own.
   */
  private boolean isFirst = true;

  public static final String ORDER_STATUS = "order_status";
  public static final String INIT_PAGE = "init_page";
  public static final String CURRENT_PAGE = "current_page";

  @Override
  public Class<? extends BaseContract.IPresenter> getRealPresenter() {
    return ServicePackOrderListPresenter.class;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.h_list_view_fragment_layout, container, false);
    initData();
    initView(view);
    // With no arguments both pages stay 0, so the load still runs, with a null doctorId and
    // orderStatus.
    if (currentPage == initPage && isFirst) {
      isFirst = false;
      refreshData();
    }
    return view;
  }



  @Override
  public void updateOrderList(int page, List<OrderInfo> data) {
    hideDialog();
    recyclerView.onRefreshComplete();
    showDataView();
    if (data == null || data.size() == 0) {
      requestNoData();
    } else {
      // A first-page reply replaces the list instead of appending, so a pull-down reload does not
      // duplicate rows.
      if (page == initPageIndex) {
        if (adapter != null && adapter.getList() != null
            && adapter.getList().size() > 0) {
          adapter.getList().clear();
        }
      }
      // 填充数据到适配器
      adapter.addData(data);
      adapter.notifyDataSetChanged();
    }
    // This advance also happens after an empty reply. requestNoData runs before it and so still
    // sees the index of the request just answered: an empty page 0 shows the empty view, and
    // pageIndex then becomes 1.
    pageIndex = page + 1;
  }

  @Override
  public void requestDataFailed() {
    hideDialog();
    recyclerView.onRefreshComplete();
    // On failure pageIndex is not advanced, so a later pull-up asks for the same page again. Only
    // a failure on the first page swaps the list for the empty view.
    if (pageIndex == initPageIndex) {
      setEmptyView();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    // Resetting the cursor makes the reply count as page 0, which clears the old rows before the
    // new ones are added.
    pageIndex = initPageIndex;
    getData();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    // Uses the index that the last successful reply already advanced.
    getData();
  }


  private void initData() {

    if (getArguments() == null) {
      return;
    }
    doctorId = getArguments().getString("doctor_id");
    orderStatus = getArguments().getString(ORDER_STATUS);
    currentPage = getArguments().getInt(CURRENT_PAGE);
    initPage = getArguments().getInt(INIT_PAGE);
  }

  private void initView(View view) {
    recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
    tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
    // 设置模式为上拉刷新和下拉刷新
    recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
    recyclerView.setOnRefreshListener(this);

    // 接着设置布局管理器
    RecyclerView refreshableView = recyclerView.getRefreshableView();
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    refreshableView.setLayoutManager(layoutManager);
    refreshableView.setItemAnimator(new DefaultItemAnimator());
    adapter = new ServicePackOrderAdapter(getActivity());
    refreshableView.setAdapter(adapter);
    // The empty view stays hidden until a reply or failure decides which view to show.
    llEmpty.setVisibility(View.GONE);
  }

  /**
   * The progress dialog shown here is hidden by either presenter callback.
   */
  public void refreshData() {
    showDialog();
    pageIndex = initPageIndex;
    getData();
  }

  private void getData() {
    mPresenter.getListData(doctorId, orderStatus, 6, pageIndex, pageSize);
  }
  private void showDataView() {
    recyclerView.setVisibility(View.VISIBLE);
    llEmpty.setVisibility(View.GONE);
  }
  private void setEmptyView() {
    recyclerView.setVisibility(View.GONE);
    llEmpty.setVisibility(View.VISIBLE);
  }
  private void requestNoData() {
    // An empty first page also clears stale rows. An empty later page keeps the rows and only
    // shows a no-more-data toast.
    if (pageIndex == initPageIndex) {
      setEmptyView();
      if (adapter != null && adapter.getList() != null) {
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
      }
    } else if (pageIndex != initPageIndex) {
      ToastUtil.showToast(getActivity(),getResources().getString(R.string.no_more_data));
    }
  }
}
