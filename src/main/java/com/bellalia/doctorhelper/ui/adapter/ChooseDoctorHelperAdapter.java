/*
 * Shows a list of doctor assistants, each row with avatar, name, title and hospital plus a check
 * box, and lets the user tick rows by tapping them. Ticked rows are tracked by assistant id in
 * selectedList, not by position, so a row stays ticked if the same items are reordered. Each tap
 * updates that list, rebinds all rows, and rewrites the caller-supplied summary TextView with the
 * new count. getSelectedList hands the same live list to callers.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.DoctorAssistantBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseDoctorHelperAdapter  extends BaseRecyclerAdapter {
    private Context context;
    private List<DoctorAssistantBean> list = new ArrayList<>();
    private TextView selectText;
    /**
     * Ids of the ticked assistants, in tap order. A row renders checked when its id is present, so
     * two items sharing an id tick and untick together.
     */
    private ArrayList<String> selectedList = new ArrayList<>();

    public ChooseDoctorHelperAdapter(Context context, List<DoctorAssistantBean> list, TextView selectText) {
        this.context = context;
        this.list = list;
        this.selectText = selectText;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.activity_choose_doctor_helper_item, parent, false);
        return new ItemHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = ((ItemHolder) holder);

        DoctorAssistantBean item = list.get(position);
        GlideUtils.loadCircle(context, item.headPic, itemHolder.headImg);
        itemHolder.nameText.setText(item.name);
        itemHolder.jobText.setText(item.title);
        itemHolder.addressText.setText(item.hospital);

        // The state is captured once per bind and the listener below toggles from this snapshot.
        // That stays correct because notifyDataSetChanged rebinds every row after each tap, which
        // captures a fresh value.
        boolean checked = selectedList.contains(item.id);
        ((ItemHolder) holder).checkBox.setChecked(checked);
        ((ItemHolder) holder).itemView.setOnClickListener(v -> {
            if (checked) {
                selectedList.remove(item.id);
            } else {
                selectedList.add(item.id);
            }
            notifyDataSetChanged();
            // Read after the add or remove so the summary reflects this tap. Zero shows the grey
            // "none chosen yet" prompt; otherwise, for example, 3 ids yield green text saying 3
            // members are selected.
            int selectedInt = getSelectedInt();
            if (selectedInt == 0){
                selectText.setText("还没选择任何成员");
                selectText.setTextColor(0xffcccccc);
            }else {
                selectText.setText("已选择"+selectedInt+"个成员");
                selectText.setTextColor(0xff24bc92);
            }
        });

    }

    /**
     * Returns the field itself rather than a copy, so later taps change the list a caller already
     * holds.
     */
    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    public int getSelectedInt(){
        return selectedList.size();
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView headImg;
        TextView nameText;
        TextView jobText;
        TextView addressText;

        public ItemHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            jobText = (TextView) itemView.findViewById(R.id.jobText);
            addressText = (TextView) itemView.findViewById(R.id.addressText);
        }
    }
}
