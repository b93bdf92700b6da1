/*
 * Shows the vod course list in an expandable list with pull-to-refresh, loaded through Api.
 * newInstance packs three strings into the arguments, onCreate reads them, onAttach caches the
 * activity, and onCreateView builds the view once and starts the first load through initView and
 * refreshList. onRefresh sends the request and, on success, creates the adapter from the first
 * list and passes later lists to it.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.user_course.adapter.UserCourseVodExpandListAdapter;
import cn.net.eldatia.dratelix.futures.units.user_course.model.UserCourseVodBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCourseVodListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.elv_vod)
    ExpandableListView elvVod;
    @BindView(R.id.srl_vod)
    SwipeRefreshLayout srlVod;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * mParam1 and mParam2 are used in the request built by onRefresh; mParam3 goes to the adapter
     * as is.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private Activity activity;

    /**
     * Null until the first successful response, so until then the list has no adapter and shows
     * nothing.
     */
    private UserCourseVodExpandListAdapter adapter;

    public UserCourseVodListFragment() {
        // Required empty public constructor
    }

    public static UserCourseVodListFragment newInstance(String param1, String param2, String param3) {
        UserCourseVodListFragment fragment = new UserCourseVodListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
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
        }
    }

    /**
     * Cached root view, so the layout and loaded data survive onCreateView being called again.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_course_vod, null);
            ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            // Reuse path: Android rejects adding a view that still has a parent, so the cached
            // view goes through CommonUtil.removewSelfFromParent first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
            CommonUtil.removewSelfFromParent(view);
        }
        // Runs on every call, so on reuse the fields are bound again to the same cached views.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        srlVod.setOnRefreshListener(this);
        refreshList();
    }

    private void initData() {

    }

    @Override
    public void onRefresh() {
        // Body is {"no": mParam2}; for example, "7" gives {"no":"7"}.
        Map<String, Object> map = new HashMap<>();
        map.put("no", mParam2);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(mParam1, "get_vod_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // Stopped before any parsing, so the spinner ends even when the body is rejected
                // below.
                srlVod.setRefreshing(false);

                // Empty bodies and bodies without the text "rt" are skipped before full parsing.
                if (TextUtils.isEmpty(success_result) || !success_result.contains("rt"))
                    return;
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                JSONObject rt = jsonObject.getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                // When s is false the current list stays as it was.
                if (s) {
                    JSONObject dataJsonObj = rt.getJSONObject("d");
                    JSONArray listsJsonArr = dataJsonObj.getJSONArray("vod_data");
                    List<UserCourseVodBean> userCourseVodBeanList = listsJsonArr.toJavaList(UserCourseVodBean.class);
                    // The first success creates and attaches the adapter with the list, activity
                    // and mParam3; later successes only call setNewData.
                    if (adapter == null) {
                        adapter = new UserCourseVodExpandListAdapter(userCourseVodBeanList, activity, mParam3);
                        elvVod.setAdapter(adapter);
                    } else {
                        adapter.setNewData(userCourseVodBeanList);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                srlVod.setRefreshing(false);
            }
        });
        api.request();
    }

    /**
     * Shows the spinner when bound, then takes the same path as a swipe.
     */
    public void refreshList() {
        if (srlVod != null) {
            srlVod.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
