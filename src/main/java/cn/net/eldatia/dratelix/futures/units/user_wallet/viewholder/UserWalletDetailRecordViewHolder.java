/*
 * List row for one wallet record. The constructor inflates the row layout, caches its three text
 * views, and applies fixed colours and font sizes once. `setData` then fills the row from a bean
 * each time it is bound.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_wallet.model.UserWalletDetailRecordBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserWalletDetailRecordViewHolder extends BaseViewHolder<UserWalletDetailRecordBean> {

    private final TextView tv_title;
    private final TextView tv_money;
    private final TextView tv_time;

    public UserWalletDetailRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_wallet_detail_record);
        LinearLayout ll_container = $(R.id.ll_container);
        tv_title = $(R.id.tv_title);
        tv_money = $(R.id.tv_money);
        tv_time = $(R.id.tv_time);

        ll_container.setBackgroundColor(Style.white1);
        tv_title.setTextColor(Style.black1);
        tv_time.setTextColor(Style.gray2);

        tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        tv_money.setTextSize(SkbApp.style.fontsize(30, false));
        tv_time.setTextSize(SkbApp.style.fontsize(24, false));
    }

    @Override
    public void setData(UserWalletDetailRecordBean data) {
        tv_title.setText(data.description);
        // `amount` must be a numeric string; null or non-numeric text makes `parseFloat` throw.
        float amount = Float.parseFloat(data.amount);
        // Rounds to two decimals using the default locale, e.g. "-12.5" gives "-12.50" and "3"
        // gives "3.00".
        String s = String.format("%.2f", amount).toString();
        // A negative value already carries its minus sign and is shown in red; zero and positive
        // values get a "+" and green, so "3" shows as "+3.00" and zero as "+0.00".
        if (amount < 0) {
            tv_money.setText(""+s);
            tv_money.setTextColor(Style.red1);
        } else {
            tv_money.setText("+" + s);
            tv_money.setTextColor(Style.green1);
        }
        tv_time.setText(data.created);
    }
}
