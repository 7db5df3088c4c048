/*
 * Shows a grid of work items for one doctor the user is related to, and a drop-down for switching
 * between those doctors. loadContacts fetches the contact list and settles which doctor is
 * selected: the one saved in shared preferences for the current user, otherwise the first contact.
 * It writes that choice back and then calls loadWorkItem, which refills the grid and reports the
 * sum of item tips to MainActivity as an unread count. The selected id and title live in mDoctorId
 * and mTitle, which are shared by the tap handler, the drop-down callback and reloadData. A
 * background thread mirrors each fetched contact list into DoctorDao, and resetDropMenuData reads
 * that list back.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.doctorhelper.model.DoctorBean;
import com.bellalia.doctorhelper.model.DoctorContactResponse;
import com.bellalia.doctorhelper.model.FilterUrl;
import com.bellalia.doctorhelper.model.WorkBenchResponse;
import com.bellalia.doctorhelper.model.WorkItem;
import com.bellalia.doctorhelper.ui.activity.DoctorQRInvitateActivity;
import com.bellalia.doctorhelper.ui.activity.FileManagerActivity;
import com.bellalia.doctorhelper.ui.activity.MainActivity;
import com.bellalia.doctorhelper.ui.activity.MembershipsAuditActivity;
import com.bellalia.doctorhelper.ui.activity.ServiceOrderListActivity;
import com.bellalia.doctorhelper.ui.adapter.DropMenuAdapter;
import com.bellalia.doctorhelper.ui.adapter.WorkGridAdapter;
import com.bellalia.doctorhelper.ui.db.DoctorDao;
import com.bellalia.doctorhelper.views.WorkBenchDropDownMenu;
import com.bellalia.doctorunion.activity.medicine.DrugCaseManagerForAssistantActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.net.util.SharedPreferUtil;
import com.bellalia.postlibrary.activity.TeachArticleActivity;
import com.bellalia.postlibrary.views.filter.interfaces.OnFilterDoneListener;
import com.bellalia.servicespack.helper.activity.HShowServicePackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the grid's tap listener, the drop-down's completion listener and the receiver of
 * group-creation results, so all three paths act on the same selected doctor.
 */
public class WorkBenchFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnFilterDoneListener, SessionGroup.SessionGroupCallback {


    /**
     * Shown when the contact list is empty and hidden once at least one doctor is known, both
     * after a network load and after a local reload.
     */
    private LinearLayout workbench_empty;


    private GridView gridView;
    private WorkGridAdapter mAdapter;
    /**
     * Created on the first non-empty contact list only; later lists just replace its data so the
     * existing header stays attached.
     */
    DropMenuAdapter mDropMenuAdapter;
    private WorkBenchDropDownMenu dropDownMenu;

    /**
     * Display name of the selected doctor, kept in step with mDoctorId; while it is empty,
     * initFilterDropDownView falls back to the saved name or the first doctor's name.
     */
    private String mTitle = "";
    /**
     * User id of the selected doctor. It is passed to every work-item request and screen; while it
     * is empty, loadContacts restores it from preferences or takes the first contact.
     */
    private String mDoctorId = "";
    private View fragmentView;


