/*
 * Static helpers that read JSON strings via Pdu.dp.get, parse them with fastjson, and merge
 * per-volume and per-point progress counters into model beans. These beans feed chapter exercise
 * lists, exam lists, note/wrong/favorite lists, knowledge-point trees and the current subject
 * lookup. Small Android helpers for views, download paths and Glide image loading sit alongside
 * them. The class keeps no fields: every input comes from Pdu.dp keys, SkbApp statics or the
 * arguments. getNoteChapterBean must run setKonwledgeData or setKonwledgeInitData before its
 * filter, because that filter reads each point's comprehensive totals.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.os.Environment;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.NoteChapterBean;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.model.QVArrangeBean;
import cn.net.eldatia.dratelix.futures.model.QVArrangeExamBean;
import cn.net.eldatia.dratelix.futures.model.QuestionSetBean;
import cn.net.eldatia.dratelix.futures.model.QuestionVolumeBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Tool;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectModel;
import cn.net.eldatia.dratelix.futures.utils.glide.MySimpleTarget;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonUtil {
    /**
     * Posts r to SkbApp.mainHandler and returns at once, so r runs later on that handler's thread;
     * callers must not assume r has run when this returns.
     */
    public static void runOnUIThread(Runnable r){
        SkbApp.mainHandler.post(r);
    }
    /**
     * Builds a JSON object with the keys unitKey, options and action and serializes it. For
     * example ("home", 3, "tap") gives an object whose unitKey is "home", options is 3 and action
     * is "tap"; options is put as given, so a nested object is serialized inside it.
     */
    public static String genClickEventJson(String unitkey, Object options, String action){
        JSONObject clickData = new JSONObject();
        clickData.put("unitKey", unitkey);
        clickData.put("options", options);
        clickData.put("action", action);
        return clickData.toJSONString();
    }

    //将自己从父亲那移除
    public static void removewSelfFromParent(View view) {
        // A null view and a view with no parent are both no-ops.
        if (view == null)
            return;
        ViewParent p = view.getParent();
        if (p == null)
            return;
        // Only a ViewGroup parent can remove children; any other ViewParent leaves the view where
        // it is.
        if (p instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) p;
            //容器
            vp.removeView(view);
        }
    }

    /**
     * Turns the chapter's qv_arrange array from p.question_set.<chapter_key> into beans and fills
     * each with progress counters from the exercise process data and question totals from
     * p.question_volume. Type 1 is a single volume looked up by item.no; type 2 is a group whose
     * children are filled the same way and then summed into the group. Any other type passes
     * through unchanged. The beans are rebuilt from JSON on every call, so sums never carry over
     * between calls.
     */
    public static List<QVArrangeBean> getQVArrangeList(String chapter_key) {
        // Starts as null, so the early returns below give null rather than an empty list; callers
        // must handle null.
        List<QVArrangeBean> list = null;
        String process_volume_str = Pdu.dp.get("p.user.process.exercise.set.volume");
        String question_set_str =  Pdu.dp.get("p.question_set." +chapter_key);
        String question_volume_str = Pdu.dp.get("p.question_volume");

        JSONObject process_volume = JsonUtil.toJSONObject(process_volume_str);
        JSONObject question_set = JsonUtil.toJSONObject(question_set_str);
        JSONObject question_volume = JsonUtil.toJSONObject(question_volume_str);

        // When the chapter's question set string does not parse to an object, the result is null.
        if(question_set == null){
            return list;
        }
        JSONArray qv_arrange = question_set.getJSONArray("qv_arrange");
        list = qv_arrange.toJavaList(QVArrangeBean.class);
        if(list == null){
            return list;
        }

        for(int i = 0; i<list.size(); i++)
        {
            QVArrangeBean item = list.get(i);
            switch (item.type){
                case 1:
                    if(process_volume != null) {
                        // The process data is keyed by volume number. With no entry for this
                        // volume, the bean keeps whatever values it got from qv_arrange.
                        JSONObject json_process_volume = process_volume.getJSONObject(item.no);
                        if (json_process_volume != null) {
                            // getIntValue yields 0 for a missing field, so a partial entry zeroes
                            // the counters it lacks.
                            item.consolidate = json_process_volume.getIntValue("consolidate");
                            item.done = json_process_volume.getIntValue("done");
                            item.favorited = json_process_volume.getIntValue("favorited");
                            item.noted = json_process_volume.getIntValue("noted");
                            item.updnoted = json_process_volume.getIntValue("updnoted");
                            item.wrong = json_process_volume.getIntValue("wrong");
                        }
                    }
                    if(question_volume != null){
                        JSONObject json_question_volume = question_volume.getJSONObject(item.no);
                        if (json_question_volume != null)
                        {
                            item.questiontotal = json_question_volume.getIntValue("questiontotal");
                        }
                    }
                    break;
                case 2:
                    // A group with a null child list keeps its own values and gets nothing added.
                    List<QVArrangeBean.ChildBean> child = item.child;
                    if(child != null)
                    {
                        for (int j = 0; j<child.size(); j++)
                        {
                            QVArrangeBean.ChildBean subItem = child.get(j);

                            if(process_volume != null) {
                                JSONObject json_process_volume = process_volume.getJSONObject(subItem.no);
                                if (json_process_volume != null) {
                                    subItem.consolidate = json_process_volume.getIntValue("consolidate");
                                    subItem.done = json_process_volume.getIntValue("done");
                                    subItem.favorited = json_process_volume.getIntValue("favorited");
                                    subItem.noted = json_process_volume.getIntValue("noted");
                                    subItem.updnoted = json_process_volume.getIntValue("updnoted");
                                    subItem.wrong = json_process_volume.getIntValue("wrong");
                                }
                            }
                            if(question_volume != null){
                                JSONObject json_question_volume = question_volume.getJSONObject(subItem.no);
                                if (json_question_volume != null)
                                {
                                    subItem.questiontotal = json_question_volume.getIntValue("questiontotal");
                                }
                            }

                            // Each child's counters, after being filled above, are added onto the
                            // group's own values. For example, children with done 3 and 5 and a
                            // group done of 0 give the group done 8; questiontotal is summed the
                            // same way.
                            item.consolidate += subItem.consolidate;
                            item.done += subItem.done;
                            item.favorited += subItem.favorited;
                            item.noted += subItem.noted;
                            item.updnoted += subItem.updnoted;
                            item.wrong += subItem.wrong;
                            item.questiontotal += subItem.questiontotal;
                        }
                    }

                    break;
            }
        }

        return list;
    }

    /**
     * Builds the exam list from an already parsed qv_arrange array, merging pattern from
     * p.question_volume and status and score from the exam process data. It returns a new list
     * that holds only the entries that pass the pattern checks. It never returns null: an empty
     * list stands for nothing to show.
     */
    public  static  List<QVArrangeExamBean> getQVArrangeExamList(JSONArray qv_arrange){
        List<QVArrangeExamBean> list = null;
        String question_volume_str = Pdu.dp.get("p.question_volume");
        String process_volume_str = Pdu.dp.get("p.user.process.exam.volume");

        JSONObject question_volume = JsonUtil.toJSONObject(question_volume_str);
        JSONObject process_volume = JsonUtil.toJSONObject(process_volume_str);

        // qv_arrange must be non-null, since toJavaList is called on it directly.
        list = qv_arrange.toJavaList(QVArrangeExamBean.class);
        List<QVArrangeExamBean> items = new ArrayList<>();
        if(list == null){
            return items;
        };

        for(int i = 0; i<list.size(); i++)
        {
            QVArrangeExamBean item = list.get(i);
            switch (item.type){
                case 1:
                    // If p.question_volume does not parse, no type 1 item is added at all.
                    if (question_volume != null) {
                        JSONObject json_question_volume = question_volume.getJSONObject(item.no);
                        if (json_question_volume != null) {
                            item.pattern = json_question_volume.getIntValue("pattern");
                            // This break leaves the switch, not just the if, so a volume whose
                            // pattern is 0 is never added. A volume with no question_volume entry
                            // keeps its deserialized pattern and is still added.
                            if (item.pattern == 0)
                                break;
                        }
                        if(process_volume != null) {
                            JSONObject json_process_volume = process_volume.getJSONObject(item.no);
                            if (json_process_volume != null) {
                                // getString gives null when status is absent, while getFloatValue
                                // gives 0 for a missing score.
                                item.status = json_process_volume.getString("status");
                                item.score = json_process_volume.getFloatValue("score");
                            }
                        }
                        items.add(item);
                    }
                    break;

                case 2:
                    // Becomes true once any child is kept; a group with no kept child is dropped
                    // entirely.
                    boolean isAdd = false;
                    List<QVArrangeExamBean.ChildBean> child = item.child;
                    List<QVArrangeExamBean.ChildBean> list_child = new ArrayList<>();
                    if(child != null)
                    {
                        for (int j = 0; j<child.size(); j++)
                        {
                            QVArrangeExamBean.ChildBean subItem = child.get(j);

                            if(question_volume != null){
                                JSONObject json_question_volume = question_volume.getJSONObject(subItem.no);
                                if (json_question_volume != null)
                                {
                                    // Only children that have a question_volume entry and a
                                    // nonzero pattern reach list_child; continue skips the rest of
                                    // the loop body, including the status lookup, for pattern 0.
                                    subItem.pattern = json_question_volume.getIntValue("pattern");
                                    if(subItem.pattern == 0)
                                        continue;
                                    isAdd = true;
                                    list_child.add(subItem);
                                }
                            }

                            // The status and score lookup runs after the add, but list_child holds
                            // the same object, so the kept child sees the update.
                            if(process_volume != null) {
                                JSONObject json_process_volume = process_volume.getJSONObject(subItem.no);
                                if (json_process_volume != null) {
                                    subItem.status = json_process_volume.getString("status");
                                    subItem.score = json_process_volume.getFloatValue("score");
                                }
                            }
                        }
                    }
                    if(isAdd) {
                        // list.get(i) is the same object as item, so the group is added with its
                        // child list replaced by the filtered children only.
                        list.get(i).child = list_child;
                        items.add(item);
                    }
                    break;
            }
        }

        return items;
    }

    /**
     * Collects the question sets the user owns (listed in p.user.virtual_goods.question_set) that
     * match the current subject. For the counter named by NWF_name ("mynote", "updnote",
     * "favorited" or "wrong") it attaches each volume with a positive count and sums those counts
     * into the set. Sets whose sum stays at or below 0 are removed. With any other name no volume
     * is attached and no set is removed.
     */
    public static List<QuestionSetBean> get_NWFdata(String NWF_name){
        List<QuestionSetBean> list_q = new ArrayList<>();

        String subject_key = Pdu.dp.get("p.user.setting.subject");
        String question_set_str = Pdu.dp.get("p.user.virtual_goods.question_set");
        JSONArray question_set_arr = JsonUtil.toJSONArray(question_set_str);
        String process_volume_str =  Pdu.dp.get("p.user.process.exercise.set.volume");
        String question_set_data_str = Pdu.dp.get("p.question_set");
        String question_volume_str = Pdu.dp.get("p.question_volume");

        JSONObject question_volume_json = JsonUtil.toJSONObject(question_volume_str);

        JSONObject question_set_json = JsonUtil.toJSONObject(question_set_data_str);
        if(question_set_json != null)
        {
            Set<Map.Entry<String, Object>> entrys = question_set_json.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next =  iterator.next();
                String key = next.getKey();
                boolean enable = false;
                // If the owned-set list does not parse, enable stays false for every key and no
                // set is collected.
                if(question_set_arr != null){
                    enable = question_set_arr.contains(key);
                }
                if(enable)
                {
                    Object object = next.getValue();
                    // Each value under p.question_set is cast to JSONObject, so every entry must
                    // be a JSON object.
                    JSONObject question_set_json_item = (JSONObject)object;
                    QuestionSetBean weak_item = question_set_json_item.toJavaObject(QuestionSetBean.class);
                    // A set is kept only when its subject_key contains the current subject key
                    // read from p.user.setting.subject.
                    boolean hasSub = weak_item.subject_key.contains(subject_key);
                    if(hasSub)
                    {
                        list_q.add(weak_item);
                    }
                }
            }
        }

        JSONObject process_volume_list_json = JsonUtil.toJSONObject(process_volume_str);
        if(process_volume_list_json != null) {
            for (int i = 0; i < list_q.size(); i++) {
                QuestionSetBean item = list_q.get(i);
                List<QuestionVolumeBean> l_qv = new ArrayList<>();
                // Walks the set's volume keys in order; item.qv must be non-null.
                for (int j = 0; j < item.qv.size(); j++) {
                    String q_key = item.qv.get(j);
                    String question_volume_item_str = JsonUtil.getJsonData(question_volume_json,q_key);
                    // A volume key with no data in p.question_volume ends the scan of this set's
                    // remaining volumes through break, not continue.
                    if(TextUtils.isEmpty(question_volume_item_str))
                        break;
                    QuestionVolumeBean question_volume_item = JsonUtil.toJSONObject(question_volume_item_str, QuestionVolumeBean.class);
                    JSONObject process_volume_item_json = process_volume_list_json.getJSONObject(q_key);
                    if (process_volume_item_json != null) {
                        // Only a positive count attaches the volume. For "wrong", with wrong 3 and
                        // consolidate 1 the set gains 3 wrong and 1 consolidate and the volume is
                        // added; consolidate is counted only when wrong is positive.
                        switch (NWF_name) {
                            case "mynote":
                                int noted = process_volume_item_json.getIntValue("noted");
                                if (noted > 0) {
                                    item.noted += noted;
                                    question_volume_item.noted = noted;
                                    l_qv.add(question_volume_item);
                                }
                                break;
                            case "updnote":
                                int updnote = process_volume_item_json.getIntValue("updnoted");
                                if (updnote > 0) {
                                    item.updnoted += updnote;
                                    question_volume_item.updnoted = updnote;
                                    l_qv.add(question_volume_item);
                                }
                                break;
                            case "favorited":
                                int favorited = process_volume_item_json.getIntValue("favorited");
                                if (favorited > 0) {
                                    item.favorited += favorited;
                                    question_volume_item.favorited = favorited;
                                    l_qv.add(question_volume_item);
                                }
                                break;
                            case "wrong":
                                int wrong = process_volume_item_json.getIntValue("wrong");
                                if (wrong > 0) {
                                    item.wrong += wrong;
                                    question_volume_item.wrong = wrong;
                                    int consolidate = process_volume_item_json.getIntValue("consolidate");
                                    item.consolidate += consolidate;
                                    question_volume_item.consolidate = consolidate;
                                    l_qv.add(question_volume_item);
                                }
                                break;
                        }
                    }
                }
                // Assigned even when empty, so every remaining set has a non-null volume list.
                item.questionVolumeBeanList = l_qv;

                // Removes the set in place, and i-- keeps the loop on the element that shifted
                // into slot i. For example, with [A, B] and A removed at i = 0, i becomes -1, and
                // the loop increment returns it to 0 so B is checked.
                switch (NWF_name){
                    case "mynote":
                        if(item.noted <= 0){
                            list_q.remove(i);
                            i--;
                        }
                        break;
                    case "updnote":
                        if(item.updnoted <= 0){
                            list_q.remove(i);
                            i--;
                        }
                        break;
                    case "favorited":
                        if(item.favorited <= 0){
                            list_q.remove(i);
                            i--;
                        }
                        break;
                    case "wrong":
                        if(item.wrong <= 0){
                            list_q.remove(i);
                            i--;
                        }
                        break;
                }
            }
        }
        else{
            // Without parsable exercise process data, no set has counts to show, so the list is
            // emptied.
            list_q.clear();
        }


        return list_q;
    }

    /**
     * Builds the note/wrong/favorite summary for the current subject. It first reads the
     * subject-level counter named by NWF_name from the chapter process data. It then loads the
     * subject's knowledge-point tree, keeps the points of the current area groups, fills their
     * counters and drops top-level points whose aggregated count is 0. It returns null when the
     * process data is empty, the subject has no entry, the counter is not positive, or no points
     * are loaded.
     */
    public static NoteChapterBean getNoteChapterBean(String NWF_name){
        NoteChapterBean noteBean = null;
        // Created up front so the switch can set counters on it; every failure branch below
        // replaces it with null or returns null.
        noteBean = new NoteChapterBean();

        String process_subject_str = Pdu.dp.get("p.user.process.exercise.chapter.subject");
        if(TextUtils.isEmpty(process_subject_str)) {
            noteBean = null;
        }
        else {
            String subject_key = Pdu.dp.get("p.user.setting.subject");
            Map<String, Object> map_subject_process = JsonUtil.toJSONObject(process_subject_str, Map.class);
            JSONObject process_subject = (JSONObject)map_subject_process.get(subject_key);
            if(process_subject == null) {
                noteBean = null;
            }
            else {
                // "done" has no case here, so it skips the subject-level check but is still
                // filtered on allDone below. A name matching no case sets no subject counter and
                // filters no point.
                switch (NWF_name) {
                    case "mynote":
                        int noted = process_subject.getIntValue("noted");
                        if(noted > 0)
                            noteBean.noted = noted;
                        else
                            return null;
                        break;
                    case "updnote":
                        int updnote = process_subject.getIntValue("updnoted");
                        if(updnote > 0)
                            noteBean.updnoted = updnote;
                        else
                            return null;
                        break;
                    case "favorited":
                        int favorited = process_subject.getIntValue("favorited");
                        if(favorited > 0)
                            noteBean.favorited = favorited;
                        else
                            return null;
                        break;
                    case "wrong":
                        int wrong = process_subject.getIntValue("wrong");
                        if(wrong > 0)
                            noteBean.wrong = wrong;
                        else
                            return null;
                        // For "wrong", consolidate is copied as read, with no positive check of
                        // its own.
                        int consolidate = process_subject.getIntValue("consolidate");
                        noteBean.consolidate = consolidate;
                        break;
                }
                //知识点
                String point_subject_str = Pdu.dp.get("p.point");
                // The subject's point array is wrapped as {"point": ...} so that it parses into
                // KonwledgeModel, whose point field receives the list.
                Map<String, Object> map_subject_list = JsonUtil.toJSONObject(point_subject_str, Map.class);
                Map<String, Object> point_data = new HashMap<String, Object>();
                point_data.put("point", map_subject_list.get(subject_key));
                JSONObject jsonObj = new JSONObject(point_data);
                String jonStr = jsonObj.toJSONString();
                KonwledgeModel weak_list_point_data = JsonUtil.toJSONObject(jonStr, KonwledgeModel.class);
                // Area filtering runs only when there is at least one area group and at least one
                // point.
                List<Tool.AreaGroup> areaGroups = Tool.getCurAreaGroup();
                if(areaGroups.size() > 0 && weak_list_point_data.point != null && weak_list_point_data.point.size() > 0) {
                    List<PointBean> listPont = new ArrayList<>();
                    for (int i = 0; i < weak_list_point_data.point.size(); i++) {
                        for(Tool.AreaGroup item : areaGroups){
                            PointBean point =  weak_list_point_data.point.get(i);
                            // A point with a null or empty area never matches, so it is dropped
                            // whenever filtering runs.
                            if(point.area != null && !TextUtils.isEmpty(point.area)){
                                if(item.getKey().equals(point.area)) {
                                    listPont.add(point);
                                    // Stops at the first matching group so a point is added at
                                    // most once, even if several groups share its key.
                                    break;
                                }
                            }
                        }
                    }
                    // Replaces the contents of the same list object, so later code that reads
                    // weak_list_point_data.point sees only the kept points.
                    weak_list_point_data.point.clear();
                    weak_list_point_data.point.addAll(listPont);
                    listPont.clear();
                }
                String process_konwledge_str =  Pdu.dp.get("p.user.process.exercise.chapter.point");
                if(weak_list_point_data.point != null && weak_list_point_data.point.size() != 0){
                    // With process data, counters and totals are filled and leaf points with no
                    // process entry are pruned. Without it, only Comprehensive objects are
                    // attached, so the filter below can dereference comprehensive safely.
                    if(!TextUtils.isEmpty(process_konwledge_str)){
                        JSONObject process_konwledge_json =JsonUtil.toJSONObject(process_konwledge_str);
                        weak_list_point_data.point = setKonwledgeData(weak_list_point_data.point, process_konwledge_json,NWF_name);
                    }else{
                        setKonwledgeInitData(weak_list_point_data.point);
                    }
                    // Filters only top-level points on their aggregated totals; nested children
                    // stay as they are. The i-- keeps the index on the element that shifted down
                    // after a removal.
                    for(int i=0;i<weak_list_point_data.point.size(); i++){
                        PointBean point =  weak_list_point_data.point.get(i);
                        switch (NWF_name){
                            case "mynote":
                                if(point.comprehensive.allNoted == 0){
                                    weak_list_point_data.point.remove(i);
                                    i--;
                                }
                                break;
                            case "updnote":
                                if(point.comprehensive.allUpdnoted == 0){
                                    weak_list_point_data.point.remove(i);
                                    i--;
                                }
                                break;
                            case "favorited":
                                if(point.comprehensive.allFavorited == 0){
                                    weak_list_point_data.point.remove(i);
                                    i--;
                                }
                                break;
                            case "wrong":
                                if(point.comprehensive.allWrong == 0){
                                    weak_list_point_data.point.remove(i);
                                    i--;
                                }
                                break;
                            case "done":
                                if(point.comprehensive.allDone == 0){
                                    weak_list_point_data.point.remove(i);
                                    i--;
                                }
                                break;
                        }
                    }
                    noteBean.point = weak_list_point_data.point;
                    // Flags the last remaining point as the end of the list. If the filter removed
                    // every point, size is -1, nothing is flagged and a bean with an empty point
                    // list is returned, not null.
                    int size = noteBean.point.size() - 1;
                    if(size >= 0) {
                        noteBean.point.get(size).isEnd = true;
                    }
                }
                else{
                    // Null here means the subject had no points even before filtering.
                    noteBean = null;
                }
            }
        }

        return noteBean;
    }
    /**
     * Recursively fills the counter named by NWF_name ("wrong" also sets consolidate, "done" sets
     * done) on each point from its process entry, keyed by point key. It prunes leaf points that
     * have no entry, then computes comprehensive totals bottom-up as the point's own values plus
     * its children's totals. It mutates and returns the same list. For example, a parent with
     * wrong 1 and leaf children with wrong 2 and 3 gets allWrong 6, and the leaves get 2 and 3.
     */
    private static List<PointBean> setKonwledgeData(List<PointBean> child, JSONObject process_konwledge_json, String NWF_name){
        for(int i = 0; i<child.size(); i++)
        {
            PointBean item = child.get(i);

            JSONObject entityJson = process_konwledge_json.getJSONObject(item.key);
            if (entityJson != null) {
                switch (NWF_name){
                    case "mynote":
                        int noted = entityJson.getIntValue("noted");
                        item.noted = noted;
                        break;
                    case "updnote":
                        int updnote = entityJson.getIntValue("updnoted");
                        item.updnoted = updnote;
                        break;
                    case "favorited":
                        int favorited = entityJson.getIntValue("favorited");
                        item.favorited = favorited;
                        break;
                    case "wrong":
                        int wrong = entityJson.getIntValue("wrong");
                        item.wrong = wrong;
                        int consolidate = entityJson.getIntValue("consolidate");
                        item.consolidate = consolidate;
                        break;
                    case "done":
                        int done = entityJson.getIntValue("done");
                        item.done = done;
                        break;
                }

            }
            else{
                // Only leaves without a process entry are removed; a point with children stays and
                // keeps its deserialized counters. The continue skips the totals for the removed
                // point, and i-- revisits the slot it vacated.
                if(item.child == null){
                    child.remove(i);
                    i--;
                    continue;
                }
            }

            // A point that already has comprehensive keeps it, and its children are neither
            // visited nor pruned.
            if(item.comprehensive == null) {
                if (item.child != null) {
                    PointBean.Comprehensive comprehensive_sum = new PointBean.Comprehensive();
                    // Every point in the returned child list has a non-null comprehensive, because
                    // each either had one already or was given one in the recursive call, so the
                    // sums below cannot hit null.
                    List<PointBean> data = setKonwledgeData(item.child, process_konwledge_json,NWF_name);
                    for (PointBean newitem : data) {
                        comprehensive_sum.allConsolidate += newitem.comprehensive.allConsolidate;
                        comprehensive_sum.allDone += newitem.comprehensive.allDone;
                        comprehensive_sum.allWrong += newitem.comprehensive.allWrong;
                        comprehensive_sum.allNoted += newitem.comprehensive.allNoted;
                        comprehensive_sum.allUpdnoted += newitem.comprehensive.allUpdnoted;
                        comprehensive_sum.allFavorited += newitem.comprehensive.allFavorited;
                    }
                    item.comprehensive = new PointBean.Comprehensive();
                    item.comprehensive.allConsolidate = comprehensive_sum.allConsolidate + item.consolidate;
                    item.comprehensive.allDone = comprehensive_sum.allDone + item.done;
                    item.comprehensive.allWrong = comprehensive_sum.allWrong + item.wrong;
                    item.comprehensive.allNoted = comprehensive_sum.allNoted + item.noted;
                    item.comprehensive.allUpdnoted = comprehensive_sum.allUpdnoted + item.updnoted;
                    item.comprehensive.allFavorited = comprehensive_sum.allFavorited + item.favorited;
                } else {
                    item.comprehensive = new PointBean.Comprehensive();
                    item.comprehensive.allConsolidate = item.consolidate;
                    item.comprehensive.allDone = item.done;
                    item.comprehensive.allWrong = item.wrong;
                    item.comprehensive.allNoted = item.noted;
                    item.comprehensive.allUpdnoted = item.updnoted;
                    item.comprehensive.allFavorited = item.favorited;
                }
            }
        }
        return child;
    }

    /**
     * Attaches a new Comprehensive to each point lacking one and recurses into that point's
     * children. Points that already have one are skipped along with their subtrees.
     */
    private static void setKonwledgeInitData(List<PointBean> child){
        for(PointBean item:child){
            if(item.comprehensive == null){
                item.comprehensive = new PointBean.Comprehensive();
                if(item.child != null){
                    setKonwledgeInitData(item.child);
                }
            }
        }
    }

    /**
     * Finds the current subject: it takes the group entry under p.user.setting.subjectgroup from
     * p.subject and wraps it as {"subject": ...} to parse as SubjectModel. It then searches the
     * top-level subjects and their direct children for the key in p.user.setting.subject. Deeper
     * levels are not searched, and null is returned when nothing matches.
     */
    public static SubjectBean getSubject(){
        String  subject_json_str = Pdu.dp.get("p.subject");
        String subject_group_key = Pdu.dp.get("p.user.setting.subjectgroup");
        String subject_key = Pdu.dp.get("p.user.setting.subject");

        Map<String, Object> map_subject_list = JsonUtil.toJSONObject(subject_json_str, Map.class);
        Map<String, Object> map_subject = new HashMap<String, Object>();
        map_subject.put("subject", map_subject_list.get(subject_group_key));
        JSONObject jsonObj = new JSONObject(map_subject);
        String jonStr = jsonObj.toJSONString();

        SubjectModel  subject_data = JsonUtil.toJSONObject(jonStr, SubjectModel .class);

        SubjectBean datalist = null;
        if(subject_data != null) {
            if(subject_data.subject != null){
                for(int i=0;i<subject_data.subject.size(); i++)
                {
                    SubjectBean subject_item = subject_data.subject.get(i);
                    // A top-level match ends the whole search; otherwise its children are checked
                    // before moving to the next top-level subject.
                    if(subject_key.equals(subject_item.key)){
                        datalist = subject_item;
                        break;
                    }
                    else{
                        if(subject_item.child != null){
                            for(int j=0;j<subject_item.child.size(); j++){
                                SubjectBean subject_child_item = subject_item.child.get(j);
                                if(subject_key.equals(subject_child_item.key)){
                                    datalist = subject_child_item;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return datalist;
    }

    /**
     * Picks the image download directory. With external storage mounted, it is a hidden folder
     * under the storage root named "." plus the package name plus a fixed suffix; for root /sdcard
     * and package x.y that is /sdcard/.x.y followed by the suffix and a slash. Otherwise it is a
     * fixed subfolder of the app cache directory. The folder is created if missing, but the mkdirs
     * result is not checked, so the path is returned either way.
     */
    public static String setImageDownPath() {
        String downloadImagePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            downloadImagePath =
                    getSDPath() + "/." + SkbApp.getmContext().getPackageName() + "2020/";
            File file = new File(downloadImagePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            downloadImagePath =
                    SkbApp.getmContext().getCacheDir().getAbsolutePath().toString()
                            + "/2020/";
            File file = new File(downloadImagePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return downloadImagePath;
    }
    /**
     * Returns the external storage root as a string. setImageDownPath calls it only after
     * confirming the storage is mounted, and the state is checked again here.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdDir.toString();
    }
    /**
     * 提示信息
     *
     * @return
     */
    public static View getEmptyView(String noitem){
        View view= View.inflate(SkbApp.getmContext(), R.layout.view_note_empty,
                null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        JSONObject data_json = JsonUtil.toJSONObject(noitem);
        String icon_url = JsonUtil.getJsonData(data_json, "icon");
        icon_url = SkbApp.style.iconStr(icon_url);
        Glide.with(SkbApp.getmContext()).load(icon_url).into(iv_icon);
        String text = JsonUtil.getJsonData(data_json, "text");
        tv_empty.setText(text);
        return view;
    }

    /**
     * 检查资格
     * @param type
     * @param item_key
     */
    public static boolean checkQualification(String type, String item_key){
        boolean isQualification = false;
        String usability = Pdu.dp.get("p." +type+"."+item_key+".usability");
        String associated_no = Pdu.dp.get("p."+type+"."+item_key+".associated_no");
        switch (usability){
            case "free":
                isQualification = true;
                break;
            case "product":
                String qualification = Pdu.dp.get("p.user.qualification."+type);
                // An empty qualification string leaves the result false without parsing.
                if(!TextUtils.isEmpty(qualification))
                {
                    JSONArray qualification_json = JsonUtil.toJSONArray(qualification);
                    isQualification = qualification_json.contains(item_key);
                }
                break;
            case  "identity":
            case "course":
                // For example, usability "course" with associated_no "c1" becomes a check of
                // p.course.c1.usability, so access depends on the linked item.
                isQualification = checkQualification(usability,associated_no);
                break;
            default:
                //不可用
                break;
        }
        return isQualification;
    }

    /**
     * True only when the user's owned list for the type parses to an array that contains item_key;
     * a missing or unparsable list gives false.
     */
    public static boolean checkVirtualGoods(String type, String item_key){
        boolean isQualification = false;
        String virtual_goods = Pdu.dp.get("p.user.virtual_goods."+type);
        JSONArray virtual_goods_json = JsonUtil.toJSONArray(virtual_goods);
        if(virtual_goods_json != null)
        {
            isQualification = virtual_goods_json.contains(item_key);
        }
        return isQualification;
    }

    /**
     * Returns every question set the user owns that matches subject_key, with each counter summed
     * over all of the set's volumes from the exercise process data. Unlike get_NWFdata, it keeps
     * sets with zero counts and builds no per-volume list. For example, volumes with done 2 and 4
     * add 6 to the set's deserialized done.
     */
    public static List<QuestionSetBean> getEnableQuestionSetList(String subject_key){
        List<QuestionSetBean> questionSetBeans = new ArrayList<>();
        String question_set_str = Pdu.dp.get("p.question_set");
        String virtual_goods_str = Pdu.dp.get("p.user.virtual_goods.question_set");
        String process_volume_str = Pdu.dp.get("p.user.process.exercise.set.volume");
        JSONArray virtual_goods_arry = JsonUtil.toJSONArray(virtual_goods_str);
        JSONObject process_volume_json = JsonUtil.toJSONObject(process_volume_str);
        Map<String, Object> question_set_list = JsonUtil.toJSONObject(question_set_str, Map.class);
        if(question_set_list != null) {
            Iterator<Map.Entry<String, Object>> iterator = question_set_list.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                Object object = next.getValue();
                boolean enable = virtual_goods_arry != null && virtual_goods_arry.contains(key);
                if (enable) {
                    // Each value is converted back to a string and parsed again into
                    // QuestionSetBean; a null result skips the entry.
                    QuestionSetBean question_set_bean = JsonUtil.toJSONObject(object.toString(), QuestionSetBean.class);
                    if (question_set_bean != null) {
                        boolean hasSub = question_set_bean.subject_key.contains(subject_key);
                        if (hasSub) {
                            for (int i = 0; i < question_set_bean.qv.size(); i++) {
                                String q_key = question_set_bean.qv.get(i);
                                if(process_volume_json != null){
                                    JSONObject process_volume = process_volume_json.getJSONObject(q_key);
                                    if(process_volume != null){
                                        question_set_bean.consolidate += process_volume.getIntValue("consolidate");
                                        question_set_bean.done += process_volume.getIntValue("done");
                                        question_set_bean.favorited += process_volume.getIntValue("favorited");
                                        question_set_bean.noted += process_volume.getIntValue("noted");
                                        question_set_bean.updnoted += process_volume.getIntValue("updnoted");
                                        question_set_bean.wrong += process_volume.getIntValue("wrong");
                                    }
                                }
                            }
                            questionSetBeans.add(question_set_bean);
                        }
                    }
                }
            }
        }

        return questionSetBeans;
    }

    /**
     * Loads url as a bitmap and hands it, with the color and every given view, to MySimpleTarget.
     * Only the first view is checked and used for its context, so at least one view must be
     * passed. The request is bound to the application context, so Glide does not tie it to an
     * Activity lifecycle.
     */
    public static void bindImgWithColor(String url, @ColorInt int color, ImageView... imageView){
        if(imageView[0].getContext() == null){
            return;
        }
        Glide.with(imageView[0].getContext().getApplicationContext()).load(url)
                .asBitmap()
                .into(new MySimpleTarget(color,imageView) );
    }
}
