/*
 * Shows a mixed list of user-center entries in which item type chooses the row layout. A String
 * item of any content becomes a blank spacer line. A UserCenterBtnBean becomes a button row, using
 * the second button holder when its type is "logout". getViewType maps each item to a constant,
 * and OnCreateViewHolder turns that constant into a holder.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.user_center.model.UserCenterBtnBean;
import cn.net.eldatia.dratelix.futures.units.user_center.viewholder.BlankLineViewHolder;
import cn.net.eldatia.dratelix.futures.units.user_center.viewholder.UserCenterBtnViewHolder;
import cn.net.eldatia.dratelix.futures.units.user_center.viewholder.UserCenterBtnViewHolder2;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class UserCenterBtnAdapter extends RecyclerArrayAdapter<Object> {

    public static final int TYPE_BLANK_LINE = 1;
    public static final int TYPE_BTN = 2;
    public static final int TYPE_BTN2 = 3;
    public static final int TYPE_INVALID = 0;

    /**
     * Kept so it can be passed to UserCenterBtnViewHolder, the only holder here that takes a
     * Context.
     */
    private Context context;

    public UserCenterBtnAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getViewType(int position) {
        // For example, a bean with type "logout" gives TYPE_BTN2 (3), while a bean with type null
        // or any other type gives TYPE_BTN (2). An item that is neither a String nor a
        // UserCenterBtnBean gives TYPE_INVALID (0).
        return getItem(position) instanceof String
                ? TYPE_BLANK_LINE
                : getItem(position) instanceof UserCenterBtnBean
                ? ("logout".equals(((UserCenterBtnBean) getItem(position)).type)
                ? TYPE_BTN2
                : TYPE_BTN)
                : TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_BLANK_LINE:
                holder = new BlankLineViewHolder(parent);
                break;
            case TYPE_BTN:
                holder = new UserCenterBtnViewHolder(parent, context);
                break;
            case TYPE_BTN2:
                holder = new UserCenterBtnViewHolder2(parent);
                break;
            default:
                // TYPE_INVALID and any unknown type end here, so adding an item of another class
                // makes view creation throw.
                throw new InvalidParameterException();
        }
        return holder;
    }
}
