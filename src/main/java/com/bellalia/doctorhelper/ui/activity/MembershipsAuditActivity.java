/*
 * Shows a paged list of member audit entries for the doctor ID passed in the launching intent,
 * asking the presenter for pages of 15 and either replacing or extending the adapter's rows as
 * results come back. Pulling down resets to page 0. Pulling up requests pageIndex, which
 * updateAllMemberList sets to one past the page it last received. Tapping a row opens a detail
 * screen for a result; an OK result removes that row, decrements total, and reloads page 0 once
 * the list is empty. Pressing back returns total to the caller.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.contract.MembershipsAuditContract;
import com.bellalia.doctorhelper.model.bean.AuthInfo;
import com.bellalia.doctorhelper.presenter.MembershipsAuditPresenter;
import com.bellalia.doctorhelper.ui.adapter.MembershipsAuditAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 成员审核列表
 */
public class MembershipsAuditActivity extends MVPBaseActivity<MembershipsAuditContract.IPresenter > implements MembershipsAuditContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
	/**
	 * Links the detail-screen launch in setListener to the row removal in onActivityResult.
	 */
	private final static int REQUEST_CODE_FOR_DELETE_ITEM = 101;
    private static final int pageSize =    15;
    /**
     * pageIndex is the next page to request; refresh and an emptied list put it back to this value
     * of 0.
     */
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;
    protected Button backBtn;
    protected TextView title;
    protected PullToRefreshRecyclerView recyclerView;
    private MembershipsAuditAdapter adapter;
    /**
     * Holds the last tapped row's position; onActivityResult reads it when the detail screen
     * returns OK.
     */
    private int deletePosition;
    private String doctorId;
    /**
     * Set only from the page-0 response and lowered by one for each removed row; onBackPressed
     * returns it.
     */
    private int total;

    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected RelativeLayout adLayout;
    protected ImageView closeImg;
 	protected ImageView moreImg;
 	protected TextView  leftTitle;
 	protected LinearLayout titleBarLayout;
 	protected View vPopAnchor;
 	private boolean isAdClosed;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MembershipsAuditPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point is reported before super.onCreate, so the start-time tracking runs ahead
        // of any setup.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(joinPoint);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_audit_membership);
        // Order matters: initData supplies doctorId for getData, initView creates the adapter that
        // setListener uses, and the dialog shown here is dismissed by either presenter callback.
        initData();
        initView();
        setListener();
        showDilog();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the list and total unchanged.
        if (resultCode != RESULT_OK){
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_DELETE_ITEM){
            if (adapter == null){
                return;
            }
            //删除item
            total--;
            adapter.removeItem(deletePosition);
            // For example, removing the only remaining row of page 0 empties the list, so the
            // first page is fetched again to bring up remaining entries.
            if (adapter.getList().size() == 0){
            	pageIndex = initPageIndex;
                getData();
            }
        }
    }

    @Override
    public void updateAllMemberList(int page, List<AuthInfo> list, int total) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        // Only the first page updates total, so later pages cannot overwrite a count that removals
        // have already lowered.
        if (page == initPageIndex) {
            this.total = total;
        }
        if (list == null || list.size() == 0){
            requestNoData();
        }else {
            // Page 0 replaces the current rows and later pages append. Page 0 with 15 rows
            // followed by page 1 with 15 rows gives 30 rows and pageIndex 2.
            if (page == initPageIndex){
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // This runs even when the list is empty, so the next pull-up asks for page + 1.
        pageIndex = page + 1;
    }

    @Override
    public void requestDataFailed() {
        // pageIndex is left as it is, so the next pull-up requests the same page again.
        dismissDialog();
        recyclerView.onRefreshComplete();
    }


    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }
    /**
     * Builds the static join-point descriptions for onCreate and onClick once, in the static
     * initializer, before any instance can use them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MembershipsAuditActivity.java", MembershipsAuditActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorhelper.ui.activity.MembershipsAuditActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 70);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorhelper.ui.activity.MembershipsAuditActivity", "android.view.View", "view", "", "void"), 128);
    }

    @Override
    public void onClick(View v){
        // The finally block reports the click to the tracking aspect even if the handler throws.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            if (v.getId() == R.id.back_btn){
                onBackPressed();
            } else if (v.getId() == R.id.close_img) {
			}
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    @Override
    public void onBackPressed() {
        //将当前的总数返回
        Intent intent = getIntent();
        intent.putExtra("extra_count", total);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex = initPageIndex;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    	// There is no reset here; this requests the page after the last one received.
    	getData();
    }


    private void initData() {
        // This is null if the extra is absent, and it is passed on unchanged to the presenter and
        // the detail screen.
        doctorId = getIntent().getStringExtra("id");
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);

        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);

        // BOTH enables the pull-down and pull-up callbacks below.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MembershipsAuditAdapter(this);
        refreshableView.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);
        title.setText(R.string.dh_disease_case_auth_tip_str);
        backBtn.setText(getString(R.string.back));
 
        closeImg = (ImageView) findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
    }

    private void setListener() {
        adapter.setOnItemSelectedListener(new MembershipsAuditAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The position is recorded before the checks, so it changes even when this method
                // returns early.
                deletePosition = position;

                // A position past the last index is ignored.
                if (adapter == null || position > adapter.getList().size() - 1){
                    return;
                }
                AuthInfo ai = adapter.getList().get(position);
                if (ai == null){
                    return;
                }
                Intent intent = new Intent(MembershipsAuditActivity.this, MembershipsAuditDetailActivity.class);
                intent.putExtra("id", ai.getId());
                intent.putExtra("doctor_id", doctorId);
                // The returned result is handled in onActivityResult under this request code.
                startActivityForResult(intent, REQUEST_CODE_FOR_DELETE_ITEM);
            }
        });

    }

    private void getData() {
    	mPresenter.getListData(doctorId, pageIndex, pageSize);
    }

    private void requestNoData() {
        // This runs before updateAllMemberList advances pageIndex, so it still holds the page just
        // requested. An empty page 0 clears the rows, and an empty later page only shows a "no
        // more data" toast.
        if (pageIndex == initPageIndex){
            if (adapter != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        }else if (pageIndex != initPageIndex){
            ToastUtil.showToast(MembershipsAuditActivity.this, getResources().getString(R.string.no_more_data));
        }
    }

}
