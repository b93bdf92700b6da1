/*
 * Base for paged fragments typed by their host activity: the view comes from getSuccessView, and
 * once the host activity is created the fragment marks its view ready, calls fetchData, then
 * startBindData.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 练习、考试与其解析各页的基类：页面由 getSuccessView 建立，宿主置 isStartBindData 后 startBindData 才绑定数据（只绑一次）
 */
public abstract class PageFragment<A extends Activity> extends Fragment {
    /**
     * Set by an unchecked cast in onAttach; a context that is no Activity throws there, while a
     * different Activity type fails only where the field is used as A.
     */
    public A activity;
    public boolean isViewInitiated;
    /**
     * Neither this flag nor isDataInitiated is set in this class; subclasses or the host own them.
     */
    public boolean isStartBindData;
    public boolean isDataInitiated;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (A) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getSuccessView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        fetchData();
        startBindData();
    }

    public abstract void fetchData();

    protected abstract View getSuccessView();

    public abstract void startBindData();
}
