/*
 * Shows a searchable list of hot topics and returns the one picked to the caller. initView wires
 * the search box, the cancel text and the pull-to-refresh list, then calls getUnionLabelList,
 * which fetches the topics over HTTP and hands them to TopicAdapter. Pulling the list down runs
 * the same fetch again, routed through request with SEARCH_TOPIC. Typing filters the adapter, and
 * tapping a row finishes the activity with RESULT_OK and the topic wrapped in # marks as the
 * "name" extra.
 */
package com.bellalia.postlibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.adapter.TopicAdapter;
import com.bellalia.postlibrary.model.UnionTopicResponse;
import com.bellalia.postlibrary.views.NoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class UnionTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ClearEditText topic_edt;
    private TextView btn_cancel;

    private PullToRefreshListView refreshlistview;
    private TopicAdapter mTopicAdapter;
    /**
     * Holds the list from the last successful fetch and is reassigned on each one.
     */
    private List<String> mDataList;
    /**
     * Request code that request turns into a fresh topic fetch; any other code passed to request
     * does nothing here.
     */
    private final int SEARCH_TOPIC = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_topic);
        initView();
    }

    private void initView() {
        // The inherited header is hidden, so on this screen the cancel text is what closes it.
        layout_head.setVisibility(View.GONE);
        topic_edt = (ClearEditText) getViewById(R.id.topic_edt);
        // initClick uses topic_edt, so it must run after the lookup above; its watcher reads
        // mTopicAdapter only when the text changes, and the adapter is created later in this
        // method.
        initClick();
        btn_cancel = (TextView) getViewById(R.id.cancel_txt);
        btn_cancel.setOnClickListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        // Pauses ImageLoader while the list scrolls and while it flings, which is what the two
        // true flags select.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // Only a pull from the top refreshes, so onPullUpToRefresh is not triggered in this mode.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);

        mTopicAdapter = new TopicAdapter(this);
        refreshlistview.setAdapter(mTopicAdapter);
        NoDataView.setViewData(this, refreshlistview);
        getUnionLabelList();
    }

    private void initClick() {
       topic_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Every change passes the whole current text to the filter, not just the
                // characters that changed.
                mTopicAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    private void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(topic_edt.getWindowToken(), 0);
    }

    @Override
    public void onClick( View view) {
        if (view.getId() == R.id.cancel_txt) {
            finish();
        }
    }

    /**
     * Shows the progress dialog, then requests the hot topic list with GET; a null response, or
     * one that is not successful, leaves the list as it was and shows a toast instead.
     */
    public void getUnionLabelList() {
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get().request(Cts.API_COMMON_BASE_URL+"dap-basepost/topic/listHot", UnionTopicResponse.class, new QuiclyHttpUtils.Callback<UnionTopicResponse>() {

            @Override
            public void call(boolean arg0, UnionTopicResponse response,
                             String errorMsg) {
                // Runs on every outcome, so the refresh indicator stops whether the fetch began
                // from a pull or from initView.
                refreshlistview.onRefreshComplete();
                ProgressDialogUtil.dismiss(mDialog);
                if (response != null) {
                    if (response.isSuccess()) {
                        mDataList = response.getData();
                        // The received list goes to the adapter's addData, and the list is then
                        // told to redraw.
                        mTopicAdapter.addData(mDataList);
                        mTopicAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(UnionTopicActivity.this, response.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(UnionTopicActivity.this, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    @Override
    public void request(int requestCode) {
        if (requestCode == SEARCH_TOPIC) {
            getUnionLabelList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Positions from the pull-to-refresh list count its header row, so one is subtracted to
        // get the data index; for example, the first topic arrives as position 1, reads index 0
        // and returns "#name#".
        intent.putExtra("name", "#" + mTopicAdapter.getListData().get(position - 1) + "#");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down is handed to request with SEARCH_TOPIC as its code, which loads the topics again.
        request(SEARCH_TOPIC);
    }

    /**
     * Left empty because the mode set in initView allows pulls from the start only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }


}
