/*
 * Holds a list of SubjectBean entries as one parsed container.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import cn.net.eldatia.dratelix.futures.model.SubjectBean;

import java.util.List;

public class SubjectModel {

    public List<SubjectBean> subject;

}
