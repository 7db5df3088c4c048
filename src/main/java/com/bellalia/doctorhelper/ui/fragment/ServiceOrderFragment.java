/*
 * Shows a paged list of a doctor's assistant orders for one status, inside a swipe layout with
 * pull-to-refresh and load-more. getInstance packs the doctor id and status into the arguments,
 * which onViewCreated reads before wiring the listeners, item spacing, item clicks and the
 * adapter. Both listeners set pageIndex and call requestOrderList, whose callback replaces or
 * appends the adapter's list, toggles load-more and shows the empty-state message. Becoming
 * visible while resumed, or calling loadData, turns the refresh indicator on.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.GrabOrderListResponse;
import com.bellalia.doctorhelper.ui.activity.AssistantOrderDetailActivity;
import com.bellalia.doctorhelper.ui.adapter.ServiceOrderAdapter;

import java.util.HashMap;
import java.util.List;

public class ServiceOrderFragment extends BaseFragment {

    private String doctorId;
    private int orderStatus;
    private List<GrabOrderListResponse.GrabOrder> orders;
    protected com.aspsine.swipetoloadlayout.SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView recyclerView;
    private ServiceOrderAdapter doctorPatientServiceAdapter;
    /**
     * Zero-based page number: refresh sets it to 0 and load-more raises it before each request.
     */
    private int pageIndex;
    /**
     * Also given to recyclerView and compared with each page's size; the request sends the literal
     * 10, so the three must change together.
     */
    private int pageSize = 10;
    private DataCountListener dataCountListener;

    /**
     * The fragment must be made here or given the same two arguments, since onViewCreated reads
     * them from getArguments() with no null check.
     */
    public static ServiceOrderFragment getInstance(int orderStatus, String doctorId) {
        ServiceOrderFragment fragment = new ServiceOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", doctorId);
        bundle.putInt("orderStatus", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDataCountListener(DataCountListener dataCountListener) {
        this.dataCountListener = dataCountListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed() is false when the hint arrives before the view is built, which keeps
        // fragmentVisible from touching a null mRefreshLayout.
        fragmentVisible(isVisibleToUser && isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint defaults to true, so outside a pager this turns refreshing on at every resume.
        fragmentVisible(getUserVisibleHint());
    }

    public void fragmentVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        doctorId = bundle.getString("doctorId");
        orderStatus = bundle.getInt("orderStatus", 0);
        doctorPatientServiceAdapter = new ServiceOrderAdapter(getActivity());
        mRefreshLayout = (com.aspsine.swipetoloadlayout.SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before the request, so the callback sees a non-zero index
                // and appends.
                pageIndex++;
                requestOrderList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                requestOrderList();
            }
        });
        recyclerView = (PageRecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setSwipeRefreshLayout(mRefreshLayout);
        recyclerView.setPageSize(pageSize);
        // The first item gets 10dp above and below, the rest 10dp below only, so the list opens
        // with a 10dp gap and cards stay 10dp apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, CommonUtils.dip2px(getActivity(), 10), 0, CommonUtils.dip2px(getActivity(), 10));
                } else {
                    outRect.set(0, 0, 0, CommonUtils.dip2px(getActivity(), 10));
                }
            }
        });

        doctorPatientServiceAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                GrabOrderListResponse.GrabOrder order = doctorPatientServiceAdapter.getList().get(position);
                Intent intent = new Intent(mContext, AssistantOrderDetailActivity.class);
                intent.putExtra("orderId", order.id);
                mContext.startActivity(intent);
            }
        });

        recyclerView.setAdapter(doctorPatientServiceAdapter);
    }

    public void loadData() {
        mRefreshLayout.setRefreshing(true);
    }

    public void requestOrderList() {
        HashMap map = new HashMap<>();
        map.put("doctorId", doctorId);
        // Status is sent as text, for example status 1 as "1", and orderType is fixed to "1,2".
        map.put("status", "" + orderStatus);
        map.put("orderType", "1,2");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "10");
        QuiclyHttpUtils.createMap(map).get().request("/order/assistant/doctorOrderList", GrabOrderListResponse.class, new QuiclyHttpUtils.Callback<GrabOrderListResponse>() {
            @Override
            public void call(boolean success, GrabOrderListResponse response, String message) {
                // Both indicators are turned off first, whichever action started the request and
                // whether or not it succeeded.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                if (response.isSuccess()) {
                    orders = response.data.pageData;
                    if (dataCountListener != null) {
                        // The listener gets this fragment's status, not a number of orders.
                        dataCountListener.onCountChange(orderStatus);
                    }
                    // Page 0 replaces what is shown, so a refresh drops earlier pages; later pages
                    // append.
                    if (pageIndex == 0) {
                        doctorPatientServiceAdapter.setList(orders);
                    } else {
                        doctorPatientServiceAdapter.addList(orders);
                    }
                    // 通过判断加载的数据的长度来控制是否显示加载更多视图
                    if (pageSize > response.data.pageData.size()) {
                        mRefreshLayout.setLoadMoreEnabled(false);
                    } else {
                        mRefreshLayout.setLoadMoreEnabled(true);
                    }
                } else {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    UIHelper.ToastMessage(getActivity(), response.getResultMsg());
                }
                // Checks the adapter's list after both outcomes, using the status-specific
                // message.
                recyclerView.checkEmptyData(doctorPatientServiceAdapter.getList(), getEmptyStr(), R.drawable.icon_nodata);

            }
        });

    }

    /**
     * Builds the message as prefix, status word and suffix; statuses 0, 1, 2 and 4 each add a
     * word, and any other status, such as 3, gives just the prefix followed by the suffix.
     */
    private String getEmptyStr() {
        String str = "没有";
        switch (orderStatus) {
            case 0:
                str += "待处理";
                break;
            case 1:
                str += "已接诊";
                break;
            case 2:
                str += "已完成";
                break;
            case 4:
                str += "已取消";
                break;
        }
        str += "订单";
        return str;
    }

    public interface DataCountListener {
        void onCountChange(int status);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_service_order, container, false);
    }
}
