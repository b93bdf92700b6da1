/*
 * Fills a RecyclerView with one row per ExamBean, showing the name, a time range, a status line,
 * an action button and an optional course recommendation. Labels, icon names and the two click
 * commands come from the JSON text given to the constructor. The teacher, course and
 * question-cover lookups must be supplied through setJsonObject before rows that use them are
 * bound. onBindViewHolder compares the stored time with the bean's start and submit times to
 * choose not-started, in-progress or ended, then hands off to setNoStart, setExaming or setEnd,
 * which share setTime. Button taps run Pdu commands whose parameters are patched with the bean's
 * ids.
 */
package cn.net.eldatia.dratelix.futures.units.exam_item.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exam_item.model.ExamBean;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.TimeUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.List;

public class ExamItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ExamBean> list;
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Format used for start and submit times: month-day hour:minute.
     */
    private final String MDTimeFormat = "MM-dd HH:mm";
    /**
     * Set once in the constructor, so a row's state does not change while this adapter exists,
     * even if an exam starts or ends; only a new adapter refreshes it.
     */
    private Long time = 0L;
    private String icon1;
    private String icon2;
    private String recommendText1;
    private String finishText1;
    private String finishText2;
    private String finishText3;
    private String continueText1;
    private String nostartText1;
    private String nostartText2;
    private String recommendText2;
    private String rmCmdType;
    private String rmCmdParam;
    private String btnCmdType;
    private String btnCmdParam;

    private JSONObject teacherObj;
    private JSONObject coursObj;
    private JSONObject coverQuestionObj;
    private String doexamText1;
    private String doexamBtn;
    private String doexamText2;
    private String finishBtn;
    private String continueBtn;
    private String nostartBtn;
    private String notBtn;
    private ListViewHolder holder;
    GradientDrawable gdTheme;
    GradientDrawable gdGray;
    public ExamItemAdapter(Context mContext , List<ExamBean> list, String jsonData){
        this.list = list;
        context = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        bindJsonData(jsonData);

        //获取系统开机时间（毫秒） + 服务器时间 的时间戳（秒）
        time = (Style.timeer + SystemClock.elapsedRealtime()) / 1000;

        // One drawable of each kind is shared as the button background of every row: white fill,
        // 60 px corners and a 2 px outline, in the theme color here and gray below.
        gdTheme = new GradientDrawable();
        gdTheme.setColor(Style.white1);
        gdTheme.setCornerRadius(60);
        gdTheme.setStroke(2, Style.themeA1);

        gdGray = new GradientDrawable();
        gdGray.setColor(Style.white1);
        gdGray.setCornerRadius(60);
        gdGray.setStroke(2,Style.gray2);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_exam_item,parent,false);
        ListViewHolder listviewHolder = new ListViewHolder(view);
        return listviewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {

        // The last bound holder is kept in a field, but the helpers receive the holder as an
        // argument and the listeners use the final bean, so each row acts on its own data.
        holder = (ListViewHolder) vh;
        final ExamBean bean = list.get(position);
        holder.tvExamName.setText(bean.getName());
        // Example with start 1000 and submit 2000: time 900 is not started, 1500 is in progress,
        // and 2000 or later is ended. With a submit time of 0, any time at or after the start
        // falls into the last branch.
        if(time < bean.getStart_time()){
            //未开始
            Glide.with(SkbApp.getmContext()).load(icon1).into(holder.vDot);
            setNoStart(holder,bean);

        }else if(time >= bean.getStart_time() && time < bean.getSubmit_time()){
            //进行中
            Glide.with(SkbApp.getmContext()).load(icon2).into(holder.vDot);
            setExaming(holder,bean);
        }else if(time >= bean.getSubmit_time()){

            // With no submit time the row is treated as in progress. The dot uses icon2 unless
            // there is a ranking other than "0", and setExaming then picks the text from the
            // status.
            if(bean.getSubmit_time()!=0){
                //已结束
                Glide.with(SkbApp.getmContext()).load(icon1).into(holder.vDot);
                setEnd(holder,bean);
            }else{
                //没有结束时间

                if(bean.getRanking()==null){
                    Glide.with(SkbApp.getmContext()).load(icon2).into(holder.vDot);
                }else if(bean.getRanking().equals("0")){
                    Glide.with(SkbApp.getmContext()).load(icon2).into(holder.vDot);
                }else{
                    Glide.with(SkbApp.getmContext()).load(icon1).into(holder.vDot);
                }


                setExaming(holder,bean);
            }

        }

        // The recommendation row is shown or hidden on every bind, because recycled views keep the
        // previous row's visibility. coursObj must be set before binding any bean whose t_id is
        // not "0".
        if(bean.getT_id().equals("0")){
            //没有推荐
            holder.llRecommend.setVisibility(View.GONE);
        }else{
            //有推荐
            JSONObject myCoursObj = coursObj.getJSONObject(bean.getC_no());
            if(myCoursObj != null){
                String cName = myCoursObj.getString("name");
                holder.tvRecommend.setText(recommendText1+cName);

                // If there is no teacher entry, the portrait URL is null and is passed to Glide as
                // is.
                JSONObject myTeacherObj = teacherObj.getJSONObject(bean.getT_id());
                String parseman_icon = myTeacherObj != null ? myTeacherObj.getString("portrait") : null;
                Glide.with(SkbApp.getmContext()).load(parseman_icon).into(holder.ivHead);
                holder.tvRecommendBtn.setText(recommendText2);
                holder.llRecommend.setVisibility(View.VISIBLE);
            }else{
                //课程无效
                holder.llRecommend.setVisibility(View.GONE);
            }

        }

        // Only the first row hides v1; it is reset on every bind for the same recycling reason.
        if(position == 0){
            holder.v1.setVisibility(View.INVISIBLE);
        }
        else{
            holder.v1.setVisibility(View.VISIBLE);
        }

        holder.tvRecommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the recommend command runs, its parameter receives this bean's c_no
                // through genParamCno.
                Pdu.cmd.run(context,rmCmdType,genParamCno(rmCmdParam,bean.getC_no()));
            }
        });
        holder.tvStartExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context,btnCmdType,genParamQvNo(btnCmdParam,bean.getQv_no(),bean.getSeid()));
            }
        });

    }

    /**
     * 以下几个方法,设置未开始、进行中、已结束状态下的信息
     * @param holder
     * @param bean
     */
    private void setNoStart(ListViewHolder holder, ExamBean bean) {
        // Both times are always shown here, even if one is 0; setTime handles zero times for the
        // other states.
        String startTime = TimeUtils.getStrTimeFormat(String.valueOf(bean.getStart_time()),MDTimeFormat );
        String endTime = TimeUtils.getStrTimeFormat(String.valueOf(bean.getSubmit_time()),MDTimeFormat );
        holder.tvExamTime.setText(startTime+" ~ "+endTime);
        holder.tvStartExam.setTextColor(Style.gray2);
        holder.tvStartExam.setBackground(gdGray);
        holder.tvStartExam.setText(nostartBtn);
        holder.tvExamStatus.setTextColor(Style.gray2);
        // The question total is looked up in coverQuestionObj by qv_no, and each "-" in
        // doexamText1 is replaced with it, so a template "- items" with total 20 reads "20 items".
        // The exercise time is divided by 60, so 5400 shows as 90 before doexamText2.
        String total = JsonUtil.getJSONObject(coverQuestionObj, bean.getQv_no()).getString("questiontotal");
        total = doexamText1.replace("-",total);
        holder.tvExamStatus.setText(total+" | "+bean.getExercise_time()/60+doexamText2);
    }

    private void setExaming(ListViewHolder holder, ExamBean bean) {
        setTime(holder, bean);
        holder.tvStartExam.setTextColor(Style.themeA1);
        holder.tvStartExam.setBackground(gdTheme);
        // A null status shows the start label and question summary, and "0" shows the continue
        // label and text. "1" passes the row to setEnd, which resets the button colors. Any other
        // status sets only the time and the theme button style.
        if(bean.getStatus() == null){
            holder.tvStartExam.setText(doexamBtn);

            holder.tvExamStatus.setTextColor(Style.gray2);
            String total = JsonUtil.getJSONObject(coverQuestionObj, bean.getQv_no()).getString("questiontotal");
            total = doexamText1.replace("-",total);
            holder.tvExamStatus.setText(total+" | "+bean.getExercise_time()/60+doexamText2);
        }else if(bean.getStatus().equals("0")){
            holder.tvStartExam.setText(continueBtn);
            holder.tvExamStatus.setTextColor(Style.themeA1);
            holder.tvExamStatus.setText(continueText1);
        }else if(bean.getStatus().equals("1")){
            setEnd(holder, bean);
        }
    }

    private void setEnd(ListViewHolder holder, ExamBean bean) {
        // setExaming also calls this method when the submit time may not have passed yet; in that
        // case the normal time range is shown instead of finishText1.
        if(time >= bean.getSubmit_time()){
            holder.tvExamTime.setText(finishText1);
        }else{
            setTime(holder, bean);
        }

        // The row counts as not taken only when both score and ranking are null; a score with a
        // null ranking still counts as taken.
        if(bean.getScore() == null && bean.getRanking() == null){
            //未得分暂无排名（未参考）
            holder.tvStartExam.setTextColor(Style.gray2);
            holder.tvStartExam.setBackground(gdGray);
            holder.tvStartExam.setText(finishText1);
            holder.tvExamStatus.setTextColor(Style.gray2);
            holder.tvExamStatus.setText(notBtn);
        }else{
            //已得分排名(已考)
            holder.tvStartExam.setTextColor(Style.themeA1);
            holder.tvStartExam.setBackground(gdTheme);
            holder.tvStartExam.setText(finishBtn);
            holder.tvExamStatus.setTextColor(Style.themeA1);
            // A null or "0" ranking shows the fixed no-ranking text after the score.
            if(bean.getRanking() == null || bean.getRanking().equals("0")){
                holder.tvExamStatus.setText(finishText2+"："+bean.getScore()+"\t\t"+finishText3+"：暂无排名");
            }else{
                holder.tvExamStatus.setText(finishText2+"："+bean.getScore()+"\t\t"+finishText3+"："+bean.getRanking());
            }

        }
    }

    private void setTime(ListViewHolder holder, ExamBean bean) {
        String startTime = TimeUtils.getStrTimeFormat(String.valueOf(bean.getStart_time()),MDTimeFormat );
        String endTime = TimeUtils.getStrTimeFormat(String.valueOf(bean.getSubmit_time()),MDTimeFormat );
        // Cases: only a submit time shows nothing, only a start time shows that start, both 0
        // shows nothing, and both set shows "start ~ end".
        if(bean.getStart_time() == 0 &&  bean.getSubmit_time() != 0){
            holder.tvExamTime.setText("");
        }else if(bean.getStart_time() != 0 &&  bean.getSubmit_time() == 0){
            holder.tvExamTime.setText(startTime);
        }else if(bean.getStart_time() == 0 &&  bean.getSubmit_time() == 0){
            holder.tvExamTime.setText("");
        }
        else{
            holder.tvExamTime.setText(startTime+" ~ "+endTime);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list!=null? list.size():0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.v1)
        View v1;
        @BindView(R.id.v_dot)
        ImageView vDot;
        @BindView(R.id.v2)
        View v2;
        @BindView(R.id.tv_exam_time)
        TextView tvExamTime;

        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_recommend)
        TextView tvRecommend;
        @BindView(R.id.tv_recommend_btn)
        TextView tvRecommendBtn;
        @BindView(R.id.ll_recommend)
        LinearLayout llRecommend;

        @BindView(R.id.tv_exam_name)
        TextView tvExamName;
        @BindView(R.id.tv_exam_status)
        TextView tvExamStatus;
        @BindView(R.id.tv_start_exam)
        TextView tvStartExam;

        public ListViewHolder(View itemView) {
            super(itemView);
            // Butter Knife fills the @BindView fields from itemView; they stay null until this
            // call runs.
            ButterKnife.bind(this,itemView);
        }
    }

    private void bindJsonData(String jsonData) {
        // Every label and command is read by dotted path from the same object. The icon names then
        // go through SkbApp.style.iconStr: icon1 is used for not-started and ended dots, icon2 for
        // in-progress ones.
        JSONObject jsonObject = JsonUtil.toJSONObject(jsonData);
        recommendText1 = JsonUtil.getJsonData(jsonObject, "recommend.text1");
        recommendText2 = JsonUtil.getJsonData(jsonObject, "recommend.text2");
        finishText1 = JsonUtil.getJsonData(jsonObject, "finished.text1");
        finishText2 = JsonUtil.getJsonData(jsonObject, "finished.text2");
        finishText3 = JsonUtil.getJsonData(jsonObject, "finished.text3");
        finishBtn = JsonUtil.getJsonData(jsonObject, "finished.btn.label");
        doexamText1 = JsonUtil.getJsonData(jsonObject, "doexam.text1");
        doexamText2 = JsonUtil.getJsonData(jsonObject, "doexam.text2");
        doexamBtn = JsonUtil.getJsonData(jsonObject, "doexam.btn.label");

        continueText1 = JsonUtil.getJsonData(jsonObject, "continue.text1");
        continueBtn = JsonUtil.getJsonData(jsonObject, "continue.btn.label");

        nostartText1 = JsonUtil.getJsonData(jsonObject, "not_started.text1");
        nostartText2 = JsonUtil.getJsonData(jsonObject, "not_started.text2");
        nostartBtn = JsonUtil.getJsonData(jsonObject, "not_started.btn.label");

        notBtn = JsonUtil.getJsonData(jsonObject, "not_participation.btn.label");

        rmCmdType = JsonUtil.getJsonData(jsonObject, "recommend.cmd_click.cmdType");
        rmCmdParam = JsonUtil.getJsonData(jsonObject, "recommend.cmd_click.param");
        btnCmdType = JsonUtil.getJsonData(jsonObject, "btn_click.cmd_click.cmdType");
        btnCmdParam = JsonUtil.getJsonData(jsonObject, "btn_click.cmd_click.param");

        icon1 = JsonUtil.getJsonData(jsonObject,"not_started.icon");
        icon1 = SkbApp.style.iconStr(icon1);

        icon2 = JsonUtil.getJsonData(jsonObject,"continue.icon");
        icon2 = SkbApp.style.iconStr(icon2);
    }
    /**
     * Passes param through Pdu.dp.updateNode at options.constructParam.no with the course number
     * and returns the result.
     */
    private String genParamCno(String param, String no) {
        return Pdu.dp.updateNode(param, "options.constructParam.no", no);
    }

    private String genParamQvNo(String param, String no, String seid) {
        // Two updates run in sequence: qv_no first, then se_id on the output of the first, so the
        // returned parameter carries both values.
        String s = Pdu.dp.updateNode(param, "options.constructParam.qv_no", no);
        return Pdu.dp.updateNode(s, "options.constructParam.se_id", seid);
    }

    /**
     * The three objects are stored as given and read during binding: courses and teachers by bean
     * id for the recommendation, and question covers by qv_no for the totals. Call this before the
     * first bind.
     */
    public void setJsonObject(JSONObject teacherObj, JSONObject coursObj, JSONObject coverQuestionObj) {
        this.teacherObj = teacherObj;
        this.coursObj = coursObj;
        this.coverQuestionObj = coverQuestionObj;
    }
}
