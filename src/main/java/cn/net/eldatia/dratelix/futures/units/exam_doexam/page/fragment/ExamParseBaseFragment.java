package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment;

import cn.net.eldatia.dratelix.futures.ui.base.PageFragment;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity.ExamParseActivity;

/** 考试解析页的基类 */
public abstract class ExamParseBaseFragment extends PageFragment<ExamParseActivity> {
}
