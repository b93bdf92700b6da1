/*
 * Shows one subject group row. The name is sized by the app style and coloured with the theme
 * colour when the group is selected, grey when it is not, always on a white background.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectGroupModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 科目组弹窗中的一行，选中的组着主题色
 */
public class SubjectGroupViewHolder extends BaseViewHolder<SubjectGroupModel.SubjectgroupBean> {

    private TextView tvSubjectGroup;

    public SubjectGroupViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_subject_group);
        tvSubjectGroup = $(R.id.tv_subject_group);
        // Set once per holder rather than per bind, since the size does not depend on the row's
        // data.
        tvSubjectGroup.setTextSize(SkbApp.style.fontsize(30, false));
    }

    @Override
    public void setData(SubjectGroupModel.SubjectgroupBean data) {
        tvSubjectGroup.setText(data.name);
        tvSubjectGroup.setTextColor(data.isSelected ? Style.themeA1 : Style.gray1);
        tvSubjectGroup.setBackgroundColor(Style.white1);
    }
}
