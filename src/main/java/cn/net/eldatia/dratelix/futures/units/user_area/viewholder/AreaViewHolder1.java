/*
 * Shows one AreaListBean as a single text row in an EasyRecyclerView list. The row shows the
 * bean's label, and its colors switch on the bean's isSelected flag: theme-colored text on gray5
 * when selected, gray1 text on white1 otherwise.
 */
package cn.net.eldatia.dratelix.futures.units.user_area.viewholder;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_area.model.AreaListBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AreaViewHolder1 extends BaseViewHolder<AreaListBean> {

    private TextView tv_area_1;

    public AreaViewHolder1(ViewGroup parent) {
        super(parent, R.layout.item_area_1);
        tv_area_1 = $(R.id.tv_area_1);
        // The font size is set once here, when the holder is created, not on each bind.
        tv_area_1.setTextSize(SkbApp.style.fontsize(28,false));
    }

    @Override
    public void setData(AreaListBean arealistBean) {
        Log.i("ViewHolder", "position" + getDataPosition());
        tv_area_1.setText(arealistBean.label);
        // Both branches set text and background colors, so a recycled row never keeps the
        // highlight from its previous bean.
        if (arealistBean.isSelected) {
            tv_area_1.setTextColor(Style.themeA1);
            tv_area_1.setBackgroundColor(Style.gray5);
        } else {
            tv_area_1.setTextColor(Style.gray1);
            tv_area_1.setBackgroundColor(Style.white1);
        }
    }
}
