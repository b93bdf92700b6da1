/*
 * Shows one page of home menu entries as a horizontal strip and runs each entry's click command.
 * newInstance stores the menu bean in the fragment arguments, and onCreate reads it back.
 * onViewCreated then copies its menus into the list that backs both the adapter and click lookups.
 * A tap goes through the adapter's listener to onItemClick, which builds a JSON parameter and
 * hands it, with the command type, to Pdu.cmd.run.
 */
package cn.net.eldatia.dratelix.futures.units.home.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.home.adapter.HorizontalTagAdapter;
import cn.net.eldatia.dratelix.futures.units.home.model.HomeMenuBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import java.util.ArrayList;

public class MenuFragment extends Fragment implements HorizontalTagAdapter.OnItemClickLitener {

    public static final String ARG_PAGE = "MENU_PAGE";
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    private HomeMenuBean homeMenuBean2;
    private ArrayList<HomeMenuBean.MenusBean> mGridData_all = null;
    private HorizontalTagAdapter horizontalTagAdapter;
    private Activity activity;

    /**
     * Passing the bean through setArguments rather than a plain field keeps it across fragment
     * re-creation, because the system restores arguments. The bean goes in through
     * putSerializable, so it must stay Serializable.
     */
    public static MenuFragment newInstance(HomeMenuBean homeMenuBean2) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, homeMenuBean2);
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //获取存储的homeMenuBean2值
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeMenuBean2 = (HomeMenuBean) getArguments().getSerializable(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    //RecyclerView管理每条的显示adapter
    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list is built each time the view is created, so returning from the back stack
        // does not duplicate entries.
        mGridData_all = new ArrayList<>();

        for (int i = 0; i < homeMenuBean2.menus.size(); i++) {
            mGridData_all.add(homeMenuBean2.menus.get(i));
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        rvMenu.setLayoutManager(linearLayoutManager);
        // A zero change duration stops item updates from cross-fading, and OVER_SCROLL_NEVER
        // removes the edge glow at either end of the strip.
        rvMenu.getItemAnimator().setChangeDuration(0);
        rvMenu.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The last argument is true only for five or more entries: for example, four menus pass
        // false and six pass true.
        horizontalTagAdapter = new HorizontalTagAdapter(this.getActivity(), mGridData_all, mGridData_all.size() >= 5);
        horizontalTagAdapter.setOnItemClickLitener(this);
        rvMenu.setAdapter(horizontalTagAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the same list given to the adapter, so it maps straight to the tapped
        // entry. The click's unit key, options and action are packed into one JSON string by
        // CommonUtil before the command is run.
        HomeMenuBean.MenusBean menusBean = mGridData_all.get(position);
        //执行菜单项的点击命令
        String cmdType = menusBean.click.cmdType;
        String unitKey = menusBean.click.param.unitKey;
        String construct = menusBean.click.param.action;
        Object options = menusBean.click.param.options;
        String param = CommonUtil.genClickEventJson(unitKey, options, construct);
        LogUtil.e("  unitKey  " + unitKey);
        Pdu.cmd.run(getActivity(), cmdType, param);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

}
