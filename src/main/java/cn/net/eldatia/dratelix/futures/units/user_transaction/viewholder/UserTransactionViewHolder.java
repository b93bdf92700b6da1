/*
 * Binds one transaction row made of a label, an amount and an optional subtitle. All three texts
 * get the same scaled size of 28 once, in the constructor, and are then filled and colored for
 * each item in setData.
 */
package cn.net.eldatia.dratelix.futures.units.user_transaction.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_transaction.model.UserTransactionAreaBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserTransactionViewHolder extends BaseViewHolder<UserTransactionAreaBean> {

    private final TextView   tv_label;
    private final TextView   tv_amount;
    private final TextView   tv_subtitle;

    public UserTransactionViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_transaction);

        tv_label = (TextView) $(R.id.tv_label);
        tv_subtitle = (TextView) $(R.id.tv_subtitle);
        tv_amount = (TextView) $(R.id.tv_amount);

        int sp28 = SkbApp.style.fontsize(28, false);
        tv_label.setTextSize(sp28);
        tv_subtitle.setTextSize(sp28);
        tv_amount.setTextSize(sp28);
    }

    @Override
    public void setData(UserTransactionAreaBean data) {
        tv_label.setText(data.label);
        tv_amount.setText(data.amount);

        // A null subtitle hides the view with INVISIBLE rather than GONE, so the row keeps its
        // height. Because holders are reused, the visible branch has to set visibility again.
        if (data.subtitle != null) {
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(data.subtitle);
        } else {
            tv_subtitle.setVisibility(View.INVISIBLE);
        }

        // The color string goes through Pdu.dp.str before Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse. The amount takes that color. The label
        // turns red only when the parsed color equals Style.red1 exactly, and otherwise it is
        // gray1.
        if (data.color != null) {
            String colorStr = Pdu.dp.str(data.color);
            int color = Color.parseColor(colorStr);
            tv_amount.setTextColor(color);

            if (Style.red1 == color) {
                tv_label.setTextColor(Style.red1);
            } else {
                tv_label.setTextColor(Style.gray1);
            }
        } else {
            // With no color, both texts get explicit defaults so that a recycled holder does not
            // keep the previous row's colors.
            tv_amount.setTextColor(Style.black1);
            tv_label.setTextColor(Style.gray1);
        }
    }
}
