/*
 * Adapts CourseBean items to a RecyclerArrayAdapter, creating a UserCourseCenterViewHolder for
 * each row. When built with a LiveCourseBean list, that list is handed to every holder. With the
 * one-argument constructor, list stays null and holders are created without it.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.model.CourseBean;
import cn.net.eldatia.dratelix.futures.model.LiveCourseBean;
import cn.net.eldatia.dratelix.futures.ui.viewholder.UserCourseCenterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class UserCourseCenterAdapter extends RecyclerArrayAdapter<CourseBean> {
    List<LiveCourseBean> list;

    public UserCourseCenterAdapter(Context context) {
        super(context);
    }

    public UserCourseCenterAdapter(Context context, List<LiveCourseBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return list != null ? new UserCourseCenterViewHolder(parent,list) : new UserCourseCenterViewHolder(parent);
    }
}
