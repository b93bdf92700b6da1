/*
 * Lists an order's delivery records, one row each showing the carrier and the waybill number, and
 * reports row taps to an optional listener. The two row labels are read once from a JSON text in
 * the constructor and put in front of the value on every row.
 */
package cn.net.eldatia.dratelix.futures.units.user_order_details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_order_details.model.DeliveryBean;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 订单的发货记录：快递公司与运单号，点一行复制运单号
 */
public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.DeliveryHolder> {
    private final Context context;
    private final List<DeliveryBean> list;
    /**
     * These label texts come from text_logistics and text_order and stay fixed for the life of the
     * adapter.
     */
    private final String textLogistics;
    private final String textOrder;
    private OnItemClickListener onItemClickListener;

    public DeliveryAdapter(Context context, List<DeliveryBean> list, String areaExpress) {
        this.context = context;
        this.list = list;
        // The area JSON is parsed once here rather than on every bind.
        JSONObject area = JsonUtil.toJSONObject(areaExpress);
        textLogistics = JsonUtil.getJsonData(area, "text_logistics");
        textOrder = JsonUtil.getJsonData(area, "text_order");
    }

    @Override
    public DeliveryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeliveryHolder(LayoutInflater.from(context).inflate(R.layout.item_delivery, parent, false));
    }

    @Override
    public void onBindViewHolder(final DeliveryHolder holder, int position) {
        DeliveryBean bean = list.get(position);
        // Each row reads label, full-width colon, value: a label X with carrier Y shows as X：Y. A
        // null field is shown as the text null, because of string concatenation.
        holder.logistics.setText(textLogistics + "：" + bean.logistics);
        holder.logisticsOrder.setText(textOrder + "：" + bean.logistics_order);
        // The colors are set on every bind from Style's current values.
        holder.logistics.setTextColor(Style.gray1);
        holder.logisticsOrder.setTextColor(Style.gray2);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time so it stays correct after the list changes. It
                // is -1 for a row that is being removed.
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    static class DeliveryHolder extends RecyclerView.ViewHolder {
        final TextView logistics;
        final TextView logisticsOrder;

        DeliveryHolder(View itemView) {
            super(itemView);
            logistics = (TextView) itemView.findViewById(R.id.tv_logistics);
            logisticsOrder = (TextView) itemView.findViewById(R.id.tv_logistics_order);
        }
    }
}
