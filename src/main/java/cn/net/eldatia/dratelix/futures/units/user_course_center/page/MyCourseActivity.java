/*
 * Shows the courses the user owns. initData reads the page JSON and the list of live course
 * numbers from the Bundle. initView binds the views, styles the top bar, and attaches the list
 * adapter. doBusiness then hands the page JSON to setPageData, which relies on the views and
 * adapter from initView. setPageData reads the top-bar and list settings, builds one CourseBean
 * per course key found in the Pdu.dp store, and flags the live courses. It then replaces the
 * adapter's contents. The back button, the top-left button and list clicks each run a command
 * through Pdu.cmd, using settings stored by setPageData.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_center.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.CourseBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.UserCourseCenterAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    private String mycourse;
    /**
     * Holds the numbers of live courses, matched against each bean's no field. It is null when the
     * Bundle has no such entry.
     */
    private String[] liveArr;
    private String teacherinfo;
    /**
     * Both the top-left tap and the back key run this command with the parameter below.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    private String cmdListClickCmdType;
    /**
     * Replaced on every list click by a copy with the clicked course number written in.
     */
    private String cmdListClickParam;

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.erv_my_course)
    EasyRecyclerView ervMyCourse;
    @BindView(R.id.activity_my_course)
    LinearLayout activityMyCourse;

    private UserCourseCenterAdapter adapter;


    /**
     * Only stores the two Bundle values. Parsing waits until setPageData.
     */
    @Override
    public void initData(Bundle bundle) {
        //获取课程
        mycourse = bundle.getString("mycourse");
        //获取直播数据
        liveArr = bundle.getStringArray("liveArr");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contextView) {
        // Must run first, because every styling call below uses the bound fields.
        ButterKnife.bind(this, contextView);
        //样式
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));
        llTopbarLeft.setVisibility(View.VISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        activityMyCourse.setBackgroundColor(Style.gray5);
        ervMyCourse.setBackgroundColor(Style.gray5);
        //recycleview 初始化
        ervMyCourse.setLayoutManager(new LinearLayoutManager(this));

        // ItemDecoration
        ervMyCourse.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(this, 0)));
        adapter = new UserCourseCenterAdapter(this);
        ervMyCourse.setAdapter(adapter);

        // item 监听
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void doBusiness() {
        setPageData(mycourse);
    }


    /**
     * Does nothing on this page. The list is built from Bundle data in doBusiness.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }


    /**
     * Settings are read by dotted paths from the page JSON. The course data itself comes from the
     * Pdu.dp store, not from the page JSON.
     */
    public void setPageData(String pageData){
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(pageData);
        //顶栏数据
        btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");
        String title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(title);
        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        // area_list is read out as text and parsed again, so the later lookups are relative to it.
        String area_list = JsonUtil.getJsonData(pageDataJsonObj, "area_list");
        JSONObject areaListJsonObj = JsonUtil.toJSONObject(area_list);

        String noitem = JsonUtil.getJsonData(areaListJsonObj,"noitem");
        // The empty view appears when the adapter holds no courses.
        View emptyView = CommonUtil.getEmptyView(noitem);
        ervMyCourse.setEmptyView(emptyView);

        //item点击事件cmd
        cmdListClickCmdType = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.cmdType");
        cmdListClickParam = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.param");

        //直播标签
        String liveLabel = JsonUtil.getJsonData(areaListJsonObj, "live.label");

        //状态文字
        String statusText1 =  JsonUtil.getJsonData(areaListJsonObj, "status_text.text1");
        String statusText2 =  JsonUtil.getJsonData(areaListJsonObj, "status_text.text2");
        String statusText3 =  JsonUtil.getJsonData(areaListJsonObj, "status_text.text3");

        //标签
        String couponIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.icon");
        couponIcon = SkbApp.style.iconStr(couponIcon);
        String couponLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.label");

        String expressIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.express.icon");
        expressIcon = SkbApp.style.iconStr(expressIcon);
        String expressLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.express.label");

        //获取课程数组
        String virtualGoodsCourse = Pdu.dp.get("p.user.virtual_goods.course");
        //所有课程
        JSONArray courseJsonArr = JsonUtil.toJSONArray(virtualGoodsCourse);
        //获取老师数据
        JSONObject teacherObj = JsonUtil.toJSONObject(Pdu.dp.get("p.teacher"));
        // Serialised back to text, so every bean carries the whole teacher map.
        teacherinfo = teacherObj.toString();

        List<CourseBean> courseBeanList = new ArrayList<CourseBean>();
        for (int i = 0; i< courseJsonArr.size(); i++) {

            String courseOrderKey = courseJsonArr.getString(i);

            String courseOrderValue = Pdu.dp.get("p.course."+courseOrderKey);
            // An empty string from the store means there is no course entry, and that key is
            // skipped.
            if( ! courseOrderValue.equals("")) {
                CourseBean courseBean =  JsonUtil.toJSONObject(courseOrderValue, CourseBean.class);
                courseBean.liveLabel = liveLabel;
                courseBean.couponIcon = couponIcon;
                courseBean.couponLabel = couponLabel;
                courseBean.expressIcon = expressIcon;
                courseBean.expressLabel = expressLabel;
                courseBean.teacherinfo = teacherinfo;
                // Every course on this page gets status 4 and the second status text.
                courseBean.status = 4;
                courseBean.statusText = statusText2;
                courseBeanList.add(courseBean);
            }
        }
        //遍历已购买且直播的课程
        if (liveArr != null) {
            for (int i = 0; i <liveArr.length; i++) {
                String courseKey = liveArr[i];
                for (int j = 0; j<courseBeanList.size(); j++) {
                    CourseBean courseBean = courseBeanList.get(j);
                    if (courseBean.no.equals(courseKey)) {
                       courseBean.isLive = true;
                    }
                }
            }
        }
        // Clearing first means a repeat call replaces the list instead of appending to it.
        adapter.clear();
        adapter.addAll(courseBeanList);

    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        Pdu.cmd.run(MyCourseActivity.this,btn_left_cmdType,btn_left_param);
    }

    @Override
    public void onItemClick(int position) {
        CourseBean item = adapter.getItem(position);
        // updateNode writes the clicked course number into options.constructParam.no. The result
        // is stored back in the field, so the next click overwrites the same node.
        cmdListClickParam = Pdu.dp.updateNode(cmdListClickParam, "options.constructParam.no", item.no);
        Pdu.cmd.run( MyCourseActivity.this,cmdListClickCmdType, cmdListClickParam );
    }

    @Override
    public void onBackPressed() {
        Pdu.cmd.run(MyCourseActivity.this,btn_left_cmdType,btn_left_param);
    }

}
