/*
 * Gives fragments of the main page a typed handle to their host, filled in when they attach.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.content.Context;

import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitFragment;

/**
 * 绑定MainPage
 */
public abstract class BaseMainFragment extends BaseUnitFragment {

    public MainPage activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MainPage; the field stays null until this
        // runs.
        this.activity = (MainPage) context;
    }

}
