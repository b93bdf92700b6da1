/*
 * Feeds an expandable list of videos on the on-demand screen: each UserCourseVodDetailBean is a
 * group, and its child list, if present, supplies that group's children. The constructor parses an
 * icon and two labels from a JSON string once, and every row bind reuses them for the subtitle and
 * the tinted play icon. A group of type 1 is shown as a playable item with a progress ring and
 * play button; any other group is shown as an expandable header. Presses on an enabled play button
 * go to the PlayBtnListener set from outside, with the row's positions.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_live.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.UserCourseVodDetailBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

/**
 * use:点播界面 视频列表 的可扩展列表的 适配器
 */
public class UserCourseVodDetailExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Context used to inflate row layouts.
     */
    private Activity activity;
    /**
     * The groups; replaced wholesale by setNewData, never copied.
     */
    private List<UserCourseVodDetailBean> list;
    /**
     * Image address loaded for every play button, after conversion by SkbApp.style.iconStr.
     */
    private String iconUrl;
    /**
     * Subtitle suffix used when progress is 0.
     */
    private String text1;
    /**
     * Label placed before the percentage when progress is nonzero.
     */
    private String text2;
    /**
     * May stay null; play button presses are then ignored.
     */
    private PlayBtnListener playBtnListener;

    public UserCourseVodDetailExpandListAdapter(List<UserCourseVodDetailBean> data, Activity activity, String vod) {
        this.list = data;
        this.activity = activity;
        // The vod string is parsed once here; the keys "icon", "text1" and "text2" are read from
        // the result.
        JSONObject vodJsonObj = JsonUtil.toJSONObject(vod);
        //图标
        iconUrl = JsonUtil.getJsonData(vodJsonObj, "icon");
        // The raw icon value is replaced by what iconStr returns, and that result is what Glide
        // loads in both row types.
        this.iconUrl = SkbApp.style.iconStr(iconUrl);
        text1 = JsonUtil.getJsonData(vodJsonObj, "text1");
        text2 = JsonUtil.getJsonData(vodJsonObj, "text2");
    }


    /**
     * 将参数中 options.constructParam.id 节点更新为给定的 id
     *
     * @param constructParam  参数字符串
     * @param pathInParamName 要写入的 id
     * @return 更新后的参数字符串
     */
    private String genParam(String constructParam, String pathInParamName) {
        // Delegates the JSON edit to Pdu.dp.updateNode; despite its name, pathInParamName is the
        // value written at the node, not a path.
        return Pdu.dp.updateNode(constructParam, "options.constructParam.id", pathInParamName);
    }

    @Override
    public int getGroupCount() {
        // A null list is shown as an empty list rather than failing.
        return null == list ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports zero children, so it cannot show any child
        // rows.
        List<UserCourseVodDetailBean.ChildBean> child = list.get(groupPosition).child;
        return null == child ? 0 : child.size();
    }

    @Override
    public UserCourseVodDetailBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public UserCourseVodDetailBean.ChildBean getChild(int groupPosition, int childPosition) {
        List<UserCourseVodDetailBean.ChildBean> child = list.get(groupPosition).child;
        return null == child ? null : child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position itself serves as the id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view's tag, so lookups by id happen only when
        // a row is first inflated.
        if (null == convertView) {
            view = View.inflate(activity, R.layout.item_vod_lv0, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) view.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final UserCourseVodDetailBean vodBean = getGroup(groupPosition);
        //显示数据 和样式设置
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.tv_title.setText(vodBean.name);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);

        // Both branches set the visibility of the dot, the play area and the underline, because a
        // recycled view may come from a group of the other kind.
        if (vodBean.type == 1) {    //没有子列表
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // Progress 0 shows text1 alone; progress 45 gives ":" + text2 + "45%", and the
            // subtitle becomes the time, two spaces, then that text.
            String text = (vodBean.process == 0 ? text1 : ":" + text2 + vodBean.process + "%");
            holder.tv_subtitle.setText(vodBean.time + "  " + text);
            holder.fl_exercise.setVisibility(View.VISIBLE);
            // The dot is a themeA1 round drawable with a 3 dp radius converted to pixels for the
            // current screen.
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);

            holder.underline.setVisibility(View.VISIBLE);
            holder.donut_process.setProgress(vodBean.process);
            holder.donut_process.setFinishedStrokeColor(Style.themeA1);

            //设置不同状态的图标
            Glide.with(SkbApp.getmContext()).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, vodBean.btnPlayIsUsed ? Style.gray2 : Style.themeA1);
                    holder.iv_doexercise.setImageDrawable(tint_drawable);
                }
            });

            //根据布尔值判断按钮是否可点击
            holder.fl_exercise.setEnabled(!vodBean.btnPlayIsUsed);

            //设置标题的颜色
            if (vodBean.btnPlayIsUsed) {    //当可点状态为false时  不可点
                holder.tv_title.setTextColor(Style.themeA1);
            } else {
                holder.tv_title.setTextColor(Style.gray1);
            }
            //播放按钮 的监听
            holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != playBtnListener) {
                        playBtnListener.groupClick(groupPosition);
                    }
                }
            });
        } else {
            // Groups that are not type 1 act as headers: the play area is hidden and the subtitle
            // shows number_text.
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(Style.gray1);
            holder.tv_subtitle.setText(vodBean.number_text);
            holder.fl_exercise.setVisibility(View.INVISIBLE);

            // Expanded headers show the round_sub icon and the lower line in place of the
            // underline; collapsed headers show round_add and the underline. Both are tinted
            // themeA1.
            if (isExpanded) {//已展开状态
                android.graphics.drawable.Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                android.graphics.drawable.Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.VISIBLE);//下下划线显示
                holder.underline.setVisibility(View.GONE);
            } else {//已合并状态
                android.graphics.drawable.Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                android.graphics.drawable.Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);//下划线隐藏
                holder.underline.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        final ChildViewHolder holder;

        // Child rows use their own layout and ChildViewHolder, reused through the view's tag as
        // with groups.
        if (null == convertView) {
            view = View.inflate(activity, R.layout.item_vod_lv1, null);
            holder = new ChildViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.ll_container = (LinearLayout) view.findViewById(R.id.fl_container);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Children are fetched through getChild, which reads the group's child list.
        final UserCourseVodDetailBean.ChildBean childBean = getChild(groupPosition, childPosition);
        holder.tv_title.setText(childBean.name);
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));    //标题字体大小
        holder.ll_container.setBackgroundColor(Style.gray6);
        //圆点的颜色
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.iv_dot.setImageDrawable(drawable);
        // Builds the subtitle the same way group rows of type 1 do, so process 0 shows text1 and
        // any other value shows text2 with a percentage.
        String text = (childBean.process == 0 ? text1 : ":" + text2 + childBean.process + "%");
        holder.tv_subtitle.setText(childBean.time + "  " + text);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));   //副标题的字体大小
        holder.underline.setBackgroundColor(Style.gray4);   //设置底部线条的颜色
        holder.donut_process.setProgress(childBean.process);    //环形进度的进度显示
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);  //环形进度内容的颜色
        //设置不同状态的图标
        Glide.with(SkbApp.getmContext()).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, childBean.btnPlayIsUsed ? Style.gray2 : Style.themeA1);
                holder.iv_doexercise.setImageDrawable(tint_drawable);//播放按钮
            }
        });

        //最后一个条目的下划线要隐藏
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }
        //根据布尔值 判断按钮是否可点击
        holder.fl_exercise.setEnabled(!childBean.btnPlayIsUsed);

        //设置标题的颜色
        if (childBean.btnPlayIsUsed) {    //当可点状态为false时  不可点
            holder.tv_title.setTextColor(Style.themeA1);
        } else {
            holder.tv_title.setTextColor(Style.gray1);
        }
        //播放按钮 的监听
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playBtnListener) {
                    playBtnListener.childClick(groupPosition, childPosition);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views so binding skips lookups by id.
     */
    static class ViewHolder {
        private TextView tv_title;
        private TextView tv_subtitle;
        private ImageView iv_dot;
        private LinearLayout ll_dot;
        private ImageView iv_dot2;
        private View bottom_line;
        private View underline;
        private ImageView iv_doexercise;
        private DonutProgress donut_process;
        private FrameLayout fl_exercise;
    }

    /**
     * Child row counterpart of ViewHolder; it has a container but no expand icon.
     */
    static class ChildViewHolder {
        private TextView tv_title;
        private TextView tv_subtitle;
        private ImageView iv_dot;
        private View bottom_line;
        private View underline;
        private ImageView iv_doexercise;
        private DonutProgress donut_process;
        private FrameLayout fl_exercise;
        private LinearLayout ll_container;
    }

    /**
     * 播放按钮的点击监听
     */
    public interface PlayBtnListener {
        void childClick(int groupPosition, int childPosition);

        void groupClick(int groupPosition);
    }

    /**
     * Replaces the list reference and redraws every visible row; a null list shows as empty.
     */
    public void setNewData(List<UserCourseVodDetailBean> newData) {
        this.list = newData;
        notifyDataSetChanged();
    }

    /**
     * Passing null stops presses from being reported.
     */
    public void setPlayBtnListener(PlayBtnListener playBtnListener) {
        this.playBtnListener = playBtnListener;
    }
}
