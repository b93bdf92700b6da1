/*
 * Backs a transaction list whose items are either String entries, shown as blank spacer rows, or
 * UserTransactionAreaBean entries, shown as item rows. getViewType picks the row type from each
 * item's runtime class and OnCreateViewHolder turns that type into a holder. Any other item, null
 * included, gets TYPE_INVALID and makes holder creation throw.
 */
package cn.net.eldatia.dratelix.futures.units.user_transaction.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.user_transaction.model.UserTransactionAreaBean;
import cn.net.eldatia.dratelix.futures.units.user_transaction.viewholder.BlankLine2ViewHolder;
import cn.net.eldatia.dratelix.futures.units.user_transaction.viewholder.UserTransactionViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class UserTransactionAdapter extends RecyclerArrayAdapter<Object> {

    public final static int TYPE_BLANK_LINE = 1;
    public final static int TYPE_INVALID = 0;
    public final static int TYPE_ITEM = 2;

    public UserTransactionAdapter(Context context) {
        super(context);
    }

    /**
     * For example, an item "" yields TYPE_BLANK_LINE, a bean yields TYPE_ITEM and an Integer
     * yields TYPE_INVALID.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position) instanceof String ? TYPE_BLANK_LINE : (getItem(position) instanceof UserTransactionAreaBean ? TYPE_ITEM : TYPE_INVALID);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_BLANK_LINE:
                holder = new BlankLine2ViewHolder(parent);
                break;
            case TYPE_ITEM:
                holder = new UserTransactionViewHolder(parent);
                break;
            // TYPE_INVALID lands here, so the list must hold only Strings and beans.
            default:
                throw new InvalidParameterException();
        }
        return holder;
    }

}
