/*
 * Keeps five in-memory JSON pools, chosen by the first character of a dot-separated path (p, c, s,
 * u or l), and mirrors each pool into a greenDAO SQLite table as one encoded row keyed by the pool
 * name. Reads lazily load a pool from its row, or start it as {"<prefix>":{}}, then walk the path.
 * Writes go through the synchronized setByPrefix, then a PushThread serializes and saves the whole
 * pool under the same lock. Config.authorized, settled in initDatabase, gates nested writes and
 * database queries, and str expands {dp.path} placeholders from the loaded pools.
 */
package cn.net.dratelix.pdu.dp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Base64Utils;
import cn.net.dratelix.pdu.Config;
import cn.net.dratelix.pdu.SKBEntity;
import cn.net.dratelix.pdu.dp.dao.SKBEntityDao;
import cn.net.dratelix.pdu.dp.dao.SkbDaoMaster;
import cn.net.dratelix.pdu.dp.dao.SkbOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//datapool
public class Dp {

    /**
     * Built with the Context from the first getInstance call.
     */
    private static Dp instance = null;
    /**
     * Row keys for the five pools; PushThread reads them directly.
     */
    private final String configPoolName = "config_pool";
    private final String publicPoolName = "public_pool";
    private final String unitPoolName = "unit_pool";
    private final String submitPoolName = "submit_pool";
    private final String localPoolName = "local_pool";
    /**
     * Left null when the package check in initDatabase fails; queryByKey then returns before using
     * it.
     */
    private SKBEntityDao dao;
    /**
     * Each pool holds its prefix as its top-level key, so a full path such as p.user.id is walked
     * from the root starting at p. Package-private so PushThread can serialize them.
     */
    JSONObject publicPool;
    JSONObject submitPool;
    JSONObject configPool;
    JSONObject unitPool;
    JSONObject localPool;


    private Dp(){

    }

    /**
     * The database must be open before loadAllPools reads rows through queryByKey.
     */
    private Dp(Context context){
        initDatabase(context);
        loadAllPools();//启动时加载一次所有池
    }

