/*
 * Keeps two registries of open activities: lists of activities grouped by a unit name, and a
 * single activity for each container key. Activities register and unregister themselves;
 * removeUnitActivity finishes every activity of one unit, and finishAllActivity finishes
 * everything in both registries and empties them. One shared instance is reached through
 * getInstance. The unit lists and the container map are independent, so an activity can sit in
 * both.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 活动的管理
 * 本类使用单例创建
 *
 */
public class AtyManager {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static AtyManager atyManager = null;

    //活动管理，管理所有单元
    private Map<String, List<Activity>> mapAtyList = new HashMap<>();
    //活动管理，管理所有容器
    private Map<String, Activity> mapAty = new HashMap<>();//根据不同的containerkey来确定

    /**
     * Private, so callers can only obtain the instance through getInstance.
     */
    private AtyManager(){
        if (mapAtyList == null){
            mapAtyList = new HashMap<>();
        }
        if (mapAty == null){
            mapAty = new HashMap<>();
        }
    }

    public static AtyManager getInstance()
    {
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if(atyManager == null)
        {
            synchronized(AtyManager.class)
            {
                if(atyManager ==null)
                {
                    atyManager = new AtyManager();

                }
            }
        }
        return atyManager;
    }

    /**
     * 将Activity,放入到mapList集合管理
     * @param activity
     * @param unitName
     */
    public void addActivity(Activity activity,String unitName){
        // Duplicates are not filtered, so adding the same activity twice lists it twice.
        // removeActivity then takes out only one of those entries.
        if (mapAtyList.containsKey(unitName)) {
            List<Activity> activities = mapAtyList.get(unitName);
            activities.add(activity);
        }else {
            List<Activity> activities = new ArrayList<>();
            activities.add(activity);
            mapAtyList.put(unitName, activities);
        }
    }

    /**
     * 将activity 从mapList集合中移除
     * @param activity
     * @param unitName
     */
    public void removeActivity(Activity activity,String unitName){
        List<Activity> activities = mapAtyList.get(unitName);
        if (activities!=null){
            activities.remove(activity);
            // An empty list is dropped, so every key left in mapAtyList has at least one activity.
            // A later addActivity for that unit starts a fresh list.
            if (activities.size()==0){
                mapAtyList.remove(unitName);
            }
        }
    }

    /**
     * 关闭掉一个单元
     * @param unitName
     */
    public void removeUnitActivity(String unitName, Intent data){
        List<Activity> activities = mapAtyList.get(unitName);
        for (int i = 0;activities!=null && i<activities.size();i++){
            Activity activity = activities.get(i);
            // Index 0 is the earliest activity added to the unit. It gets result code 4 plus the
            // given data, which BaseContainerUnitActivity.onActivityResult handles like code 3 by
            // reading "action" and "options". The others finish with no result set here.
            if (i == 0){
                //关闭的是目标单元
                activity.setResult(4,data);
            }
            activity.finish();
        }
        // Removing an unknown unit name does nothing.
        mapAtyList.remove(unitName);
    }

    /**
     * 选择关闭所有的Activity
     */
    public void finishAllActivity(){

        Set<String> keySet = mapAtyList.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            List<Activity> activities = mapAtyList.get(key);
            for (int i = 0;activities!=null && i<activities.size();i++) {
                Activity activity = activities.get(i);
                activity.finish();
            }
        }
        // The maps are cleared only after each loop, because removing keys while iterating a
        // keySet would throw ConcurrentModificationException. When the finished activities later
        // reach onDestroy, their remove calls find nothing and do nothing.
        mapAtyList.clear();

        Set<String> keySet2 = mapAty.keySet();
        Iterator<String> iterator2 = keySet2.iterator();
        while (iterator2.hasNext()){
            String next = iterator2.next();
            Activity activity = mapAty.get(next);
            activity.finish();
        }
        mapAty.clear();
    }


    /**
     * 保存各个容器
     * @param aty
     * @param containerKey
     */
    public void addContainerActivity(Activity aty, String containerKey){
        // The first activity registered under a key wins, and later ones with the same key are
        // ignored. A null or empty key registers nothing.
        if (!TextUtils.isEmpty(containerKey) && !mapAty.containsKey(containerKey)){
            mapAty.put(containerKey, aty);
        }
    }

    public void removeContainerActivity(Activity aty, String containerKey){
        // The identity comparison keeps a different activity that holds the same key from being
        // removed.
        if (mapAty.get(containerKey) == aty){
            mapAty.remove(containerKey);
        }
    }

    /**
     * 获取某个容器
     * @param containerKey
     * @return
     */
    public Activity getContainerActivity(String containerKey){
        // Returns null when no activity is registered under the key.
        return mapAty.get(containerKey);
    }
}
