/*
 * Binds ArticleItemModel items from XBaseRecyclerViewAdapter into rows inflated from
 * item_tech_article. onCreateViewHolder inflates a row, and its ViewHolder looks up the four text
 * views once. onBindViewHolderProxy fills the title and body from the item's card and the time
 * from the creation time through TimeUtils. It also sets a status label whose text and colour
 * depend on the status code.
 */
package com.bellalia.postlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.ArticleItemModel;

public class ArticleListAdapter extends XBaseRecyclerViewAdapter<ArticleItemModel, ArticleListAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public ArticleListAdapter(Context context) {
        super();
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        ArticleItemModel articleItemModel = getItem(position);
        // Only items that have a card fill the row's texts; a row bound to one without a card
        // shows none, not those of the item it showed before.
        if (articleItemModel.getCard() != null){
            holder.item_tv_title.setText(articleItemModel.getCard().getTitle());
            holder.item_tv_content.setText(articleItemModel.getCard().getBody());
            holder.item_tv_time.setText(TimeUtils.wechat_comment_str(articleItemModel.getCreateTime()));
            // Codes 1 and 10 show 已删除 (deleted) in color_EC554D, 2 and 3 show 已确认 (confirmed) in
            // color_999999, and any other value, such as 0, shows 待确认 (awaiting confirmation) in
            // color_02B38A.
            switch (articleItemModel.getStatus()){
                case 1:
                case 10:
                    holder.item_tv_status.setText("已删除");
                    holder.item_tv_status.setTextColor(mContext.getResources().getColor(R.color.color_EC554D));
                    break;
                case 2:
                case 3:
                    holder.item_tv_status.setText("已确认");
                    holder.item_tv_status.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    break;
                default:
                    holder.item_tv_status.setText("待确认");
                    holder.item_tv_status.setTextColor(mContext.getResources().getColor(R.color.color_02B38A));
                    break;
            }
        } else {
            holder.item_tv_title.setText("");
            holder.item_tv_content.setText("");
            holder.item_tv_time.setText("");
            holder.item_tv_status.setText("");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the root's layout params are applied.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_tech_article, parent, false));
    }
    /**
     * Holds the four text views found once per inflated row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView item_tv_title,item_tv_content,item_tv_time,item_tv_status;
        public ViewHolder(View itemView) {
            super(itemView);
            item_tv_title = (TextView) itemView.findViewById(R.id.item_tv_title);
            item_tv_content = (TextView) itemView.findViewById(R.id.item_tv_content);
            item_tv_time = (TextView) itemView.findViewById(R.id.item_tv_time);
            item_tv_status = (TextView) itemView.findViewById(R.id.item_tv_status);

        }
    }
}
