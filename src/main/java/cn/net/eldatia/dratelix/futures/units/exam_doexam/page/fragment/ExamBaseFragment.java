package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment;

import cn.net.eldatia.dratelix.futures.ui.base.PageFragment;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity.ExamDoexamActivity;

/** 考试页的基类 */
public abstract class ExamBaseFragment extends PageFragment<ExamDoexamActivity> {
}
