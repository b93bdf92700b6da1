/*
 * Shows a question set's mock exams as an expandable list under pull-to-refresh. The set number
 * and the page texts come from the arguments. Each refresh reads the set's qv_arrange array from a
 * data store on an I/O thread and turns it into exam items. Back on the main thread, it replaces
 * the list adapter with one built from those items.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.QVArrangeExamBean;
import cn.net.eldatia.dratelix.futures.ui.adapter.ExamExpandListAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 题集的"模拟考试"页：题集各分卷的考试状态与成绩，行上按钮打开考试
 */
public class UserQuestionExamListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.elv_exer)
    public ExpandableListView elvExer;
    @BindView(R.id.srl_exer)
    public SwipeRefreshLayout srlExer;
    /**
     * The inflated view is kept so that later onCreateView calls reuse it instead of loading
     * again, for example when a pager destroys and then recreates the page.
     */
    private View view;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String mParam2;
    private String mParam3;

    private Activity activity;
    private ExamExpandListAdapter adapter;

    /**
     * @param param1 unitKey
     * @param param2 题集编号
     * @param param3 本页的数据（area_left 文案、area_right.btn_exam）
     * @param param4 来源类型
     */
    public static UserQuestionExamListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserQuestionExamListFragment fragment = new UserQuestionExamListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_course_exer, null);
            ButterKnife.bind(this, view);
            srlExer.setOnRefreshListener(this);
            // The first inflate shows the spinner and starts loading at once.
            srlExer.setRefreshing(true);
            onRefresh();
        } else {
            // A reused view may still sit in its old parent, and a View can have only one parent,
            // so it is detached before being returned.
            CommonUtil.removewSelfFromParent(view);
        }
        return view;
    }

    /**
     * Lets other code reload the list. The null check covers a call made before the view has been
     * bound.
     */
    public void refreshList() {
        if (srlExer != null) srlExer.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        Observable.create(new Observable.OnSubscribe<List<QVArrangeExamBean>>() {
            @Override
            public void call(Subscriber<? super List<QVArrangeExamBean>> subscriber) {
                // The key is built from the set number: set 101 reads p.question_set.101 and takes
                // its qv_arrange array.
                subscriber.onNext(CommonUtil.getQVArrangeExamList(Pdu.dp.getJsonObject("p.question_set." + mParam2).getJSONArray("qv_arrange")));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QVArrangeExamBean>>() {
                    @Override
                    public void call(List<QVArrangeExamBean> qvArrangeList) {
                        srlExer.setRefreshing(false);
                        // Each load builds a new adapter, and mParam3 supplies the row texts and
                        // the exam button.
                        adapter = new ExamExpandListAdapter(activity, qvArrangeList, mParam3);
                        elvExer.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is already set when the first load builds
        // its adapter.
        activity = (Activity) context;
    }
}
