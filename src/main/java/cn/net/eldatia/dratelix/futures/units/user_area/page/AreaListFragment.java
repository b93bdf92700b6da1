/*
 * Fragment that shows a list of area groups in a recycler view with thin dividers. The host must
 * hand over the groups through the setter before the view is created, because onCreateView
 * immediately loads them into the adapter. Each row holder gets the host activity's top-bar right
 * text view and the adapter, which ties row behaviour to the activity's title bar.
 */
package cn.net.eldatia.dratelix.futures.units.user_area.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_area.model.GroupsBean;
import cn.net.eldatia.dratelix.futures.units.user_area.viewholder.AreaViewHolder2;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class AreaListFragment extends Fragment {
    @BindView(R.id.rv_area_2)
    EasyRecyclerView rvArea2;
    private List<GroupsBean> arealistBean;
    private RecyclerArrayAdapter<GroupsBean> adapter;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private TextView titleRight;

    /**
     * Must be called before onCreateView, because initData reads this list once when the view is
     * built.
     */
    public void setArealistBean(List<GroupsBean> arealistBean) {
        this.arealistBean = arealistBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_list, container, false);
        // Binding must come first, since initView uses the bound views.
        ButterKnife.bind(this, view);
        // initView creates the adapter, so it has to run before initData fills it.
        initView();
        initData();
        return view;
    }

    private void initData() {
        adapter.addAll(arealistBean);
    }

    private void initView() {

        // Looked up in the host activity, not the fragment layout; it is null if the activity has
        // no view with that id.
        titleRight = (TextView) getActivity().findViewById(R.id.tv_topbar_right);
        flContainer.setBackgroundColor(Style.gray5);
        //获取线性管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvArea2.setLayoutManager(layoutManager);
        // The gray divider is 0.5dp tall with no side margins, and none is drawn below the last
        // item.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(getActivity(), 0.5f), 0, 0);//color & height & margin
        itemDecoration.setDrawLastItem(false);//是否显示最后一条分割线
        rvArea2.addItemDecoration(itemDecoration);
        // The adapter field is assigned inside this call; holders read it later, when they are
        // created, by which time the field is set.
        rvArea2.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<GroupsBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                AreaViewHolder2 areaViewHolder2 = new AreaViewHolder2(parent);
                areaViewHolder2.setTitleRight(titleRight);
                areaViewHolder2.setAdapter(adapter);
                return areaViewHolder2;
            }
        });
    }


}
