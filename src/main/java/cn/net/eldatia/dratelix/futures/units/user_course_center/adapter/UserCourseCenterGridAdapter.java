/*
 * Feeds a grid of up to three teachers. The constructor takes the teacher keys in order, looks
 * each of the first three up in the teacher JSON map, and converts the entries to beans held in
 * strlist. getView inflates a grid cell once, caches its views in a ViewHolder stored as the
 * view's tag, and on every call applies the title style, name and portrait.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_course_center.bean.UserCourseCenterTeacherBean;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程中心gridview 适配器
 */

public class UserCourseCenterGridAdapter extends BaseAdapter {
    /**
     * Holds one entry per accepted key. The count here is capped at three by the constructor.
     */
    List<UserCourseCenterTeacherBean> strlist = new ArrayList<>();
    Context context;
    
    public UserCourseCenterGridAdapter(Context context, List<String> teacherdatas,String teacherinfo) {
        this.context = context;
        JSONObject teacherObj = JsonUtil.toJSONObject(teacherinfo);

        // A null key list leaves the grid empty.
        if (null != teacherdatas) {
            int datasize = teacherdatas.size();
            for (int i =0;i<datasize;i++){
                // Keys after the third are still iterated but never added.
                if (i < 3 ){
                    // When the teacher map is null, no beans are added, and the grid stays empty.
                    if (teacherObj != null ){
                        JSONObject parsemanJsonObj = teacherObj.getJSONObject(teacherdatas.get(i));
                        UserCourseCenterTeacherBean courseBean =  JsonUtil.toJSONObject(parsemanJsonObj, UserCourseCenterTeacherBean.class);
                        strlist.add(courseBean);
                    }
                }
            }
        }
    }
    @Override
    public int getCount() {
        return strlist.size();
    }
    
    @Override
    public Object getItem(int position) {
        return strlist.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The list position doubles as the item id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hd;
        UserCourseCenterTeacherBean userbean = strlist.get(position);
        // Inflation and findViewById run only for a new cell. Recycled cells reuse the views
        // cached in the tag.
        if (convertView == null) {
            hd = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_user_course_center_grid, parent, false);
            hd.title = (TextView) convertView.findViewById(R.id.tv_grid_title);
            hd.img = (ImageView) convertView.findViewById(R.id.tv_grid_img);
            convertView.setTag(hd);
        } else {
            hd = (ViewHolder) convertView.getTag();
        }

        // The title style is reapplied on every bind, including for recycled cells.
        hd.title.setTextColor(Style.gray1);
        hd.title.setTextSize(SkbApp.style.fontsize(20,false));

        // A null bean leaves the cell with whatever the reused view last displayed.
        if (null != userbean) {
            hd.title.setText(strlist.get(position).getName());
            Picasso.with(context).load(strlist.get(position).getPortrait()).into(hd.img);
        }
        return convertView;
    }
    
    /**
     * Caches one cell's views so recycled cells skip the lookup.
     */
    class ViewHolder {
        TextView title;
        ImageView img;
    }
}
