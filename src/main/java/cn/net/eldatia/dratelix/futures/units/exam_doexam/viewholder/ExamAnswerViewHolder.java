/*
 * Binds one question group in an exam summary list: a header with the group title and a tappable
 * label, and a grid of question numbers. Each bind builds a new ExamGroupGridViewAdapter for the
 * grid. The owner must call setAnswerCode before setData, because setData reads the action and,
 * for the "parse" action, the per-group entry from that list. Taps on the label and on grid cells
 * go to optional listeners set by the owner, together with this holder's adapter position. With no
 * listener set, a tap does nothing.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter.ExamGroupGridViewAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.widgets.MyGridView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class ExamAnswerViewHolder extends BaseViewHolder<ExerGroupBean> {

    private final MyGridView grid_question_number;
    private final LinearLayout ll_header_group;
    private TextView tv_group_title;
    private TextView tv_wrong_parse;
    private Context context;

    public ExamAnswerViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_summary_group);
        this.context = context;

        // These lookups search the item_summary_group layout passed to super, so they must come
        // after that call and the ids must exist in that layout.
        this.grid_question_number = $(R.id.grid_question_number);
        this.ll_header_group = $(R.id.ll_header_group);
        this.tv_group_title = $(R.id.tv_group_title);
        this.tv_wrong_parse = $(R.id.tv_wrong_parse);

        //Part1 Header区
        ll_header_group.setBackgroundColor(Style.gray6);
        tv_group_title.setTextSize(SkbApp.style.fontsize(28, false));
        tv_group_title.setTextColor(Style.gray1);

        tv_wrong_parse.setTextSize(SkbApp.style.fontsize(28, false));
        tv_wrong_parse.setTextColor(Style.themeA1);
        tv_wrong_parse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not stored at construction, so it
                // stays correct after the holder is recycled for another row.
                if(wrongParseOnClickListener!=null){
                    wrongParseOnClickListener.wrongParseOnClick(getAdapterPosition());
                }
            }
        });
        grid_question_number.setBackgroundColor(Style.white1);
        grid_question_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(gridItemOnClickListener!=null){
                    gridItemOnClickListener.gridItemOnClick(parent,view,position,id,getAdapterPosition());
                }
            }
        });

    }

    private String action;
    @Override
    public void setData(ExerGroupBean data) {
        // Only "parse" adds the score text; "submit" and every other action show the group title
        // plus the question count. In parse mode the answerCode entry is picked by adapter
        // position, so the list must line up with the rows. For example, with answerCode
        // ["8","12"], the row at position 1 shows "12" before the final suffix.
        if(action.equals("submit")){
            tv_group_title.setText(data.groupTitle+data.questionListInfo.size()+"题");
        }else if(action.equals("parse")){
            tv_group_title.setText(data.groupTitle+data.questionListInfo.size()+"题共得分"+answerCode.get(getAdapterPosition())+"分");
        }else{
            tv_group_title.setText(data.groupTitle+data.questionListInfo.size()+"题");
        }

        // The action is passed on to the grid adapter as well. A new adapter is created on every
        // bind, so grid cells never keep a previous row's questions.
        ExamGroupGridViewAdapter exerGroupGridViewAdapter = new ExamGroupGridViewAdapter(context, R.layout.item_grid_group, data.questionListInfo,action);
        grid_question_number.setAdapter(exerGroupGridViewAdapter);
        exerGroupGridViewAdapter.notifyDataSetChanged();
    }

    private List<String> answerCode;
    public void setAnswerCode(List<String> answerCode,String action){
        this.answerCode = answerCode;
        this.action = action;
    }


    private GridItemOnClickListener gridItemOnClickListener;
    public interface GridItemOnClickListener{
        public void gridItemOnClick(AdapterView<?> parent, View view, int position, long id,int adapterPosition);
    }
    public void setGridItemOnClickListener(GridItemOnClickListener gridItemOnClickListener ){
        this.gridItemOnClickListener = gridItemOnClickListener;
    }


    private WrongParseOnClickListener wrongParseOnClickListener;
    public interface WrongParseOnClickListener{
        public void wrongParseOnClick(int adapterPosition);
    }
    public void setWrongParseOnClickListener(WrongParseOnClickListener wrongParseOnClickListener){
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }
}
