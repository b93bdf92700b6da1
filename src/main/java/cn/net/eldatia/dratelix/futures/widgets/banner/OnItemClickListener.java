package cn.net.eldatia.dratelix.futures.widgets.banner;

/**
 * Callback for clicks on a banner item.
 */
public interface OnItemClickListener {

    /**
     * Called when an item is clicked by the user.
     *
     * @param index the index of the clicked item.
     */
    void onItemClick(int index);

}
