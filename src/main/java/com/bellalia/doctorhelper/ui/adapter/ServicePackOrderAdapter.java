/*
 * Shows service-pack orders in a RecyclerView, one card per OrderInfo, with thumbnail, order
 * number, description, unit price, quantity, status label and total amount. Rows are added page by
 * page through addData and removed one at a time through removeItem. Tapping a card opens the
 * order detail screen for that order's id. Each tap is also reported to ViewTrack through a join
 * point, using the descriptor built once in the static block.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.bean.OrderInfo;
import com.bellalia.router.helper.proxy.HelperPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 服务包订单adapter
 */
public class ServicePackOrderAdapter extends RecyclerView.Adapter<ServicePackOrderAdapter.MyViewHolder> {
    private Context context;
    /**
     * Stays null until the first addData call. getItemCount counts null as zero rows, so
     * onBindViewHolder is never reached while the list is null.
     */
    private List<OrderInfo> list;
    private OnItemSelectedListener itemClickListener;

    // 订单点击埋点的连接点信息
    private static JoinPoint.StaticPart itemClickPart;

    static {
        // Built once when the class loads. It describes the execution of the row listener's
        // onClick method, which takes one View parameter and returns void. Every click reuses this
        // descriptor instead of building a new one.
        Factory factory = new Factory("ServicePackOrderAdapter.java", ServicePackOrderAdapter.class);
        itemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.bellalia.doctorhelper.ui.adapter.ServicePackOrderAdapter$1", "android.view.View", "view", "",
                        "void"), 91);
    }

    /**
     * Looks up each child view once when a row is inflated, so binding a recycled row does not
     * search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView orderNumberTxt;
        protected TextView statusTxt;
        protected RelativeLayout orderNumberLayout;
        protected ImageView orderImg;
        protected TextView nameTxt;
        protected TextView priceTxt;
        protected TextView timesTxt;
        protected RelativeLayout priceLayout;
        protected TextView totalTxt;
        protected TextView totalTipTxt;
        protected LinearLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            orderNumberTxt = view.findViewById(R.id.order_number_txt);
            statusTxt = view.findViewById(R.id.status_txt);
            orderNumberLayout = view.findViewById(R.id.order_number_layout);
            orderImg = view.findViewById(R.id.order_img);
            nameTxt = view.findViewById(R.id.name_txt);
            priceTxt = view.findViewById(R.id.price_txt);
            timesTxt = view.findViewById(R.id.times_txt);
            priceLayout = view.findViewById(R.id.price_layout);
            totalTxt = view.findViewById(R.id.total_txt);
            totalTipTxt = view.findViewById(R.id.total_tip_txt);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }

    public ServicePackOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy, or null before any addData. Changes made through
     * it are only drawn after the caller notifies the adapter.
     */
    public List<OrderInfo> getList() {
        return list;
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView. The parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.sp_service_pack_order_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServicePackOrderAdapter.MyViewHolder holder, int position) {
        // A null entry still takes up a row but skips all binding, so a recycled holder keeps the
        // values of the order it last showed.
        final OrderInfo item = list.get(position);
        if (item == null) {
            return;
        }

        ImageLoader.getInstance().displayImage(item.getThumbnail(), holder.orderImg, CommonUtils.getSquareOptions(R.drawable.sp_order_default_icon));
        // A null or empty order number becomes "", so the template never prints null.
        holder.orderNumberTxt.setText(String.format(context.getResources().getString(R.string.sp_order_no_str), TextUtils.isEmpty(item.getNumber()) ? "" : item.getNumber()));
        //名称
        holder.nameTxt.setText(TextUtils.isEmpty(item.getDescription()) ? "" : item.getDescription());
        //单价
        String unitPrice = String.format(context.getResources().getString(R.string.sp_ch_unit_money_tip_str), CommonUtils.getShowZeroMoney(item.getPrice()));
        // Puts the formatted unit price from the previous line and the goods unit into a second
        // template.
        holder.priceTxt.setText(String.format(context.getResources().getString(R.string.sp_random_times_tip_str), unitPrice, item.getGoodsUnit()));
        //单价类型
        holder.timesTxt.setText(String.format(context.getResources().getString(R.string.sp_service_pack_type_tip_str), "", String.valueOf(item.getQty())));

        // Starts empty, so a status outside the four cases shows blank text. The status must be
        // non-null, because a switch on a null String throws NullPointerException. For example,
        // "2" gives the done label and "" gives the all label.
        String statusStr = "";
        switch (item.getStatus()) {
            case "":
                statusStr = context.getResources().getString(R.string.h_order_all);
                break;
            case "1":
                statusStr = context.getResources().getString(R.string.h_order_doing);
                break;
            case "2":
                statusStr = context.getResources().getString(R.string.h_order_done);
                break;
            case "3":
                statusStr = context.getResources().getString(R.string.h_order_cancel);
                break;
        }

        holder.statusTxt.setText(statusStr);
        // The quantity fills the total tip template, and the total amount is formatted the same
        // way as the unit price.
        holder.totalTipTxt.setText(String.format(context.getResources().getString(R.string.sp_total_str), item.getQty()));
        holder.totalTxt.setText(CommonUtils.getShowZeroMoney(item.getTotalAmount()));

        // A new listener is set on every bind and captures this row's item, so a recycled card
        // opens the order it was bound to last.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join point is built before navigation, and the finally block hands it to
                // ViewTrack even if starting the screen throws.
                JoinPoint point = Factory.makeJP(itemClickPart, this, this, v);
                try {
                    HelperPaths.ActivityServicePackOrderDetail.create().setOrderId(item.getId()).start(context);
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

    /**
     * The backing list is created on the first call, so getList is non-null afterwards even when
     * the first page is empty.
     */
    public void addData(List<OrderInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }

        // A null or empty page adds nothing, so earlier rows stay. The caller still has to notify
        // the adapter, because this method never does.
        if (list == null || list.isEmpty()) {
            return;
        }

        this.list.addAll(list);
    }

    /**
     * pos must be a valid index, because List.remove(int) throws IndexOutOfBoundsException for an
     * index outside the list.
     */
    public void removeItem(int pos) {
        if (list == null || list.size() == 0) {
            return;
        }
        list.remove(pos);
        notifyItemRemoved(pos);
        // notifyItemRemoved animates the removal, and this call rebinds the rows from pos onward
        // that moved up by one.
        notifyItemRangeChanged(pos, list.size());
    }


    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }
}
