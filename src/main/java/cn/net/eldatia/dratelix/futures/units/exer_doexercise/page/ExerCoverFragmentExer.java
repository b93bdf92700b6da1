/*
 * Shows an exercise cover, a title and an intro, read from a JSON string passed in as the fragment
 * argument. newInstance stores the string in the arguments, onCreate reads it back, getSuccessView
 * inflates the layout and finds the two text views, and startBindData fills them once the
 * base-class flags allow. fetchData is empty because all data already arrives in the argument.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 练习封面页：练习标题与说明
 */
public class ExerCoverFragmentExer extends ExerBaseFragment {
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private TextView tvTitle;
    private TextView tvSubtitle;

    /**
     * Passing the JSON through the arguments Bundle keeps it available when the system recreates
     * the fragment.
     */
    public static ExerCoverFragmentExer newInstance(String param1) {
        ExerCoverFragmentExer fragment = new ExerCoverFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for an instance not made through newInstance, and this line
        // would then throw.
        mParam1 = getArguments().getString(ARG_PARAM1);
    }

    @Override
    public void fetchData() {
    }

    @Override
    protected View getSuccessView() {
        View view = View.inflate(activity, R.layout.fragment_exer_cover, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        return view;
    }

    @Override
    public void startBindData() {
        // Binds at most once per fragment instance: it waits until both the view-created and
        // start-binding flags from ExerBaseFragment are true, and setting isDataInitiated below
        // blocks later calls.
        if (isViewInitiated && isStartBindData && !isDataInitiated) {
            // Uses the first element of uiList, so mParam1 must parse to an object holding a
            // non-empty uiList array, or this chain throws.
            JSONObject page = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList").getJSONObject(0);
            // Title and intro are read by dotted path through JsonUtil.getJsonData from the
            // selected page object.
            tvTitle.setText(JsonUtil.getJsonData(page, "data.title"));
            tvTitle.setTextSize(SkbApp.style.fontsize(38, false));
            tvTitle.setTextColor(Style.gray1);
            tvSubtitle.setText(JsonUtil.getJsonData(page, "data.intro"));
            tvSubtitle.setTextColor(Style.gray2);
            isDataInitiated = true;
        }
    }
}
