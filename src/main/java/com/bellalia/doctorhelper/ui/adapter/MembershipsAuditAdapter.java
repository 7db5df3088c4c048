/*
 * Shows membership audit requests in a RecyclerView, with one row per AuthInfo and a single
 * empty-state row when there are none. getItemCount and getItemViewType work as a pair: an empty
 * list reports one row of the empty type, and a non-empty list reports one item row per entry.
 * Items show the patient's picture, name, sex and age, plus a source line, and taps are passed to
 * an OnItemSelectedListener by list index. Callers fill the list with addData and take rows out
 * with removeItem.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.bean.AuthInfo;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MembershipsAuditAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;
    /**
     * Replaced by the parent's context in onCreateViewHolder, so item binding after the first view
     * is created uses the RecyclerView's context.
     */
    private Context context;
    private List<AuthInfo> list;
    private MembershipsAuditAdapter.OnItemSelectedListener itemClickListener;

    public MembershipsAuditAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list object, not a copy; addData can later swap in a new list,
     * after which a reference taken earlier no longer matches what the adapter shows.
     */
    public List<AuthInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, which getItemViewType turns into the
        // empty-state view.
        return (null == list || list.size() == 0) ? 1 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type outside the three constants falls through to the default branch and null is
        // returned.
        RecyclerView.ViewHolder viewHolder = null;
        context = parent.getContext();
        switch (viewType) {
            case TYPE_HEADER:
                // Each layout is inflated against the parent without attaching, leaving attachment
                // to the RecyclerView.
                View headerView = LayoutInflater.from(context).inflate(R.layout.union_auth_apply_header, parent, false);
                viewHolder = new MembershipsAuditAdapter.HeaderHolder(headerView);
                break;
            case TYPE_ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.dh_memberships_item, parent, false);
                viewHolder = new MembershipsAuditAdapter.MyViewHolder(itemView);

                break;
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
                viewHolder = new MembershipsAuditAdapter.EmptyHolder(emptyView);
                break;
            default:

                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int listIndex) {
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                if (holder instanceof MembershipsAuditAdapter.HeaderHolder) {
                    ((MembershipsAuditAdapter.HeaderHolder) holder).bindHeaderType();
                }
                break;
            case TYPE_ITEM:
                if (holder instanceof MembershipsAuditAdapter.MyViewHolder) {

                    MembershipsAuditAdapter.MyViewHolder itemHolder = (MembershipsAuditAdapter.MyViewHolder) holder;
                    // listIndex is used directly as the list index because every row is an item
                    // when the list is non-empty.
                    AuthInfo authInfo = list.get(listIndex);
                    if (authInfo == null) {
                        return;
                    }

                    PatientInfo patientInfo = authInfo.getPatient();
                    // Without a patient, the image, name and age views are cleared so a recycled
                    // row does not keep an earlier patient's.
                    if (null != patientInfo) {
                        patientInfo = authInfo.getPatient();
                        ImageLoader.getInstance().displayImage(patientInfo.headPicFileName,
                                itemHolder.headImg, CommonUtils.getOptions(R.drawable.patient_default));
                        if (!TextUtils.isEmpty(patientInfo.getName())) {
                            itemHolder.nameTxt.setText(patientInfo.getName());
                        } else {
                            itemHolder.nameTxt.setText("");
                        }
                        UIUtils.setSexInfo(itemHolder.patientAge, patientInfo.getSex(), patientInfo.getAge());
                    } else {
                        ImageLoader.getInstance().displayImage(null, itemHolder.headImg,
                                CommonUtils.getOptions(R.drawable.patient_default));
                        itemHolder.nameTxt.setText("");
                        UIUtils.setSexInfo(itemHolder.patientAge, 0, 0);
                    }

                    // A missing or empty source description fills the format string with an empty
                    // string.
                    itemHolder.tipTxt.setText(String.format(context.getString(R.string.union_source_tip_str),
                            !TextUtils.isEmpty(authInfo.getSourceDesc()) ? authInfo.getSourceDesc() : ""));

                    // The listener captures the index this row had when it was bound; removeItem
                    // calls notifyDataSetChanged, which rebinds visible rows so captured indices
                    // follow the shifted list.
                    itemHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != itemClickListener) {
                                itemClickListener.onItemSelected(listIndex);
                            }
                        }
                    });
                }
                break;
            case TYPE_EMPTY:
                // The empty row's message is set at bind time, overriding whatever text the shared
                // empty layout holds.
                if (holder instanceof MembershipsAuditAdapter.EmptyHolder) {
                    ((MembershipsAuditAdapter.EmptyHolder) holder).tvEmpty.setText(R.string.dh_no_audit_tip);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the same type for every position: TYPE_ITEM when the list has entries and TYPE_EMPTY
     * otherwise, matching the one-row count getItemCount gives for an empty list.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_HEADER;
        if (com.bellalia.doctorunion.common.CommonUtils.isNotEmpty(list)) {
            type = TYPE_ITEM;
        } else {
            type = TYPE_EMPTY;
        }
        return type;
    }

    /**
     * A null or empty argument clears the adapter by installing a new empty list, while a
     * non-empty one is appended after the existing entries. No change notification is sent here,
     * so the caller must notify the adapter before the RecyclerView shows the new rows.
     */
    public void addData(List<AuthInfo> members) {
        if (null == list) {
            list = new ArrayList<>();
        }
        if (null == members || members.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(members);
        }
    }

    /**
     * An empty list returns early; on a non-empty list an index outside its range makes
     * ArrayList.remove throw. The full refresh after notifyItemRemoved matters when the last entry
     * goes: with one entry, removing index 0 leaves getItemCount at 1 but switches that row from
     * item to empty, which the removal notice alone would not describe.
     */
    public void removeItem(int index) {
        if (null == list || list.size() == 0) {
            return;
        }
        list.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(MembershipsAuditAdapter.OnItemSelectedListener onItemSelectedListener) {
        this.itemClickListener = onItemSelectedListener;
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        protected TextView headerTxt;

        public HeaderHolder(View view) {
            super(view);
            headerTxt = (TextView) view.findViewById(R.id.header_txt);
        }

        void bindHeaderType() {

        }
    }

    /**
     * Looks up every view of the item layout once when the holder is created, so binding only sets
     * values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        protected ImageView headImg;
        protected TextView nameTxt;
        protected TextView authenticationTxt;
        protected TextView tipTxt;
        protected TextView timeTxt;
        protected LinearLayout departmentInfoLayout;
        protected TextView agreeBtn;
        protected LinearLayout rightLayout;
        protected View line;
        protected LinearLayout contentLayout;
        protected TextView patientAge;

        public MyViewHolder(View view) {
            super(view);
            headImg = (ImageView) view.findViewById(R.id.head_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            authenticationTxt = (TextView) view.findViewById(R.id.authentication_txt);
            tipTxt = (TextView) view.findViewById(R.id.tip_txt);
            timeTxt = (TextView) view.findViewById(R.id.time_txt);
            departmentInfoLayout = (LinearLayout) view.findViewById(R.id.department_info_layout);
            agreeBtn = (TextView) view.findViewById(R.id.agree_btn);
            rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
            line = view.findViewById(R.id.line);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            patientAge = (TextView) view.findViewById(R.id.patient_age);
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {

        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyHolder(View view) {
            super(view);
            tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        }
    }

    /**
     * Receives the list index of the tapped item, as captured when that row was last bound.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
