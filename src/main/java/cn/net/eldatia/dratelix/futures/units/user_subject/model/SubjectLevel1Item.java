/*
 * Wraps a child SubjectBean as a second-level row under a SubjectLevel0Item heading.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import cn.net.eldatia.dratelix.futures.model.SubjectBean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectLevel1Item extends AbstractExpandableItem<SubjectBean> implements MultiItemEntity {

    public SubjectBean childSubjectBean;
    /**
     * The constructor does not set this key, so it stays null unless assigned directly.
     */
    public String key;

    public SubjectLevel1Item(SubjectBean childSubjectBean) {
        this.childSubjectBean = childSubjectBean;
    }


    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
