/*
 * Shows a doctor's articles as a paged, filterable list and lets the user start a new article or
 * video post. getPostList builds a query from the year, month and status filters held in the
 * FilterUrl instance, plus pageIndex, pageSize and the doctor id from the intent. It then clears
 * or appends to the adapter. Pull-to-refresh, a filter change and a PostEvent finish each reset
 * pageIndex to 0 and reload, while load-more moves to the next page. The publish button opens a
 * popup: an article goes to PostSetActivity, and a video goes through the image picker, whose
 * result (request 1006) opens UnionSendVideoActivity.
 */
package com.bellalia.postlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.common.widget.SendEntrancePopupWindow;
import com.bellalia.postlibrary.Constants;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.adapter.ArticleListAdapter;
import com.bellalia.postlibrary.base.OnItemClickListener;
import com.bellalia.postlibrary.model.ArticleListResponse;
import com.bellalia.postlibrary.model.FilterUrl;
import com.bellalia.postlibrary.model.PostEvent;
import com.bellalia.postlibrary.views.filter.DropDownMenu;
import com.bellalia.postlibrary.views.filter.adapter.DropMenuAdapter;
import com.bellalia.postlibrary.views.filter.interfaces.OnFilterDoneListener;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachArticleActivity extends BaseActivity implements View.OnClickListener, OnFilterDoneListener {

    public static final String TAG = TeachArticleActivity.class.getSimpleName();
    protected PageRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    private ArticleListAdapter mRecyclerAdapter;
    /**
     * A value of 0 means the first page, and a response for page 0 empties the adapter before
     * adding rows. After each successful response the server's pageIndex replaces this value.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Read once from the "doctorId" extra. It is sent as authorId and passed on to the article and
     * video screens.
     */
    private String mDoctorId;
    private RelativeLayout tip_ray;
    private TextView tv_publish_des;
    private ImageView iv_close;

    private DropDownMenu dropDownMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_article);
        initView();
        initListener();
        // This runs before the first getPostList, so the first request already carries authorId.
        initIntentData();
        getPostList();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    private void initView() {
        tv_title.setText("患教文章");
        btn_right.setText("发布");
        btn_right.setVisibility(View.VISIBLE);
        mRefreshLayout = getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = getViewById(R.id.swipe_target);
        tip_ray = (RelativeLayout) getViewById(R.id.tip_ray);
        tv_publish_des = (TextView) getViewById(R.id.tv_publish_des);
        iv_close = (ImageView)getViewById(R.id.iv_close);
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        mRecyclerAdapter = new ArticleListAdapter(this);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout, mRecyclerAdapter.getData());
        mRecyclerView.setPageSize(pageSize);
    }

    private void initListener() {
        btn_right.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        initFilterDropDownView();
        // The adapter was created in initView, which must run before initListener.
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent it = new Intent(mContext, PostPreviewActivity.class);
                // The position indexes the adapter data list.
                it.putExtra("topicId",mRecyclerAdapter.getData().get(position).getPostId());
                // The preview is always opened with the helper client type.
                it.putExtra("app_client",Constants.CLIENT_DOCTOR_HELPER_TYPE);
                mContext.startActivity(it);
            }
        });
        setListener();
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Increments before requesting the next page. The response then overwrites
                // pageIndex with the server's value; a failed one takes the increment back.
                pageIndex++;
                getPostList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Back to the first page, so the response replaces the list instead of appending
                // to it.
                pageIndex = 0;
                getPostList();
            }
        });
    }

    private void initFilterDropDownView(){
        // Header index 1 is the status menu, whose label onFilterDone rewrites.
        String[] headers = {"发布时间","全部状态"};
        // The activity is passed as the OnFilterDoneListener, so picking a filter calls
        // onFilterDone.
        DropMenuAdapter adapter = new DropMenuAdapter(this, headers, this);
        dropDownMenu.setMenuAdapter(adapter);
    }
    private void initIntentData() {
        mDoctorId = getIntent().getStringExtra("doctorId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 is the request code used in gotoCreateVideo. Only a non-null data intent is needed;
        // resultCode is not checked.
        if (requestCode == 1006 && data != null) {
            // 返回了选择的视频地址
            DcLog.d(TAG, "select video:" + data.getStringExtra("extra_result_video"));
            Intent intent = new Intent(this, UnionSendVideoActivity.class);
            intent.putExtra("extra_doctor_id", mDoctorId);
            intent.putExtra("extra_video_path", data.getStringExtra("extra_result_video"));
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            tip_ray.setVisibility(View.GONE);
        } else if (id == R.id.btn_right) {
            SendEntrancePopupWindow popupWindow = new SendEntrancePopupWindow(this);
            popupWindow.setListener(new SendEntrancePopupWindow.OnItemClickListener() {
                @Override
                public void gotoCreateArticle() {
                    Intent it = new Intent(mContext, PostSetActivity.class);
                    it.putExtra("doctorId", mDoctorId);
                    // Marks this screen as the caller for PostSetActivity.
                    it.putExtra("from", "TeachArticleActivity");
                    startActivity(it);
                }

                @Override
                public void gotoCreateVideo() {
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    intent.putExtra("extras_mode", 1);
                    // Started for a result, so the picked video comes back through
                    // onActivityResult.
                    startActivityForResult(intent, 1006);
                }
            });
            popupWindow.showPopupWindow();
        }
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        dropDownMenu.close();
        // The label comes from the shared FilterUrl status: 1 is deleted, 2 confirmed and 4
        // pending confirmation. Any other value, including 0, keeps "all statuses".
        String status = "全部状态";
        if(FilterUrl.instance().selectStatus == 1)
        {
            status = "已删除状态";
        }
        else if(FilterUrl.instance().selectStatus == 2)
        {
            status = "已确认状态";
        }
        else if(FilterUrl.instance().selectStatus == 4)
        {
            status = "待确认状态";
        }
        // Writes the label onto header 1, the status menu.
        dropDownMenu.setPositionIndicatorText(1, status);
        // 筛选条件变化后从第一页重新加载
        pageIndex = 0;
        getPostList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared filter state means the next time this screen opens, it starts
        // unfiltered.
        FilterUrl.instance().clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostEvent event) {
        String type = event.type;
        // Only TYPE_FINISH triggers a reload, from the first page, so a newly finished post shows
        // up. Other event types are ignored.
        if (PostEvent.TYPE_FINISH.equals(type)) {
            pageIndex = 0;
            getPostList();
        }
    }

    public void getPostList() {
        HashMap<String, String> params = new HashMap<>();

        // Year and month are sent only as a pair. For example, a year with month 0 sends neither
        // key.
        if (FilterUrl.instance().selectYear != 0 && FilterUrl.instance().selectMonth != 0) {
            params.put("year", String.valueOf(FilterUrl.instance().selectYear));
            params.put("month", String.valueOf(FilterUrl.instance().selectMonth));
        }
        // A status of 0 means no status filter, so the key is left out.
        if(FilterUrl.instance().selectStatus != 0){
            params.put("status", String.valueOf(FilterUrl.instance().selectStatus));
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("authorId", mDoctorId);
        QuiclyHttpUtils.createMap(params).get().request(Constants.URL_ASSISTANT_POST_LIST, ArticleListResponse.class, new QuiclyHttpUtils.Callback<ArticleListResponse>() {
            @Override
            public void call(boolean success, ArticleListResponse response, String errorMsg) {

                // Both spinners are stopped before any check, so they stop even when the response
                // is null or failed.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                if (response != null) {
                    if (response.isSuccess()) {
                        // On the first page the old rows are dropped; later pages are appended
                        // after the rows already shown.
                        if (pageIndex == 0) {
                            mRecyclerAdapter.clear();//清除全部数据，加入新数据
                        }
                        if (response.data != null) {
                            // The summary line fills publish_list_str with totalCount and
                            // confirmCount and renders the result as HTML.
                            tv_publish_des.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.publish_list_str), String.valueOf(response.data.totalCount), String.valueOf(response.data.confirmCount))));
                            if (response.data.pageData != null) {
                                mRecyclerAdapter.addData(response.data.pageData);
                                mRecyclerAdapter.notifyDataSetChanged();
                                mRecyclerView.checkEmptyData(mRecyclerAdapter.getData(), "暂无内容", R.drawable.icon_nodata);
                                // The size of this page is passed on to decide whether more pages
                                // can still load.
                                mRecyclerView.checkHasMoreData(response.data.pageData.size());
                            }
                            // The next load-more increments from the page number the server
                            // reported, not from the local count.
                            pageIndex = response.data.pageIndex;
                        }
                    } else {
                        // A page that failed is asked again by the next load-more.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        // Shows the server's own failure message.
                        ToastUtil.showToast(TeachArticleActivity.this, response.getResultMsg());
                    }
                }
            }
        });
    }
}
