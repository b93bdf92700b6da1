/*
 * Lists prompt strings in a RecyclerView from a fastjson JSONArray. Each element gets one
 * item_prompt row, shown in Style.gray2 text.
 */
package cn.net.eldatia.dratelix.futures.units.user_order_details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.alibaba.fastjson.JSONArray;

public class PromptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private JSONArray js;
    /**
     * Holds only the most recently bound holder; each bind overwrites it.
     */
    private ListViewHolder holder;


    public PromptAdapter(Context mContext, JSONArray js) {
        this.mContext = mContext;
        this.js = js;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_prompt, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        holder = (ListViewHolder) vh;
        holder.customText.setTextColor(Style.gray2);
        // getString turns the element at this position into text, whatever its JSON type.
        holder.customText.setText(js.getString(position));
    }

    @Override
    public int getItemCount() {
        // A null array shows no rows instead of failing.
        return js != null ? js.size() : 0;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; ButterKnife fills
     * customText from the tv view.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        TextView customText;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
