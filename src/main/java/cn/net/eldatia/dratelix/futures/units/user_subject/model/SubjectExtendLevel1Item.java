/*
 * Wraps one option bean as a second-level row in the expandable subject-extend list.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectExtendLevel1Item extends AbstractExpandableItem<SubjectExtendModel.SubjectExtendBean.OptionsBean> implements MultiItemEntity {

    public SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean;

    public SubjectExtendLevel1Item(SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean) {
        this.optionsBean = optionsBean;
    }

    @Override
    public int getItemType() {
        // Returning 1 matches TYPE_LEVEL_1, which selects the option layout and the
        // SubjectExtendLevel1Item cast in convert.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 1 places this row below level 0 headings in the library's expand tree.
        return 1;
    }

}
