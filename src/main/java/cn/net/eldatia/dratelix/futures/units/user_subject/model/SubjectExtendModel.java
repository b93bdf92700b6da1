/*
 * Holds the parsed list of extendable subject fields, each carrying its display texts, an order
 * value and a list of selectable options.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import java.util.List;

public class SubjectExtendModel {

    public List<SubjectExtendBean> subject_extend;

    public static class SubjectExtendBean {

        public String fieldkey;
        public String fieldname;
        public String subTitle;
        public int fieldorder;
        public List<OptionsBean> options;

        public static class OptionsBean {

            public String key;
            public String label;
            /**
             * The adapters read this flag to colour the option title and show or hide its
             * checkmark.
             */
            public boolean isSelected;

            public int parentPosition;
        }

    }
}
