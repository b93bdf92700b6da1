package cn.net.eldatia.dratelix.futures.units.user_course_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;

@RunWith(LicensedRunner.class)
public class CourseCenterTest {
    @Rule public final App app = new App();



    @Test public void showsBannerCoursesWithTeachersAndLiveInfo() throws Exception {
        JSONPath.set(app.server.data,
                "$.content['u.user_course_center'].data.pages.main.area_list.cmd_listclick.param.unitKey", "startup_first");
        app.server.participants.put("c1", 12);
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear2);

        View list = main.findViewById(R.id.erv_course);
        App.waitFor(() -> App.texts(list).contains("剩余88个名额")); // the live info comes after the list
        String shown = App.texts(list);
        assertTrue(shown, shown.contains("我的课程 | 已获得1个课程"));
        assertTrue(shown, shown.contains("行测系统直播课 | 直播 | 直播中 | 每晚八点直播 | ￥399.00 | 王老师 | 剩余88个名额"));

        App.clickRow(list, 1);
        assertEquals("{\"no\":\"c1\"}", App.opened(main).constructParam);
    }
}
