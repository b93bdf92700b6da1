package cn.net.eldatia.dratelix.futures.units.user_news.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.user_news.model.UserNewsBean;
import cn.net.eldatia.dratelix.futures.units.user_news.viewholder.UserNewsBigPicViewHolder;
import cn.net.eldatia.dratelix.futures.units.user_news.viewholder.UserNewsNoPicViewHolder;
import cn.net.eldatia.dratelix.futures.units.user_news.viewholder.UserNewsSmallPicViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

/**
 * Chooses one of three row layouts from each item's illustration value.
 */
public class UserNewsAdapter extends RecyclerArrayAdapter<UserNewsBean> {

    public static final int TYPE_INVALID = 0;

    public static final int TYPE_NO_PIC = 1;

    public static final int TYPE_BIG_PIC = 2;

    public static final int TYPE_SMALL_PIC = 3;

    public UserNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // The item's illustration must be non-null, because a switch on a null String throws
        // NullPointerException.
        UserNewsBean item = getItem(position);

        // Any value other than "no", "big" or "small" leaves TYPE_INVALID (0), which
        // OnCreateViewHolder rejects.
        int type = 0;
        switch (item.illustration) {
            case "no":
                type = TYPE_NO_PIC;
                break;
            case "big":
                type = TYPE_BIG_PIC;
                break;
            case "small":
                type = TYPE_SMALL_PIC;
                break;
        }

        return type;
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getViewType(int)
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type must have a case here matching a value getViewType can return. A new
        // illustration kind needs a constant, a case in getViewType and a case here.
        BaseViewHolder<UserNewsBean> holder = null;
        switch (viewType) {
            case TYPE_NO_PIC:
                holder = new UserNewsNoPicViewHolder(parent);
                break;
            case TYPE_BIG_PIC:
                holder = new UserNewsBigPicViewHolder(parent);
                break;
            case TYPE_SMALL_PIC:
                holder = new UserNewsSmallPicViewHolder(parent);
                break;
            default:
                // Reached for TYPE_INVALID, for example an item whose illustration is "medium".
                throw new InvalidParameterException();
        }
        return holder;
    }
}