    private static final int MENU_TYPE = 1;
    /**
     * Request code for the audit screen; onActivityResult matches on it to update that item's
     * pending count.
     */
    private static final int REQUEST_CODE_FOR_MEMBERSHIPS_AUDIT = 101;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.helper_fragment_workbench_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only here, after the fragment view exists, so methods that touch
        // them depend on this having run.
        initView();
    }

    public void initView() {
        workbench_empty = (LinearLayout) getViewById(R.id.workbench_empty);
        gridView = (GridView) getViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);

        mAdapter = new WorkGridAdapter(mContext);
        gridView.setAdapter(mAdapter);
        dropDownMenu = (WorkBenchDropDownMenu) getViewById(R.id.dropDownMenu);

        // loadContacts is also called from setUserVisibleHint and onResume, so it can run more
        // than once on startup; each run reloads the work items.
        loadContacts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the grid unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE_FOR_MEMBERSHIPS_AUDIT: {
                // The returned count is applied only when the grid already holds items, since it
                // updates one of them in place.
                if (data != null && mAdapter != null && mAdapter.getDataSet().size() != 0) {
                    // Defaults to 0 when the extra is absent. If the audit screen returns 3, the
                    // type-4 item's tip becomes "3".
                    int leftCount = data.getIntExtra("extra_count", 0);
                    List<WorkItem> items = mAdapter.getDataSet();
                    for (int i = 0; i < items.size(); i++) {
                        WorkItem workItem = items.get(i);
                        // Only the first item with working type 4, the type that opened the audit
                        // screen, is updated; the loop stops there.
                        if (workItem.getWorkingType() == 4) {
                            workItem.setTip("" + leftCount);
                            break;
                        }
                    }
                    // Redraws the grid with the new tip. The unread total held by MainActivity is
                    // not recomputed here; it changes on the next loadWorkItem.
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions match the adapter's list order, so the position indexes the data set
        // directly.
        WorkItem item = mAdapter.getDataSet().get(position);
        // Dispatches on working type. For most types, hasOpen 0 shows a "not open" toast instead
        // of opening anything. Types 1 and 9 skip that check, and types 6, 7, 8 and 10 only ever
        // show the toast.
        if (item.getWorkingType() == 1) {
            // Asks SessionGroup to create a group holding the selected doctor id; the result comes
            // back through onGroupInfo or onGroupInfoFailed on this fragment.
            SessionGroup sg = new SessionGroup(getActivity());
            sg.setCallback(this);
            List<String> list = new ArrayList<>();
            list.add(mDoctorId);
            sg.createHelpGroup(list, "2_3", null, false);
            return;
        } else if (item.getWorkingType() == 2) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            } else {
                // Each target screen gets the doctor id under its own extra key ("extras_id",
                // "doctorId", "id" or "key_doctor_id"), so a change here must match the key that
                // screen reads.
                Intent intent = new Intent(mContext, HShowServicePackActivity.class);
                intent.putExtra("extras_id", mDoctorId);
                intent.putExtra("extras_name", mTitle);
                startActivity(intent);
            }
            return;
        } else if (item.getWorkingType() == 3) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            } else {
                Intent intent = new Intent(mContext, TeachArticleActivity.class);
                intent.putExtra("doctorId", mDoctorId);
                startActivity(intent);
            }
            return;
        } else if (item.getWorkingType() == 4) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            } else {
                Intent intent = new Intent(mContext, MembershipsAuditActivity.class);
                //传医生Id
                intent.putExtra("id", mDoctorId);
                // Started for a result so that onActivityResult can write the returned count into
                // the type-4 tip.
                startActivityForResult(intent, REQUEST_CODE_FOR_MEMBERSHIPS_AUDIT);
            }
            return;
        } else if (item.getWorkingType() == 5) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            } else {
                Intent intent = new Intent(mContext, DoctorQRInvitateActivity.class);
                intent.putExtra("doctorId", mDoctorId);
                startActivity(intent);
            }

            return;
        } else if (item.getWorkingType() == 6) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            }
            return;
        } else if (item.getWorkingType() == 7) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            }
            return;
        } else if (item.getWorkingType() == 8) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            }
            return;
        } else if (item.getWorkingType() == 9) {
            // Opens the file screen for the selected doctor whether or not the item is marked
            // open.
            Intent intent = new Intent(mContext, FileManagerActivity.class);
            intent.putExtra("doctorId", mDoctorId);
            startActivity(intent);
            return;
        } else if (item.getWorkingType() == 10) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            }
            return;
        } else if (item.getWorkingType() == 11) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            } else {
                //订单服务
                Intent intent = new Intent(mContext, ServiceOrderListActivity.class);
                intent.putExtra("key_doctor_id", mDoctorId);
                startActivity(intent);
            }
            return;
        } else if (item.getWorkingType() == 12) {
            if (item.getHasOpen() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.function_no_open));
            } else {
                //医助视角的医生处方
                Intent intent = new Intent(mContext, DrugCaseManagerForAssistantActivity.class);
                intent.putExtra("key_doctor_id", mDoctorId);
                startActivity(intent);
            }
            return;
        }
    }

    /**
     * Builds the drop-down with a single header column labelled by mTitle. Both callers pass a
     * list they have checked is non-empty, which the fallback to the first doctor's name relies
     * on.
     */
    private void initFilterDropDownView(List<DoctorBean> mDoctor) {
        if (mContext == null) return;

        if ("".equals(mTitle)) {
            // The key joins a fixed prefix with the current user id, so each account on the device
            // keeps its own saved selection.
            if (!TextUtils.isEmpty(SharedPreferUtil.read(mContext, "bench_user_name" + JumpHelper.method.getUserId()))) {
                mTitle = SharedPreferUtil.read(mContext, "bench_user_name" + JumpHelper.method.getUserId());
            } else {
                mTitle = mDoctor.get(0).getName();
            }
        }
        // Only one header column exists, so indicator index 0 always refers to it.
        String[] headerStr = new String[]{mTitle};
        mDropMenuAdapter = new DropMenuAdapter(mContext, headerStr, mDoctor, this);
        dropDownMenu.setMenuAdapter(mDropMenuAdapter);
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {

        // The chosen title and id are read from the shared FilterUrl instance, not from the
        // callback arguments. This path does not write preferences; the next loadContacts saves
        // the choice if the id is still in the list.
        mTitle = FilterUrl.instance().positionTitle;
        mDoctorId = FilterUrl.instance().positionUserId;
        dropDownMenu.setPositionIndicatorText(0, mTitle);
        // Reloads the grid for the newly chosen doctor before closing the menu.
        loadWorkItem(mDoctorId);
        dropDownMenu.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the process-wide FilterUrl state together with this fragment, so a new instance
        // does not start from this one's selection.
        FilterUrl.instance().clear();
    }


    public void loadWorkItem(String doctorId) {
        // GET request for the given doctor's work items, with both backup-cache options turned
        // off. The callback runs whether or not the request succeeds.
        QuiclyHttpUtils.createMap().get().setBackupCacheFirst(false).setBackupCache(false).put("doctorId", doctorId)
                .request(Cts.API_COMMON_BASE_URL + "assistant/assistant/workingTables", WorkBenchResponse.class,
                        new QuiclyHttpUtils.Callback<WorkBenchResponse>() {
                            @Override
                            public void call(boolean ok, WorkBenchResponse res, String errorMsg) {
                                // The grid is emptied before the result is checked, so a failed
                                // request leaves an empty grid and sends an unread count of 0.
                                mAdapter.removeAll();
                                int count = 0;
                                if (res != null && res.getData() != null) {

                                    mAdapter.addData(res.getData());
                                    // Adds up the numeric tips: tips "2", "" and "5" give 7. Every
                                    // non-empty tip must be a decimal integer.
                                    for (WorkItem item : res.getData()) {
                                        if (!TextUtils.isEmpty(item.getTip())) {
                                            count += Integer.valueOf(item.getTip());
                                        }
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                // The fragment may have left its activity while the request ran.
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).updateWorkBenchUnRead(count);
                                }
                            }
                        });
    }

    /**
     * Lets the caller set the selection directly. If the view has not been built yet, only the
     * fields are stored, and the next loadContacts keeps that id if the list still contains it.
     */
    public void reloadData(String workName, String doctorId) {
        if (mContext == null) return;
        mTitle = workName;
        mDoctorId = doctorId;
        if(dropDownMenu!=null) {
            dropDownMenu.setPositionIndicatorText(0, mTitle);
            loadWorkItem(mDoctorId);
        }
    }

    @Override
    public void onGroupInfo(GroupInfo2Bean.Data data, int chatType) {
        // Opens the chat screen for the newly created group's id.
        ImActivityUtils.openImActivity(getActivity(), data.gid);
    }

    @Override
    public void onGroupInfoFailed(String error) {

    }

    /**
     * Rebuilds the drop-down from the doctors stored by loadContacts' background thread, with no
     * network request. An empty store shows the empty layout and leaves the current menu as it is.
     */
    public void resetDropMenuData() {
        if (mContext == null) return;
        List<DoctorBean> mDoctor = new ArrayList<>();
        DoctorDao mDoctorDao = new DoctorDao(getActivity());
        // The database query runs on the calling thread.
        mDoctor = mDoctorDao.query();
        if (mDoctor != null && mDoctor.size() > 0) {
            if (mDropMenuAdapter != null) {
                mDropMenuAdapter.setDataList(mDoctor);
            } else {
                initFilterDropDownView(mDoctor);
            }
            workbench_empty.setVisibility(View.GONE);
        } else {
            workbench_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts true so that onResume loads contacts before any visibility hint has arrived; after
     * that it holds the last hint.
     */
    private boolean isVisibleToUser = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {//应该判断是否选中的时候，才可以去刷新工作台
            loadContacts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //应该判断是在工作台界面的时候，才可以去刷新工作台
        if (isVisibleToUser) {
            loadContacts();
        }
    }

    public void loadContacts() {
        QuiclyHttpUtils.createMap().get()
                .request(Cts.API_COMMON_BASE_URL + "assistant/assistant/relationList", DoctorContactResponse.class,
                        new QuiclyHttpUtils.Callback<DoctorContactResponse>() {
                            @Override
                            public void call(boolean ok, DoctorContactResponse res, String errorMsg) {
                                // A missing response or missing data returns here, before the
                                // cache refresh further down, so the stored list stays as it was.
                                if (res == null || res.getData() == null) {
                                    return;
                                }
                                if (res.getData().size() == 0) {
                                    // With no contacts, no work items are requested and the unread
                                    // count is reset to 0; the stored list is still replaced with
                                    // the empty one below.
                                    workbench_empty.setVisibility(View.VISIBLE);
                                    if (getActivity() != null) {
                                        ((MainActivity) getActivity()).updateWorkBenchUnRead(0);
                                    }
                                } else {
                                    final List<DoctorBean> data = res.getData();
                                    workbench_empty.setVisibility(View.GONE);
                                    // Runs only when this instance has no selection yet: it
                                    // restores the saved id and name for the current user, or else
                                    // takes the first contact.
                                    if ("".equals(mDoctorId)) {
                                        if (!TextUtils.isEmpty(SharedPreferUtil.read(mContext, "bench_user_id" + JumpHelper.method.getUserId()))) {
                                            mDoctorId = SharedPreferUtil.read(mContext, "bench_user_id" + JumpHelper.method.getUserId());
                                            mTitle = SharedPreferUtil.read(mContext, "bench_user_name" + JumpHelper.method.getUserId());
                                        } else {
                                            mDoctorId = data.get(0).getUserId();
                                            mTitle = data.get(0).name;
                                        }
                                    }
                                    boolean isDoctor = false;
                                    // Checks that the selected id is still among the contacts and
                                    // takes the current name from the list. If a saved id is gone
                                    // from the new list, the next block falls back to the first
                                    // contact.
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).userId.equals(mDoctorId)) {
                                            mTitle = data.get(i).name;
                                            mDoctorId = data.get(i).userId;
                                            isDoctor = true;
                                            break;
                                        }
                                    }
                                    if (isDoctor == false) {
                                        mDoctorId = data.get(0).getUserId();
                                        mTitle = data.get(0).name;
                                    }
                                    // Persists the settled choice per user, so the next load
                                    // starts from the same doctor.
                                    SharedPreferUtil.write(mContext, "bench_user_name" + JumpHelper.method.getUserId(), mTitle);
                                    SharedPreferUtil.write(mContext, "bench_user_id" + JumpHelper.method.getUserId(), mDoctorId);
                                    loadWorkItem(mDoctorId);
                                    // An existing menu gets the new list and a refreshed header;
                                    // the first non-empty list builds the menu instead.
                                    if (mDropMenuAdapter != null) {
                                        mDropMenuAdapter.setDataList(data);
                                        dropDownMenu.setPositionIndicatorText(0, mTitle);
                                    } else {
                                        initFilterDropDownView(data);
                                    }
                                }
                                // Replace the cached contact list with the latest result
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DoctorDao mDoctorDao = new DoctorDao(mContext);
                                        mDoctorDao.deleteAll();
                                        mDoctorDao.insert(res.getData());
                                    }
                                }).start();
                            }
                        });
    }

}