    /**
     * Mutates obj in place and returns the same reference; a null pool stays null and the write is
     * dropped. Example: "p.a.b" splits to [p, a, b] and putNested starts at index 0.
     */
    private JSONObject putPath(JSONObject obj,String path, Object value) {
        String[] paths = path.split("\\.");
        if(obj!=null){
            try {
                putNested(obj,paths,0,value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Builds the subtree for the segments from index onward. From putNested obj is a fresh empty
     * map, so for [b, c, d] and value v: index 0 stores b mapped to the result of index 1, index 1
     * wraps c around the result of index 2, index 2 returns {d:v}, giving {b:{c:{d:v}}}. Returns
     * null when Config.authorized is false.
     */
    private JSONObject buildNestedObject(String[] paths, Object value,Map<String,Object> obj,int index) {
        JSONObject pool = null;
        if (!Config.authorized) {
            return null;
        }
        pool = new JSONObject();
        Map<String, Object> map = new HashMap<>();
        if (index < paths.length - 1) {
            if (index == 0) {
                if (obj.containsKey(paths[index])) {
                    Map<String,Object> o = JSON.parseObject(((JSONObject)obj.get(paths[index])).toString(),Map.class);
                    o.putAll(JSON.parseObject(buildNestedObject(paths, value, o, index + 1).toString(),Map.class));
                    JSONObject j = new JSONObject(o);
                    obj.put(paths[index], j);
                    pool = new JSONObject(obj);
                }else{
                    obj.put(paths[index], buildNestedObject(paths, value, obj, index + 1));
                    pool = new JSONObject(obj);
                }
            }else{
                map.put(paths[index], buildNestedObject(paths, value, obj, index + 1));
                pool = new JSONObject(map);
            }
        }
        else {
            map.put(paths[index], value);
            pool = new JSONObject(map);
        }
        return pool;
    }

    /**
     * Descends with getJSONObject for every segment but the last, then reads the last as a string.
     * A missing middle level makes the next call throw, which is caught; a missing leaf gives
     * null. Both cases, and a null pool, return "", so callers cannot tell a missing value from an
     * empty one.
     */
    private String getStringAt(JSONObject obj, String path) {
        String value = "";
        if(obj != null){
            String[] paths = path.split("\\.");
            try {
                JSONObject pool = obj;
                for (int i = 0; i < paths.length; i++) {
                    if (i == (paths.length == 0 ? 0 : paths.length - 1)) {
                        value = pool.getString(paths[i]);
                    }
                    else {
                        pool = pool.getJSONObject(paths[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(value == null){
                value="";
            }
        }
        return value;
    }

    /**
     * Keeps the value of the last matching row. Decoding runs Base64 first and swapEdgeBytes
     * second, the reverse of saveToDb. Any failure, including a null query when unauthorized,
     * yields "", so get falls back to an empty pool.
     */
    private String loadPoolJson(String key){
        String value = "";
        try {
            Query<SKBEntity> query = queryByKey(key);
            List<SKBEntity> list = query.list();
            if(list.size()>0){
                for(SKBEntity entity:list){
                    value = entity.getValue();
                }
            }

            if(!TextUtils.isEmpty(value)){
                byte[] base64decoded = Base64Utils.decodeBase64(value);
                base64decoded = Base64Utils.swapEdgeBytes(base64decoded);
                value = new String(base64decoded);
            }
        }catch (Exception e){
            value = "";
        }

        return value;
    }

    /**
     * The arguments are pool names, not paths; their first letters select the p, c, s, u and l
     * cases in get, so each call only forces that pool to load, and the returned strings are
     * discarded.
     */
    private void loadAllPools(){
        get("public_pool");
        get("config_pool");
        get("submit_pool");
        get("unit_pool");
        get("local_pool");
    }

    /**
     * Runs only while Config.authorized is still true, then keeps it true only if the app's
     * package name is in Config.packageNames. The flag is static, so a false result also disables
     * putNested, buildNestedObject and queryByKey for the whole process.
     */
    private void initDatabase(Context context){

        if(!Config.authorized){
            return;
        }
        Config.authorized = false;
        String packageName = context.getPackageName();
        for (int i=0;i<Config.packageNames.length;i++) {
            if(Config.packageNames[i].equals(packageName)){
                Config.authorized = true;
            }
        }

        if(Config.authorized){
            SQLiteDatabase db = new SkbOpenHelper(context,"skb_entity.db",null).getWritableDatabase();
            dao = new SkbDaoMaster(db).openSession().getEntityDao();
        }

    }

    /**
     * Descends existing keys and overwrites the leaf. At the first missing segment it copies the
     * segments after it into newPaths and attaches a fresh subtree from buildNestedObject.
     * Example: pool {p:{}}, path p.a.b, value 5: p exists so recurse, a is missing, newPaths =
     * [b], result {p:{a:{b:5}}}. Any exception on the way is printed and ends the write.
     */
    private void putNested(JSONObject obj, String[] paths, int index, Object value) {
        if(!Config.authorized){
            return;
        }
        try {
            if (index < (paths.length == 0 ? 0 : paths.length - 1)) {
                if(obj.containsKey(paths[index])){
                    putNested(obj.getJSONObject(paths[index]),paths,index+1,value);
                }else{
                    Map<String,Object> map = new HashMap<>();
                    String[] newPaths = new String[paths.length-index-1];
                    for(int i=0;i<newPaths.length;i++){
                        newPaths[i] = paths[i+index+1];
                    }
                    obj.put((paths[index]), buildNestedObject(newPaths,value,map,0));
                }
            }
            else {
                obj.put(paths[index], value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this Dp, the same monitor PushThread holds while saving, so a save never
     * serializes a pool mid-write. Other first characters are ignored; an empty path throws from
     * substring.
     */
    private synchronized void setByPrefix(String path, Object value){
        switch(path.substring(0,1)){
            case "p":
                publicPool = putPath(publicPool,path, value);
                break;
            case "c":
                configPool = putPath(configPool,path, value);
                break;
            case "s":
                submitPool = putPath(submitPool,path,value);
                break;
            case "u":
                unitPool = putPath(unitPool,path,value);
                break;
            case "l":
                localPool = putPath(localPool,path,value);
                break;
        }
    }

    /**
     * Encodes in the reverse order of loadPoolJson: swapEdgeBytes on the JSON bytes, then Base64.
     * It queries first so an existing row is updated instead of inserted again.
     */
    private void saveToDb(String poolName, String jsonStr) {
        byte[] base64encoded = Base64Utils.swapEdgeBytes(jsonStr.getBytes());
        jsonStr = Base64Utils.encodeToBase64(base64encoded);
        Query<SKBEntity> query = queryByKey(poolName);
        List<SKBEntity> list = query.list();
        if(list.size()>0){
            SKBEntity entity = new SKBEntity(poolName, jsonStr);
            dao.update(entity);
        }else{
            SKBEntity entity2 = new SKBEntity(poolName, jsonStr);
            dao.insert(entity2);
        }
    }

    /**
     * Same walk as getStringAt, but a null pool, a missing object or any exception gives null.
     */
    private JSONObject getObjectAt(JSONObject obj, String path) {
        JSONObject value = null;
        if(obj != null){
            value = new JSONObject();
            String[] paths = path.split("\\.");
            try {
                JSONObject pool = obj;
                for (int i = 0; i < paths.length; i++) {
                    if (i == (paths.length == 0 ? 0 : paths.length - 1)) {
                        value = pool.getJSONObject(paths[i]);
                    }
                    else {
                        pool = pool.getJSONObject(paths[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = null;
            }
        }
        return value;

    }

    /**
     * Returns null when Config.authorized is false, before dao is touched.
     */
    private Query<SKBEntity> queryByKey(String key) {
        if(!Config.authorized){
            return null;
        }
        QueryBuilder<SKBEntity> queryBuilder = dao.queryBuilder();

        queryBuilder.where(SKBEntityDao.Properties.Key.eq(key));
        return queryBuilder.build();
    }

    /**
     * Same walk as getObjectAt, reading the last segment as an array; null when anything on the
     * way is missing.
     */
    private JSONArray getArrayAt(JSONObject obj, String path) {
        JSONArray value = null;
        if(obj != null){
            value = new JSONArray();
            String[] paths = path.split("\\.");
            try {
                JSONObject pool = obj;
                for (int i = 0; i < paths.length; i++) {
                    if (i == (paths.length == 0 ? 0 : paths.length - 1)) {
                        value = pool.getJSONArray(paths[i]);
                    }
                    else {
                        pool = pool.getJSONObject(paths[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = null;
            }
        }
        return value;
    }

    /**
     * Double-checked lazy creation; the context is used only on the first call, for the package
     * check and the database, and ignored afterwards.
     */
    public static Dp getInstance(Context context){
        if(instance == null){
            synchronized (Dp.class){
                if(instance == null){
                    instance = new Dp(context);
                }
            }
        }
        return instance;
    }

    /**
     * Routes by the first character but walks the full path, prefix included. Example:
     * get("c.server.host") loads configPool if needed, then reads c, server, host. Unknown
     * prefixes return "".
     */
    public String get(String path){
        String value = "";
        switch(path.substring(0, 1)){
            case "p":
                if(publicPool == null){
                    String dbPool = loadPoolJson(publicPoolName);
                    // No row, or an unreadable one, starts the pool with only its prefix key, so
                    // later writes have a parent to descend into.
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"p\":{}}";
                    }
                    publicPool = JSON.parseObject(dbPool);
                }
                value = getStringAt(publicPool,path);
                break;
            case "c":
                if(configPool == null){
                    String dbPool = loadPoolJson(configPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"c\":{}}";
                    }
                    configPool = JSON.parseObject(dbPool);
                }
                value = getStringAt(configPool, path);
                break;
            case "s":
                if(submitPool == null){
                    String dbPool = loadPoolJson(submitPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"s\":{}}";
                    }
                    submitPool = JSON.parseObject(dbPool);
                }
                value = getStringAt(submitPool,path);
                break;
            case "u":
                if(unitPool == null){
                    String dbPool = loadPoolJson(unitPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"u\":{}}";
                    }
                    unitPool = JSON.parseObject(dbPool);
                }
                value = getStringAt(unitPool,path);
                break;
            case "l":
                if(localPool == null){
                    String dbPool = loadPoolJson(localPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"l\":{}}";
                    }
                    localPool = JSON.parseObject(dbPool);
                }
                value = getStringAt(localPool,path);
                break;
        }
        return value;
    }

    /**
     * Same lazy load and routing as get; null for an unknown prefix or a missing array.
     */
    public JSONArray getJsonArray(String path){
        JSONArray value = null;
        switch(path.substring(0,1)){
            case "p":
                if(publicPool == null){
                    String dbPool = loadPoolJson(publicPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"p\":{}}";
                    }
                    publicPool = JSON.parseObject(dbPool);
                }
                value = getArrayAt(publicPool,path);
                break;
            case "c":
                if(configPool == null){
                    String dbPool = loadPoolJson(configPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"c\":{}}";
                    }
                    configPool = JSON.parseObject(dbPool);
                }
                value = getArrayAt(configPool,path);
                break;
            case "s":
                if(submitPool == null){
                    String dbPool = loadPoolJson(submitPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"s\":{}}";
                    }
                    submitPool = JSON.parseObject(dbPool);
                }
                value = getArrayAt(submitPool,path);
                break;
            case "u":
                if(unitPool == null){
                    String dbPool = loadPoolJson(unitPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"u\":{}}";
                    }
                    unitPool = JSON.parseObject(dbPool);
                }
                value = getArrayAt(unitPool,path);
                break;
            case "l":
                if(localPool == null){
                    String dbPool = loadPoolJson(localPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"l\":{}}";
                    }
                    localPool = JSON.parseObject(dbPool);
                }
                value = getArrayAt(localPool,path);
                break;
        }
        return value;
    }


    /**
     * Same lazy load and routing as get; null for an unknown prefix or a missing object.
     */
    public JSONObject getJsonObject(String path){
        JSONObject value = null;
        switch(path.substring(0, 1)){
            case "p":
                if(publicPool == null){
                    String dbPool = loadPoolJson(publicPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"p\":{}}";
                    }
                    publicPool = JSON.parseObject(dbPool);
                }
                value = getObjectAt(publicPool,path);
                break;
            case "c":
                if(configPool == null){
                    String dbPool = loadPoolJson(configPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"c\":{}}";
                    }
                    configPool = JSON.parseObject(dbPool);
                }
                value = getObjectAt(configPool,path);
                break;
            case "s":
                if(submitPool == null){
                    String dbPool = loadPoolJson(submitPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"s\":{}}";
                    }
                    submitPool = JSON.parseObject(dbPool);
                }
                value = getObjectAt(submitPool,path);
                break;
            case "u":
                if(unitPool == null){
                    String dbPool = loadPoolJson(unitPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"u\":{}}";
                    }
                    unitPool = JSON.parseObject(dbPool);
                }
                value = getObjectAt(unitPool,path);
                break;
            case "l":
                if(localPool == null){
                    String dbPool = loadPoolJson(localPoolName);
                    if(TextUtils.isEmpty(dbPool)){
                        dbPool = "{\"l\":{}}";
                    }
                    localPool = JSON.parseObject(dbPool);
                }
                value = getObjectAt(localPool,path);
                break;
        }
        return value;
    }

    /**
     * Example: unitKey "u1", ossKey "f" gives "l.u1.f"; any dot inside either argument adds
     * another nesting level when split.
     */
    public String newLocalQueue(String unitKey,String ossKey){
        return "l."+unitKey+"."+ossKey;
    }

    /**
     * The last key is s plus the current milliseconds, e.g. "upload" at time 123 gives
     * "s.upload.s123"; two calls in the same millisecond produce the same path.
     */
    public String newSubmitQueue(String submitUrl){
        return "s."+submitUrl+".s"+System.currentTimeMillis();
    }

    /**
     * The memory write finishes before the save starts; the thread saves the pool as it is when it
     * runs, so it may include later writes.
     */
    public void set(String path, Object value){

        setByPrefix(path,value);
        new PushThread(this,path).start();

    }

    /**
     * Collects each {dp.<path>} token with a non-greedy match, so adjacent tokens stay separate,
     * then replaces every occurrence of each token with the string at that path. Pools come
     * straight from the fields without lazy loading; an unknown prefix or missing value becomes
     * "". Example: publicPool {p:{name:"x"}} turns "Hi {dp.p.name}" into "Hi x". If a substituted
     * value contains another token, another pass runs.
     */
    public String str(String content){
        Pattern t = Pattern.compile("\\{dp\\..*?\\}");
        Matcher m = t.matcher(content);

        List<String> list = new ArrayList<>();
        while(m.find()){

            list.add(m.group());
        }
        Iterator<String> it = list.iterator();
        while(it.hasNext()){
            String value = it.next();
            // Drops the four leading characters "{dp." and the closing brace.
            String path = value.substring(4,value.length()-1);
            JSONObject pool = null;
            switch(path.charAt(0)){
                case 'p':
                    pool = publicPool;
                    break;
                case 'c':
                    pool = configPool;
                    break;
                case 's':
                    pool = submitPool;
                    break;
                case 'u':
                    pool = unitPool;
                    break;
                case 'l':
                    pool = localPool;
                    break;
                default:
                    break;
            }
            String poolValue = getStringAt(pool,path);
            content = content.replace(value, poolValue);
        }
        m = t.matcher(content);
        if(m.find()){
            return str(content);
        }else{
            return content;
        }
    }

    /**
     * Expects {"dp":[{"k":path,"v":value},...]}. Returns false without saving when the dp array is
     * missing or empty; otherwise applies entries in order, so a later duplicate k wins, and
     * returns true.
     */
    public boolean update(String value) {
        boolean result = false;
        JSONObject root = JSON.parseObject(value);
        if (root == null) {
            return result;
        }
        JSONArray dps = root.getJSONArray("dp");
        if(dps == null || dps.size() == 0){
            return result;
        }
        for(int i=0;i<dps.size();i++){
            JSONObject obj = (JSONObject) dps.get(i);
            String apiPath = obj.getString("k");
            Object apiValue = obj.get("v");
            setByPrefix(apiPath,apiValue);
        }
        result = true;

        // "all" starts with a, which no case in pushPools matches, so the default branch saves all
        // five pools.
        new PushThread(this,"all").start();
        return result;
    }

    /**
     * Works on a caller-supplied JSON string, not a pool: the whole path is applied from the root
     * with putNested. Returns "" for empty content or a parse failure; with writes gated off it
     * returns the content re-serialized unchanged.
     */
    public String updateNode(String content, String path, Object value){
        String[] paths = path.split("\\.");
        String value2 = "";
        if(!TextUtils.isEmpty(content)){
            try {
                JSONObject obj = JSON.parseObject(content);
                putNested(obj,paths,0,value);
                value2 = obj.toJSONString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value2;
    }

    /**
     * Persists pools off the calling thread, reading the pool fields when it runs rather than when
     * it is created.
     */
    static class PushThread extends Thread{
        final Dp instance;
        String poolKey;
        public PushThread(Dp instance,String poolKey){
            super();
            this.instance = instance;
            this.poolKey = poolKey;
        }

        private void pushPools(){
            switch (poolKey.substring(0, 1)) {
                case "p":
                    instance.saveToDb(instance.publicPoolName, instance.publicPool.toJSONString());
                    break;
                case "c":
                    instance.saveToDb(instance.configPoolName, instance.configPool.toJSONString());
                    break;
                case "s":
                    instance.saveToDb(instance.submitPoolName, instance.submitPool.toJSONString());
                    break;
                case "u":
                    instance.saveToDb(instance.unitPoolName, instance.unitPool.toJSONString());
                    break;
                case "l":
                    instance.saveToDb(instance.localPoolName, instance.localPool.toJSONString());
                    break;
                default:
                    instance.saveToDb(instance.publicPoolName, instance.publicPool.toJSONString());
                    instance.saveToDb(instance.configPoolName, instance.configPool.toJSONString());
                    instance.saveToDb(instance.submitPoolName, instance.submitPool.toJSONString());
                    instance.saveToDb(instance.unitPoolName, instance.unitPool.toJSONString());
                    instance.saveToDb(instance.localPoolName, instance.localPool.toJSONString());
                    break;
            }
        }
        /**
         * Holds the Dp monitor for the whole save, as setByPrefix does, so saves and writes run
         * one at a time.
         */
        @Override public void run() {
            super.run();
            synchronized (instance) { pushPools(); }
        }

    }

}
