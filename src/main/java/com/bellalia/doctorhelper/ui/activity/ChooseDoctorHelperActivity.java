/*
 * Lists the members of an activity under two tabs, lets the user pick some, and adds the picked
 * ones to a chat session. Each tab sends its own type value with the search key, and the result is
 * cached per tab. The key a tab was fetched with is stored in that tab's tag. Switching tabs
 * reuses the cache when the key still matches and refetches otherwise. Rows are sorted by
 * pinyinName, and a SectionDecoration draws a header per first character. The confirm button sends
 * the selected ids for the "gid" session and closes the screen on success.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.utils.SectionDecoration;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.DoctorAssistantBean;
import com.bellalia.doctorhelper.ui.adapter.ChooseDoctorHelperAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：选择成员
 */

public class ChooseDoctorHelperActivity extends BaseActivity implements View.OnClickListener {

    private EditText search_edit;
    private TextView doctorText;
    private View doctorLine;
    private TextView assistantText;
    private View assistantLine;
    private TextView selectText;
    private TextView okSelectBtn;

    private View emptyLayout;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private ChooseDoctorHelperAdapter mDoctorAdapter;
    /**
     * Per-tab caches of the last fetched and sorted list. Each is null until that tab's first
     * successful fetch.
     */
    private ArrayList<DoctorAssistantBean> doctorList;
    private ArrayList<DoctorAssistantBean> assistantList;
    /**
     * Rows currently shown. The field is never reassigned; it is only cleared and refilled before
     * each notifyDataSetChanged.
     */
    private ArrayList<DoctorAssistantBean> mAdapterList = new ArrayList<>();
    /**
     * Selected tab and request parameter: "1" goes with the doctorText tab and "2" with the
     * assistantText tab.
     */
    private String type = "1";
    private String activityId = "";
    /**
     * Search box text, updated only when the keyboard's search action fires. Both tabs share it.
     */
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_doctor_helper);

        initView();
        setRecycler();

        // Read before the first request because requestMembers sends it as the activityId
        // parameter.
        activityId = getIntent().getStringExtra("activityId");
        requestMembers();
    }


    private void initView() {
        tv_title.setText("选择联系人");

        search_edit = getViewById(R.id.search_edit);
        doctorText = getViewById(R.id.doctorText);
        doctorLine = getViewById(R.id.doctorLine);
        assistantText = getViewById(R.id.assistantText);
        assistantLine = getViewById(R.id.assistantLine);
        selectText = getViewById(R.id.selectText);
        okSelectBtn = getViewById(R.id.okSelectBtn);
        emptyLayout = getViewById(R.id.emptyLayout);
        emptyText = getViewById(R.id.emptyText);
        recyclerView = getViewById(R.id.recyclerView);

        doctorText.setOnClickListener(this);
        assistantText.setOnClickListener(this);
        okSelectBtn.setOnClickListener(this);

        emptyLayout.setVisibility(View.GONE);

        View titleLine = getViewById(R.id.titleLineView);
        if (titleLine != null) {
            titleLine.setVisibility(View.GONE);
        }
    }

    private void setRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDoctorAdapter = new ChooseDoctorHelperAdapter(this, mAdapterList, selectText);
        recyclerView.setAdapter(mDoctorAdapter);
        addItemDecoration();

        // Only the IME search action triggers a fetch. Returning false for other actions leaves
        // them to the default handling.
        search_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CommonUtils.hideKeyboard(ChooseDoctorHelperActivity.this);
                searchKey = search_edit.getText().toString();
                requestMembers();
                return true;
            }
            return false;
        });
    }

    private void addItemDecoration() {
        recyclerView.addItemDecoration(new SectionDecoration(this, new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupId(int position) {
                // The group id is the first character of pinyinName, so "zhang" gives "z". Rows
                // with no pinyin share "-1", and out-of-range positions give "". Because the list
                // is sorted by pinyin, rows with equal first characters sit together, so each
                // character gets one header. "Li" and "li" still form separate groups.
                if (position >= 0 && mAdapterList.size() > position) {
                    String pinyin = mAdapterList.get(position).pinyinName;
                    if (TextUtils.isEmpty(pinyin)) {
                        return "-1";
                    }
                    String groupNo = pinyin.substring(0, 1);
                    if (groupNo.length() > 1) {
                        groupNo = "#";
                    }
                    return groupNo;
                } else {
                    return "";
                }
            }

            @Override
            public String getGroupFirstLine(int position) {
                // The header text is the same first character. A row without pinyin gets an empty
                // header.
                if (position >= 0 && mAdapterList.size() > position) {
                    String pinyin = mAdapterList.get(position).pinyinName;
                    if (TextUtils.isEmpty(pinyin)) {
                        return "";
                    }
                    String groupNo = pinyin.substring(0, 1);
                    if (!TextUtils.isEmpty(groupNo) && groupNo.length() > 1) {
                        groupNo = "#";
                    }
                    return groupNo;
                } else {
                    return "";
                }
            }
        }));
    }

    private void requestMembers() {
        ProgressDialogUtil.show(mDialog);
        RequestBean requestBean = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/discount-coupon/activityDoctor/activityUsers")
                .putParam("activityId", activityId)
                .putParam("name", searchKey)
                .putParam("type", type);
        // Captures the tab at send time so the response can be checked against the tab showing
        // when it arrives.
        final String requestType = type;

        DcNet.with(this).doAsynRequest(requestBean, new SimpleResponseCallback<List<DoctorAssistantBean>>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<List<DoctorAssistantBean>> responseBean) {
                ProgressDialogUtil.dismiss(mDialog);
                // A list asked for by a tab the user has since left is dropped.
                if (!requestType.equals(type)) {
                    return;
                }
                mAdapterList.clear();

                // The search key is stored on the tab's tag so changeTab can tell whether this
                // cache was fetched with the current key.
                if ("1".equals(type)) {
                    doctorText.setTag(searchKey);
                    if (doctorList == null) {
                        doctorList = new ArrayList<>();
                    }
                    sort(doctorList, responseBean.data);
                } else if ("2".equals(type)) {
                    assistantText.setTag(searchKey);
                    if (assistantList == null) {
                        assistantList = new ArrayList<>();
                    }
                    sort(assistantList, responseBean.data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMessage, String hintMessage, ResponseBean<List<DoctorAssistantBean>> responseBean) {
                // On failure only the dialog is dismissed, and the rows and empty-state view are
                // left as they were.
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    private void sort(ArrayList<DoctorAssistantBean> list, List<DoctorAssistantBean> data) {
        // The cache is replaced, not merged. It is then sorted and appended to mAdapterList, which
        // the caller has already cleared.
        list.clear();
        list.addAll(data);
        Collections.sort(list, new Comparator<DoctorAssistantBean>() {
            @Override
            public int compare(DoctorAssistantBean lhs, DoctorAssistantBean rhs) {
                // String.compareTo compares UTF-16 code units, so uppercase pinyin sorts before
                // lowercase, e.g. "Zhao" before "li". A member without pinyin sorts first.
                String lhsPinyin = lhs.pinyinName == null ? "" : lhs.pinyinName;
                String rhsPinyin = rhs.pinyinName == null ? "" : rhs.pinyinName;
                return lhsPinyin.compareTo(rhsPinyin);
            }
        });
        mAdapterList.addAll(list);
        mDoctorAdapter.notifyDataSetChanged();
        checkEmptyUI();
    }

    private void checkEmptyUI() {
        if (mAdapterList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            // With an empty key the plain no-data text shows; with a key the no-search-results
            // text shows.
            if (TextUtils.isEmpty(searchKey)) {
                emptyText.setText("无数据");
            } else {
                emptyText.setText("无所搜结果");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.doctorText) {
            // type is set before changeTab because changeTab may call requestMembers, which sends
            // type and later compares against it in the callback.
            type = "1";
            changeTab(doctorList, doctorText, doctorLine, assistantText, assistantLine);
        } else if (id == R.id.assistantText) {
            type = "2";
            changeTab(assistantList, assistantText, assistantLine, doctorText, doctorLine);
        } else if (id == R.id.okSelectBtn) {
            addImGroup();
        }
    }

    private void changeTab(ArrayList<DoctorAssistantBean> data, TextView tab, View line, TextView otherTab, View otherLine) {
        // Opaque ARGB colors mark the active and inactive tabs. INVISIBLE keeps the other
        // underline's layout space, unlike GONE.
        tab.setTextColor(0xFF24BC92);
        line.setVisibility(View.VISIBLE);
        otherTab.setTextColor(0xFF666666);
        otherLine.setVisibility(View.INVISIBLE);
        mAdapterList.clear();
        // Refetches when the tab has no cache or its cache came from a different key. For example,
        // searching "wang" on the doctor tab and then opening an assistant tab whose cache was
        // fetched with "" sends a new request. Clicking the active tab with an unchanged key just
        // redisplays its cache.
        if (data == null || !searchKey.equals(tab.getTag())) {
            requestMembers();
        } else {
            mAdapterList.addAll(data);
            checkEmptyUI();
        }
        // Runs on both paths. On the request path the list stays empty until the response arrives.
        mDoctorAdapter.notifyDataSetChanged();
    }

    private void addImGroup() {
        ArrayList<String> choice = mDoctorAdapter.getSelectedList();
        // With nothing selected, no request is sent.
        if (choice == null || choice.size() == 0) {
            ToastUtil.showToast(getApplicationContext(), "您还没有选择医生或者助手");
            return;
        }
        StringBuilder sbr = new StringBuilder();
        // Joins the ids with commas and no trailing comma, so ["a", "b", "c"] becomes "a,b,c".
        for (int i = 0; i < choice.size(); i++) {
            sbr.append(choice.get(i));
            if (i < choice.size() - 1) {
                sbr.append(",");
            }
        }
        // The session id comes from the launching intent's "gid" extra, and the current user is
        // sent as the one adding.
        String sessionId = getIntent().getStringExtra("gid");
        RequestBean requestBean = RequestBean.builder()
                .setMethod("GET")
                .setUrl("order/session/addUser")
                .putParam("gid", sessionId)
                .putParam("formUserId", DcUserDB.getUserId())
                .putParam("addUserId", sbr.toString());

        DcNet.with(this).doAsynRequest(requestBean, new SimpleResponseCallback<List<DoctorAssistantBean>>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<List<DoctorAssistantBean>> responseBean) {
                ToastUtil.showToast(getApplicationContext(), "加入群聊成功");
                // The screen closes only on success. On failure it shows a toast and stays open.
                finish();
            }

            @Override
            public void onFailure(int resultCode, String resultMessage, String hintMessage, ResponseBean<List<DoctorAssistantBean>> responseBean) {
                ToastUtil.showToast(getApplicationContext(), "加入群聊失败");
            }
        });
    }
}
