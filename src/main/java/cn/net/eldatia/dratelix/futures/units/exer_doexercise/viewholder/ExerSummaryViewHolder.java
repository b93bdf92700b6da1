/*
 * Draws one question group of the answer summary: a header with the group title and an optional
 * wrong-answer link, above a grid of the group's questions. The constructor styles the views and
 * wires both click sources to listeners that are set later through the two setters. Each callback
 * also carries getAdapterPosition, so the receiver knows which group was tapped. setData fills the
 * title, decides whether to show the link and binds a fresh grid adapter.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerGroupGridViewAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.widgets.MyGridView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 答案总结页面的网格控件
 */
public class ExerSummaryViewHolder extends BaseViewHolder<ExerGroupBean> {
    private final LinearLayout ll_header_group;
    private MyGridView grid_question_number;
    private TextView tv_group_title;
    private Context context;
    private GridItemOnClickListener gridItemOnClickListener;
    private WrongParseOnClickListener wrongParseOnClickListener;
    private TextView tv_wrong_parse;

    /**
     * context is passed to each new ExerGroupGridViewAdapter built in setData.
     */
    public ExerSummaryViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_summary_group);
        this.context = context;

        grid_question_number = $(R.id.grid_question_number);
        ll_header_group = $(R.id.ll_header_group);
        tv_group_title = $(R.id.tv_group_title);
        tv_wrong_parse = $(R.id.tv_wrong_parse);

        ll_header_group.setBackgroundColor(Style.gray6);
        tv_group_title.setTextSize(SkbApp.style.fontsize(28, false));
        tv_group_title.setTextColor(Style.gray1);
        tv_wrong_parse.setTextSize(SkbApp.style.fontsize(28, false));
        tv_wrong_parse.setTextColor(Style.themeA1);
        tv_wrong_parse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if(wrongParseOnClickListener!=null) wrongParseOnClickListener.wrongParseOnClick(getAdapterPosition());
            }
        });

        grid_question_number.setBackgroundColor(Style.white1);
        grid_question_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(gridItemOnClickListener!=null)
                {
                    //回调回去
                    gridItemOnClickListener.gridItemOnClick(parent,view,position,id,getAdapterPosition());
                }
            }
        });
    }

    /**
     * 设置数据
     * @param data
     */
    @Override
    public void setData(ExerGroupBean data) {
        tv_group_title.setText(data.groupTitle);


        //判断当前组里是否有错题
        boolean flag=false;
        // The scan stops at the first question whose answerStatusCode is 2. For codes [1, 2, 0] it
        // stops at index 1 and sets the flag, while an empty list leaves it false.
        for (int i = 0; i < data.questionListInfo.size(); i++) {
            if(data.questionListInfo.get(i).answerStatusCode==2)
            {
                flag=true;
                break;
            }
        }

        if(flag)
        {
            //显示“错题解析”
            tv_wrong_parse.setVisibility(View.VISIBLE);
            tv_wrong_parse.setText("错题解析");
        }else{
            // INVISIBLE rather than GONE keeps the link's space in the header when there is no
            // wrong answer.
            tv_wrong_parse.setVisibility(View.INVISIBLE);
        }

        // A new grid adapter is built on every bind from this group's questionListInfo, replacing
        // the one left from the previously bound group.
        ExerGroupGridViewAdapter exerGroupGridViewAdapter = new ExerGroupGridViewAdapter(context,R.layout.item_grid_group,data.questionListInfo);
        grid_question_number.setAdapter(exerGroupGridViewAdapter);
        exerGroupGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * 设置网格控件某一个格子的点击事件监听
     * @param gridItemOnClickListener
     */
    public void setGridItemOnClickListener(GridItemOnClickListener gridItemOnClickListener) {
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    /**
     * 设置错题解析的点击事件监听
     * @param wrongParseOnClickListener
     */
    public void setWrongParseOnClickListener(WrongParseOnClickListener wrongParseOnClickListener) {
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    /**
     * 网格控件某一个格子的点击事件监听口
     */
    public interface GridItemOnClickListener
    {
        /**
         * Receives the grid's own click arguments plus the group's adapter position.
         */
        void gridItemOnClick(AdapterView<?> parent, View view, int position, long id,int groupPosition);
    }

    /**
     * 错题解析的点击事件监听口
     */
    public interface WrongParseOnClickListener
    {
        /**
         * position is the group's adapter position in the outer list.
         */
        void wrongParseOnClick(int position);
    }
}
