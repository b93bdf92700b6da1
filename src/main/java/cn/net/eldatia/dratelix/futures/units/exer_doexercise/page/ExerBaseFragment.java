package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import cn.net.eldatia.dratelix.futures.ui.base.PageFragment;

/** 练习页的基类 */
public abstract class ExerBaseFragment extends PageFragment<ExerDoexerciseActivity> {
}
