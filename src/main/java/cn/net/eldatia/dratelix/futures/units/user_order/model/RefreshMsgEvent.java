/*
 * Carries one string message as an immutable event: the value is set once and only read afterward.
 */
package cn.net.eldatia.dratelix.futures.units.user_order.model;

/**
 * 下拉刷新得到的订单数据（get_order_list 的整个回复），经 EventBus 发给各分类页
 */
public class RefreshMsgEvent {
    private final String message;

    public RefreshMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
