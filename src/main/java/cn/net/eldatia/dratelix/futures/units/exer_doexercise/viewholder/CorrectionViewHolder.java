/*
 * Binds one CorrectionBean to a checkbox row in a recycler list. setData stores the bean and shows
 * its text. When the user toggles the box, the listener set up in the constructor writes the new
 * state into that stored bean's isChecked. It then forwards the event to the optional external
 * CheckedChangedListener. Because the listener writes into data, setData must run before any
 * toggle.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.CorrectionBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectionViewHolder extends BaseViewHolder<CorrectionBean> {

    FrameLayout itemCorrection;
    CheckBox checkbox;

    private CorrectionBean data;
    private CheckedChangedListener checkedChangedListener;

    public CorrectionViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_correction);
        itemCorrection = $(R.id.item_correction);
        checkbox = $(R.id.checkbox);
        checkbox.setTextSize(SkbApp.style.fontsize(30, false));

        // The listener is registered once per holder, so after recycling it updates whichever bean
        // was bound last.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.isChecked = isChecked;
                if (checkedChangedListener != null) {
                    checkedChangedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    @Override
    public void setData(CorrectionBean data) {
        super.setData(data);
        this.data = data;

        itemCorrection.setBackgroundColor(Style.white1);
        checkbox.setTextColor(Style.gray1);
        checkbox.setText(data.text);
    }

    /**
     * Null is allowed; the change is then only written to the bean.
     */
    public void setCheckedChangedListener(CheckedChangedListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
    }

    public interface CheckedChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
