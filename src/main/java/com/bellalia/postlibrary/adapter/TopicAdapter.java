/*
 * Suggests topics while the user types: each entry is shown wrapped in "#", and a Filter narrows
 * the list to topics related to the input. When no existing topic equals the input, the input is
 * placed first as an extra row. A callback then tells the adapter that one such leading row
 * exists, and getView shows the description view only on that row. publishResults swaps in the
 * filtered list and refreshes.
 */
package com.bellalia.postlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bellalia.postlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter implements Filterable {

    private ViewHolder holder;
    private Context mContext;
    private TopicFilter filter;
    /**
     * Number of leading rows that hold typed text rather than existing topics; the filter only
     * ever sets 0 or 1.
     */
    private int mAdditionalCount;

    public TopicAdapter(Context ctx) {
        super(ctx);
        this.mContext = ctx;
    }

    public void addData(List<String> list) {
        this.mListData = list;
    }

    private List<String> mListData;

    @Override
    public int getCount() {
        return mListData == null ? 0: mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the topic; topics are read through getListData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item, null);
            holder.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
            holder.txt_desp = (TextView)convertView.findViewById(R.id.txt_desp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        String item = mListData.get(position);
        holder.txt_name.setText("#" + item + "#");
        // With a count of 1 only row 0 shows the description, which marks the typed text as a new
        // topic.
        if (position < mAdditionalCount) {
            holder.txt_desp.setVisibility(View.VISIBLE);
        } else {
            holder.txt_desp.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {

        if (filter == null) {
            // Built once; the list held at this moment stays the source for every later search.
            filter = new TopicFilter(mListData, new FilterCallBack() {

                @Override
                public void hasAdditionalData(int len) {
                    mAdditionalCount = len;
                }
            });
        }
        return filter;
    }

    public class ViewHolder {
        TextView txt_name;
        TextView txt_desp;
    }

    private class TopicFilter extends Filter {

        List<String> original;

        private boolean valueEqual;

        public TopicFilter(List<String> list, FilterCallBack cb) {
            this.original = list;
            this.mCallBack = cb;
        }

        FilterCallBack mCallBack;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                // 过滤出新的数据集
                List<String> list = new ArrayList<String>();
                valueEqual = false;

                // Matching runs both ways, keeping topics that contain the input or are contained
                // in it. An exact match clears earlier partial matches and stops the loop. For
                // example, with topics "a", "ab" and "abc" and input "ab", "a" is added first,
                // then "ab" equals the input, so the result is just "ab".
                for (String s : original) {
                    if (s.equals(constraint.toString())) {// 相等
                        valueEqual = true;
                        list.clear();
                        list.add(s);
                        break;
                    } else if (s.contains(constraint.toString()) || constraint.toString().contains(s)) {// 包含输入
                        valueEqual = false;
                        list.add(s);
                    }
                }

                // For example, topics "cold" and "cough" with input "co": neither equals the input
                // but both contain it, giving "co", "cold", "cough" with one additional row.
                if (!valueEqual) {
                    list.add(0, constraint.toString());
                    mCallBack.hasAdditionalData(1);
                } else {
                    mCallBack.hasAdditionalData(0);
                }

                result.values = list;
                result.count = list.size();// 此处返回的是过滤出来数据的个数
            } else {
                // Empty input restores the full original list, with no typed row before it.
                mCallBack.hasAdditionalData(0);
                result.values = original;
                result.count = original.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults result) {
            mListData = (List<String>)result.values;// 把过滤出来的结果集赋值给当前的传递进来的集合
            notifyDataSetChanged();

        }

    }

    interface FilterCallBack {
        void hasAdditionalData(int len);
    }

    public List<String> getListData() {
        return mListData;
    }

}
