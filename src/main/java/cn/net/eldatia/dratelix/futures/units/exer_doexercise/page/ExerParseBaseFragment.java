package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import cn.net.eldatia.dratelix.futures.ui.base.PageFragment;

/** 练习解析页的基类 */
public abstract class ExerParseBaseFragment extends PageFragment<ExerParseActivity> {
}
