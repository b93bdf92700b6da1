/*
 * Shows CorrectionBean items as rows built by CorrectionViewHolder and gives each new row the
 * checked-change listener stored on the adapter.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.CorrectionBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder.CorrectionViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectionAdapter extends RecyclerArrayAdapter<CorrectionBean> {
    /**
     * This value is copied into each holder when the holder is created, so rows made before
     * setCheckedChangedListener keep what they got, which may be null.
     */
    private CorrectionViewHolder.CheckedChangedListener checkedChangedListener;

    public CorrectionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        CorrectionViewHolder correctionViewHolder = new CorrectionViewHolder(parent);
        correctionViewHolder.setCheckedChangedListener(checkedChangedListener);
        return correctionViewHolder;
    }

    /**
     * Call this before the list first creates its rows so that every holder receives the listener.
     */
    public void setCheckedChangedListener(CorrectionViewHolder.CheckedChangedListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
    }

    /**
     * Declares the callback shape onCheckedChanged(button, new checked state); the field above is
     * typed with CorrectionViewHolder's listener rather than this one.
     */
    public interface CheckedChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
