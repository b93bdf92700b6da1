/*
 * Feeds a list of AddressBean items into an EasyRecyclerView list and builds each row as an
 * AddressViewHolder, giving every row the same two strings received at construction.
 */
package cn.net.eldatia.dratelix.futures.units.user_address.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.model.AddressBean;
import cn.net.eldatia.dratelix.futures.units.user_address.viewholder.AddressViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class AddressAdapter extends RecyclerArrayAdapter<AddressBean> {
    /**
     * Both strings go unchanged to each new view holder; nothing here reads or parses them.
     */
    private String ervIconData;
    private String editData;

    public AddressAdapter(Context context, String ervIconData, String editData) {
        super(context);
        this.ervIconData = ervIconData;
        this.editData = editData;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new AddressViewHolder(parent, ervIconData, editData);
    }

}
