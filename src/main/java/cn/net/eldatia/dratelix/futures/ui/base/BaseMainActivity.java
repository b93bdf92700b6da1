/*
 * Base for container screens, in the same order as BaseActivity but with no status bar step:
 * initData with the intent extras, inflate and set the bindLayout view, initView, then doBusiness.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseContainerUnitActivity;

/**
 * 容器页面基类：initData → setContentView(bindLayout) → initView → doBusiness
 */
public abstract class BaseMainActivity extends BaseContainerUnitActivity implements IBaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getIntent().getExtras());
        View contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
        // Runs after setContentView, so views looked up by id in initView already exist.
        initView(savedInstanceState, contentView);
        doBusiness();
    }
}
