/*
 * Shows the drugs that match the keyword passed in the intent, one page at a time, in a
 * pull-to-refresh list. Each request posts the session token, user id, keyword, pageIndex and
 * pageSize to "drug/goods/searchGoodsList". The callback turns pageData into MedicineInfo through
 * DrugChange, then replaces or extends lists_childrens and hands it to CategoryDrugAdapter.
 * pageIndex is state shared between the pull gestures, which reset or advance it, and the
 * callback, which steps it back when nothing new arrives. A DrugSelectBottomViewChangeEvent
 * redraws the rows.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.CategoryDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SearchDrugDtaList;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultActivity extends BaseDrugSelectActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private CategoryDrugAdapter childrenAdapter;
    /**
     * Zero-based page of the latest request; pull-down resets it and pull-up advances it before
     * the call is made.
     */
    private int pageIndex = 0;
    /**
     * Static, so one value for every instance; it is also the row count that marks a page as full.
     */
    private static int pageSize = 15;
    /**
     * All rows loaded so far, page 0 first.
     */
    ArrayList<MedicineInfo> lists_childrens;
    RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView already sends the first request, so the adapter is built afterwards; the
        // callback reads childrenAdapter only when it runs.
        setContentView(R.layout.activity_searchresult);
        childrenAdapter = new CategoryDrugAdapter(this);
        // Mode 1 puts the adapter in its recommend setting; the count listener comes from the base
        // class.
        if (drugSelectMode == 1) {
            childrenAdapter.setFromDrugRecommend(true);
        }
        childrenAdapter.setDrugSelectCountChangeListener(drugSelectCountChangeListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择药品");
        // Read once; both pull listeners capture this same keyword.
        final String keyword = getIntent().getStringExtra("keyword");
        lists_childrens = new ArrayList<>();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_medicine_children);
        // Starts in pull-up-only mode to load more pages. After the last page it switches to
        // pull-down, which reloads from page 0; a full page 0 switches back to pull-up.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        pageIndex = 0;
                        requestSearchResult(keyword);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        pageIndex++;
                        requestSearchResult(keyword);
                    }
                });
        // The inner ListView, whose adapter is set on the first non-empty result.
        mListView = pullToRefreshListView.getRefreshableView();
        requestSearchResult(keyword);
    }

    public void requestSearchResult(String keyword) {
        // An empty or missing keyword sends nothing and returns before onRefreshComplete is
        // called.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserInfo.getInstance(this).getSesstion());
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("keyword", keyword);
        map.put("userId", UserInfo.getInstance(this).getId());
        QuiclyHttpUtils.createMap(map).post().request("drug/goods/searchGoodsList", SearchDrugDtaList.class, new QuiclyHttpUtils.Callback<SearchDrugDtaList>() {
            @Override
            public void call(boolean success, SearchDrugDtaList data, String error_msg) {
                // Runs before anything else so the refresh indicator is released on success,
                // failure and empty pages alike.
                pullToRefreshListView.onRefreshComplete();
                if (success) {
                    // A missing or empty page changes nothing: the list and mode stay as they
                    // were, and a raised pageIndex goes back so the next pull asks the same page.
                    if (data.data != null && data.data.pageData != null && data.data.pageData.size() > 0) {
                        // Fewer rows than pageSize marks the last page. For example, 7 rows when
                        // 15 are asked for. A full page (e.g. page 0 again after a pull-down)
                        // lets the next pages load by pulling up.
                        if (data.data.pageData.size() < pageSize) {
                            // 已加载至最后一页
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        // Page 0 replaces the list, which drops old rows after a pull-down, and
                        // later pages append; for example pages 0, 1 and 2 with 15 rows each give
                        // 45 rows.
                        if (pageIndex == 0) {
                            lists_childrens = DrugChange.getMedicineList(data.data.pageData);
                        } else {
                            ArrayList<MedicineInfo> list = DrugChange.getMedicineList(data.data.pageData);
                            lists_childrens.addAll(list);
                        }
                        childrenAdapter.setList(lists_childrens);
                        // The adapter is attached once; later pages only go through setList.
                        if (mListView.getAdapter() == null) {
                            mListView.setAdapter(childrenAdapter);
                        }
                    } else if (pageIndex > 0) {
                        pageIndex--;
                    }
                } else {
                    // On failure a page advanced by a pull-up is taken back, so pageIndex 3
                    // returns to 2 and the next pull asks for page 3 again, and the server's error
                    // message is toasted.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    ToastUtil.showToast(SearchResultActivity.this, error_msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method only adds finishing on the back
        // area.
        super.onClick(v);
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent event) {
        // The null check covers an event that arrives before onCreate has built the adapter;
        // otherwise the rows redraw from the current list.
        if (childrenAdapter != null) {
            childrenAdapter.notifyDataSetChanged();
        }
    }


}
