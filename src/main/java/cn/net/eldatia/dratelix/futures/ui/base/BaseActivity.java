/*
 * Base for unit screens: onCreate passes the intent extras to initData, inflates and sets the
 * bindLayout view, lets subclasses style the status bar, then gives the view to initView and runs
 * doBusiness last.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;

/**
 * 单元页面基类：initData → setContentView(bindLayout) → initView → doBusiness
 */
public abstract class BaseActivity extends BaseUnitActivity implements IBaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent carries no extras, so initData must accept null.
        initData(getIntent().getExtras());
        View contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
        setStatusBar();
        initView(savedInstanceState, contentView);
        doBusiness();
    }

    /**
     * 设置状态栏，子类可重写
     */
    protected void setStatusBar() {
    }
}
