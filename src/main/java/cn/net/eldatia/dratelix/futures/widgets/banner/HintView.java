package cn.net.eldatia.dratelix.futures.widgets.banner;

/**
 * Indicator that shows which banner page is current.
 */
public interface HintView {

    /**
     * This method is to init the component.
     *
     * @param length  the number of pages.
     * @param current the page that is current at first.
     */
    void initView(int length, int current);

    /**
     * This method is to set the position of HintView.
     *
     * @param position the page of banner.
     */
    void setCurrent(int position);

}
