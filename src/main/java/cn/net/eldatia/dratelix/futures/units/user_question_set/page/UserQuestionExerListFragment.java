/*
 * Shows one exercise list as a swipe-to-refresh expandable list and reports taps on its entries
 * through ExerListOnClickListener. newInstance stores four strings in the arguments, and onCreate
 * reads them back. onCreateView inflates and binds the layout once, then starts a load. onRefresh
 * fetches the list for mParam2 off the main thread and hands it to the adapter on the main thread,
 * creating the adapter on first use. Group and child taps read the adapter's beans and pass their
 * no and name to the listener.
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

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.QVArrangeBean;
import cn.net.eldatia.dratelix.futures.ui.adapter.QuestionSetDetailExpandListAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserQuestionExerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    @BindView(R.id.elv_exer)
    public ExpandableListView elvExer;
    @BindView(R.id.srl_exer)
    public SwipeRefreshLayout srlExer;
    private View view;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Filled in onCreate from the arguments; QuestionSGPagerAdapter passes unitKey, no, the page
     * data and type, in this order.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;

    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when the first load builds
     * the adapter.
     */
    private Activity activity;
    private QuestionSetDetailExpandListAdapter adapter;
    private ExerListOnClickListener exerListOnClickListener;

    public UserQuestionExerListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Parameter 3.
     * @param param4 Parameter 4.
     * @return A new instance of fragment UserQuestionExerListFragment.
     */
    public static UserQuestionExerListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserQuestionExerListFragment fragment = new UserQuestionExerListFragment();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // The view is inflated only once and reused whenever the fragment's view is recreated,
            // so the list and its adapter state are kept.
            view = inflater.inflate(R.layout.fragment_user_course_exer, null);
            ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
            }
            // A reused view may still sit in its old parent, and it has to be detached before the
            // framework attaches it again, since a view can have only one parent.
            CommonUtil.removewSelfFromParent(view);
        }
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * 初始化视图
     */
    private void initView() {

        srlExer.setOnRefreshListener(this);
        // Shows the spinner and loads at once, because setRefreshing does not call onRefresh by
        // itself.
        srlExer.setRefreshing(true);
        onRefresh();

        elvExer.setOnGroupClickListener(this);
        elvExer.setOnChildClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    public void refreshList() {
        // Guarded because srlExer stays null until the view is bound.
        if(srlExer != null) srlExer.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The list is built on an io thread and delivered on the main thread, where the views may
        // be touched.
        Observable.create(new Observable.OnSubscribe<List<QVArrangeBean>>() {
            @Override
            public void call(Subscriber<? super List<QVArrangeBean>> subscriber) {
                List<QVArrangeBean> qvArrangeList = CommonUtil.getQVArrangeList(mParam2);
                subscriber.onNext(qvArrangeList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QVArrangeBean>>() {
                    @Override
                    public void call(List<QVArrangeBean> qvArrangeList) {
                        srlExer.setRefreshing(false);
                        // The first result creates the adapter with mParam3; later results only
                        // swap its data, so the list keeps the same adapter.
                        if (adapter == null) {
                            adapter = new QuestionSetDetailExpandListAdapter(activity, qvArrangeList, mParam3);
                            elvExer.setAdapter(adapter);
                        }else {
                            adapter.setNewData(qvArrangeList);
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (Activity) context;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Groups with children return false so the list does its own expand or collapse; childless
        // groups act as leaf entries.
        int childCount = adapter.getChildrenCount(groupPosition);
        if (childCount > 0) {
            return false;//展开和折叠
        }
        QVArrangeBean qvArrangeBean = adapter.getGroup(groupPosition);
        if(qvArrangeBean != null && exerListOnClickListener != null) {
            exerListOnClickListener.onExerListClick(qvArrangeBean.no, qvArrangeBean.name);
        }
        // Returning true consumes the tap, so a childless group never tries to expand.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        QVArrangeBean.ChildBean childBean = adapter.getChild(groupPosition, childPosition);
        if(childBean != null && exerListOnClickListener != null) {
            exerListOnClickListener.onExerListClick(childBean.no, childBean.name);
        }
        // The tap is consumed whether or not a listener is set.
        return true;
    }

    public void setExerListOnClickListener(ExerListOnClickListener exerListOnClickListener) {
        this.exerListOnClickListener = exerListOnClickListener;
    }

    /**
     * Callback supplied by the host; it receives the no and name of the tapped group or child.
     */
    public interface ExerListOnClickListener {
        void onExerListClick(String no, String name);
    }
}
