/*
 * Supplies the rows of a course list: the RecyclerArrayAdapter base keeps the CourseBean items,
 * and every row is built as a UserPortfolioViewHolder, which binds one course.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.model.CourseBean;
import cn.net.eldatia.dratelix.futures.units.user_portfolio.viewholder.UserPortfolioViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 学员课程列表adapter
 */

public class UserPortfolioAdapter extends RecyclerArrayAdapter<CourseBean> {
    public UserPortfolioAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserPortfolioViewHolder(parent);
    }
}
