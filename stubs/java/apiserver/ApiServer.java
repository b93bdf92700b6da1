/*
 * Stand-in for the app's backend (not to be had): a small HTTP server on 127.0.0.1 that speaks the
 * app's wire format, seeds its content from stubs/server/seed.json, keeps what the app submits in
 * memory and computes each reply from the request. Start: see the README.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ApiServer {
    public static final String SEED = "stubs/server/seed.json";

    /** The content, as seeded; tests and tries may change it. */
    public final JSONObject data;
    /** Every submit that reached the server through the s queue, in order. */
    public final List<JSONObject> submits = new ArrayList<>();
    /** How many calls each "unit/action" received. */
    public final Map<String, Integer> calls = new HashMap<>();
    /** An HTTP status to answer every call with instead of a reply (e.g. 500), or 0. */
    public volatile int failWith;
    /** The users by id, and the signed-in user's id by client code. */
    public final Map<String, JSONObject> users = new HashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    /** Live-class participants by course no. */
    public final Map<String, Integer> participants = new HashMap<>();
    private final Set<String> touristDevices = new HashSet<>();
    /** The SMS codes sent, by mobile number: what the user reads on the phone. */
    public final Map<String, String> codes = new HashMap<>();
    /** The feedback texts received. */
    public final List<String> feedback = new ArrayList<>();
    /** Error reports on questions (exer_doexercise/submit_correction). */
    public final List<JSONObject> corrections = new ArrayList<>();
    /** Payments by no (prepared_pay): {"paid", "amount", "order"}; none is paid unless a test sets "paid". */
    public final Map<String, JSONObject> payments = new HashMap<>();
    private int noteSeq = 100;
    private final java.util.Random random = new java.util.Random();
    private final long startedAt = System.currentTimeMillis() / 1000;

    private final HttpServer http;
    private final java.nio.file.Path art;

    public ApiServer(int port, String seedPath) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        art = Paths.get(seedPath).toAbsolutePath().getParent();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/icons/", this::image);
        http.createContext("/images/", this::image);
        http.createContext("/live/number", this::onlineCount);
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            users.put(user.getString("id"), user);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : SEED);
        server.start();
        System.out.println("API stand-in on " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for dp c.api.baseurl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/v1/api/", "").split("/");
        String unit = parts[0];
        String action = parts.length > 1 ? parts[1] : "init";
        synchronized (this) {
            calls.merge(unit + "/" + action, 1, Integer::sum);
        }
        if (failWith != 0) {
            exchange.sendResponseHeaders(failWith, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String client = form.getOrDefault("clientcode", "");
        String p = decode(form.get("p"));
        String s = decode(form.get("s"));
        Reply reply = new Reply();
        try {
            synchronized (this) {
                takeSubmits(s, users.get(sessions.get(client)), reply);
                answer(unit, action, p.isEmpty() ? new JSONObject() : JSON.parseObject(p), form, client, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        String host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        byte[] body = encode(reply.toJson().replace("{host}", host)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Keeps the queued submits and clears their queues in the app. */
    private void takeSubmits(String s, JSONObject user, Reply reply) {
        if (s.isEmpty()) return;
        for (Object o : JSON.parseArray(s)) {
            JSONObject item = (JSONObject) o;
            JSONObject value = item.getJSONObject("v").getJSONObject("value");
            submits.add(value);
            if ("submit_exer_doexercise".equals(value.getString("action")) && user != null) record(user, value);
            if ("submit_exam_doexam".equals(value.getString("action")) && user != null) keepExam(user, false, value);
            if ("submit_look_time".equals(value.getString("action")) && user != null) lookTimes(user).putAll(value.getJSONObject("datas"));
            String queue = item.getString("k").substring(0, item.getString("k").lastIndexOf('.'));
            reply.dp(queue, new JSONObject());
        }
    }

    private void answer(String unit, String action, JSONObject p, Map<String, String> form, String client, Reply reply) {
        JSONObject user = users.get(sessions.get(client));
        switch (unit + "/" + action) {
            case "startup/init": {
                common(reply, user);
                JSONObject startup = data.getJSONObject("startup");
                JSONObject upgrade = startup.getJSONObject("upgrade");
                if (upgrade != null && olderThan(form.get("ver"), upgrade.getString("version"))) {
                    reply.rt.put("upgrade", upgrade);
                } else {
                    reply.rt.put("cmd_next", startup.getJSONObject(user != null ? "cmd_signed_in" : "cmd_signed_out"));
                }
                break;
            }
            case "startup_first/init":
                common(reply, user);
                reply.dp("u.startup_first", new JSONObject().fluentPut("data", data.getJSONObject("startup_first")));
                reply.rt.put("cmd_next", data.getJSONObject("startup_first").getJSONObject("cmd_next"));
                break;
            case "portal/init":
                reply.dp("u.portal", new JSONObject().fluentPut("data", data.getJSONObject("portal")));
                break;
            case "portal/tourist_reg":
                if (!touristDevices.add(client)) {
                    reply.fail("该设备已注册过游客账号，请登录");
                    break;
                }
                String id = "t" + touristDevices.size();
                users.put(id, new JSONObject().fluentPut("id", id).fluentPut("nickname", "游客" + touristDevices.size()));
                sessions.put(client, id);
                reply.dp("p.user", profile(users.get(id)));
                reply.ok(new JSONObject().fluentPut("cmd_next", data.getJSONObject("tourist_reg").getJSONObject("cmd_next")));
                break;
            case "home/get_suggest":
                reply.dp("p.user.suggest", suggest(profile(user)));
                break;
            case "user_course_center/get_in_live_info":
                reply.ok(liveInfo());
                break;
            case "user_news/get_news_list":
                reply.ok(new JSONObject().fluentPut("data", newsPage(p.getString("last_id"))));
                break;
            case "user_login/submit": {
                JSONObject found = byMobile(p.getString("mobile"));
                if (found == null || !found.getString("password").equals(p.getString("password"))) {
                    reply.fail("手机号或密码错误");
                    break;
                }
                signIn(client, found, reply);
                break;
            }
            case "user_reg/submit_1":
                if (byMobile(p.getString("mobile")) != null) reply.fail("该手机号已注册");
                else sendCode(p.getString("mobile"), reply);
                break;
            case "user_reg/submit_2": {
                if (!codeMatches(p, "authcode", reply)) break;
                JSONObject registered = new JSONObject().fluentPut("id", "u" + (users.size() + 1))
                        .fluentPut("mobile", p.getString("mobile")).fluentPut("password", p.getString("password"))
                        .fluentPut("nickname", p.getString("nickname"));
                users.put(registered.getString("id"), registered);
                signIn(client, registered, reply);
                break;
            }
            case "user_findpassword/submit_1":
                if (byMobile(p.getString("mobile")) == null) reply.fail("该手机号未注册");
                else sendCode(p.getString("mobile"), reply);
                break;
            case "user_findpassword/submit_2": {
                if (!codeMatches(p, "authcode", reply)) break;
                byMobile(p.getString("mobile")).put("password", p.getString("password"));
                JSONObject next = data.getJSONObject("password_reset").getJSONObject("cmd_next");
                reply.ok(new JSONObject().fluentPut("msg", "密码已重置")
                        .fluentPut("cmd_next", next.getJSONObject("login".equals(p.getString("nextaction")) ? "login" : "")));
                break;
            }
            case "user_center/submit_1":
                if (byMobile(p.getString("mobile")) != null) reply.fail("该手机号已被使用");
                else sendCode(p.getString("mobile"), reply);
                break;
            case "user_center/submit_2":
                if (user == null || !user.getString("mobile").equals(p.getString("mobile"))) reply.fail("请先登录");
                else sendCode(p.getString("mobile"), reply);
                break;
            case "user_center/submit_userinfo":
                changeUserinfo(user, p.getJSONObject("data"), reply);
                break;
            case "user_feedback/submit":
                feedback.add(p.getString("content"));
                reply.ok(new JSONObject().fluentPut("msg", "感谢您的反馈"));
                break;
            case "user_subject/submit": {
                // the app sends the keys spelled "subejct" and "subejct_extend"
                JSONObject setting = new JSONObject().fluentPut("subjectgroup", p.getString("subjectgroup"))
                        .fluentPut("subject", p.getString("subejct")).fluentPut("subject_extend", p.getJSONArray("subejct_extend"));
                changeSetting(user, setting, p.getString("nextaction"), reply);
                break;
            }
            case "user_area/submit":
                changeSetting(user, new JSONObject().fluentPut("area", p.getString("area")), p.getString("nextaction"), reply);
                break;
            case "user_identity/init": {
                reply.dp("u.user_identity", content().get("u.user_identity"));
                String expiry = (String) JSONPath.eval(profile(user), "$.qualification.identity_expiry." + p.getString("no"));
                if (expiry != null) reply.ok(new JSONObject().fluentPut("expiry", expiry));
                else reply.fail("未认证");
                break;
            }
            case "exer_chapter/reset_data": {
                if (user == null) {
                    reply.fail("请先登录");
                    break;
                }
                JSONObject points = (JSONObject) JSONPath.eval(user, "$.process.exercise.chapter.point");
                if (points != null) points.remove(p.getString("point"));
                reply.dp("p.user.process", profile(user).getJSONObject("process"));
                reply.ok(new JSONObject().fluentPut("msg", "已重置"));
                break;
            }
            case "exer_doexercise/init":
                exercise(user, p, reply);
                break;
            case "exer_doexercise/submit":
                if (user == null) {
                    reply.fail("请先登录");
                    break;
                }
                record(user, p.getJSONObject("data"));
                reply.dp("p.user.process", profile(user).getJSONObject("process"));
                reply.ok(new JSONObject().fluentPut("nextbtns", exerciseBank().getJSONArray("summary_next")));
                break;
            case "exam_doexam/create_exam":
            case "exam_doexam/look_exam":
                exam(user, p, "look_exam".equals(action) || "1".equals(p.getString("continue")), reply);
                break;
            case "exam_doexam/submit":
                if (user == null) {
                    reply.fail("请先登录");
                    break;
                }
                boolean finish = p.getBooleanValue("finish");
                keepExam(user, finish, p.getJSONObject("data"));
                reply.dp("p.user.process", profile(user).getJSONObject("process"));
                reply.ok(new JSONObject().fluentPut("msg", finish ? "已交卷" : "已保存"));
                break;
            case "exam_doexam/get_ranking": {
                JSONObject special = content().getJSONObject("p.special_exam").getJSONObject(p.getString("se_id"));
                reply.ok(ranking(user, special == null ? "" : special.getString("id")));
                break;
            }
            case "user_question_set/reset_data":
            case "user_course/reset_data": {
                if (user == null) {
                    reply.fail("请先登录");
                    break;
                }
                process(user).getJSONObject("exercise").getJSONObject("set").getJSONObject("volume").remove(p.getString("qvid"));
                reply.dp("p.user.process", profile(user).getJSONObject("process"));
                reply.ok(new JSONObject().fluentPut("msg", "已重置"));
                break;
            }
            case "user_question_set/submit_user_virtual_goods":
            case "user_course/submit_user_virtual_goods": {
                String kind = unit.equals("user_course") ? "course" : "question_set";
                JSONObject goods = content().getJSONObject("p." + kind).getJSONObject(p.getString("no"));
                if (user == null || goods == null || !"free".equals(goods.getString("usability"))) {
                    reply.fail(user == null ? "请先登录" : "不可领取");
                    break;
                }
                JSONArray owned = ((JSONObject) own(user, "virtual_goods")).getJSONArray(kind);
                if (!owned.contains(p.getString("no"))) owned.add(p.getString("no"));
                reply.dp("p.user.virtual_goods", profile(user).getJSONObject("virtual_goods"));
                reply.ok(new JSONObject().fluentPut("msg", "领取成功"));
                break;
            }
            case "user_course/get_live_list":
                reply.ok(new JSONObject().fluentPut("live_data", lessons(p.getString("no"), "live")));
                break;
            case "user_course/get_vod_list": {
                JSONArray vods = lessons(p.getString("no"), "vod");
                for (Object o : vods) progress(user, (JSONObject) o);
                reply.ok(new JSONObject().fluentPut("vod_data", vods));
                break;
            }
            case "user_course_live/init":
                liveClass(p.getString("id"), reply);
                break;
            case "user_course_vod/init":
                video(user, p.getString("id"), reply);
                break;
            case "user_order_details/init": {
                JSONObject order = null;
                for (int i = 0; user != null && user.getJSONArray("orders") != null && i < user.getJSONArray("orders").size(); i++) {
                    if (user.getJSONArray("orders").getJSONObject(i).getString("no").equals(p.getString("no"))) order = user.getJSONArray("orders").getJSONObject(i);
                }
                reply.dp("u.user_order_details", content().get("u.user_order_details"));
                if (order == null) reply.fail("订单不存在");
                else reply.ok(shown(order));
                break;
            }
            case "user_transaction/init":
                transaction(user, p, reply);
                break;
            case "user_transaction/prepared_pay":
                preparePay(user, p, reply);
                break;
            case "user_transaction/check_pay_result": {
                JSONObject payment = payments.get(p.getString("no"));
                if (payment == null) reply.fail("订单不存在");
                else reply.ok(new JSONObject().fluentPut("status", payment.getBooleanValue("paid") ? 1 : 3));
                break;
            }
            case "user_transaction/buy":
                buyWithWallet(user, p, reply);
                break;
            case "user_address/save":
                saveAddress(user, p, reply);
                break;
            case "user_order/get_order_list":
                orderList(user, p.getString("last_no"), p.getIntValue("status"), reply);
                break;
            case "user_wallet/get_recordlist":
                recordList(user, p.getString("type"), p.getString("lastid"), reply);
                break;
            case "user_portfolio/get_vod_times":
                reply.ok(new JSONObject().fluentPut("data", new JSONObject().fluentPut("times", user == null ? 0 : user.getIntValue("vod_times"))));
                break;
            case "user_portfolio/reset_data": {
                if (user == null) {
                    reply.fail("请先登录");
                    break;
                }
                user.remove("exercise_record");
                process(user).put("exercise", JSON.parseObject(data.getJSONObject("user_defaults").getJSONObject("process").getJSONObject("exercise").toJSONString()));
                reply.dp("p.user.process", profile(user).getJSONObject("process"));
                reply.ok(new JSONObject().fluentPut("msg", "练习记录已清除"));
                break;
            }
            case "user_note/get_note_list":
                noteList(user, p, reply);
                break;
            case "exer_doexercise/submit_note":
            case "exam_doexam/submit_note":
                submitNote(user, p.getString("q_id"), p.getString("content"), reply);
                break;
            case "exer_doexercise/submit_praise":
            case "exam_doexam/submit_praise":
                praise(user, p.getString("q_id"), p.getString("n_id"), reply);
                break;
            case "exer_doexercise/getMoreNote":
            case "exam_doexam/getMoreNote":
                moreNotes(user, p.getString("q_id"), p.getString("last_n_id"), reply);
                break;
            case "exer_doexercise/submit_correction":
            case "exam_doexam/submit_correction":
                corrections.add(p);
                reply.ok(new JSONObject().fluentPut("msg", "感谢您的纠错"));
                break;
            case "user_center/logout":
                sessions.remove(client);
                reply.dp("p.user", profile(null));
                reply.ok(new JSONObject().fluentPut("cmd_next", data.getJSONObject("logout").getJSONObject("cmd_next")));
                break;
            default:
                Object unitData = content().get("u." + unit);
                if ("init".equals(action) && unitData != null) {
                    reply.dp("u." + unit, unitData);
                } else {
                    reply.fail("unknown call " + unit + "/" + action);
                }
        }
    }

    private JSONObject exerciseBank() {
        return data.getJSONObject("exercise");
    }

    private static final String[] RECORD_KEYS = {"answer", "favorite", "wstatus"};

    /** The user's answers, favourites and memory states by question id. */
    private JSONObject exerciseRecord(JSONObject user) {
        JSONObject record = user == null ? new JSONObject() : user.getJSONObject("exercise_record");
        if (record == null) user.put("exercise_record", record = new JSONObject());
        for (String key : RECORD_KEYS) {
            if (!record.containsKey(key)) record.put(key, new JSONObject());
        }
        return record;
    }

    /**
     * The question groups of a point, a set volume (qvid), a set (qsid) or, with none, of every point; with a filter
     * (wrong, consolidated, favorite: the wrong-answer book and favourites) only the user's questions of that kind.
     * With the user's record of them, their notes, and where the user left off.
     */
    private void exercise(JSONObject user, JSONObject p, Reply reply) {
        String point = p.getString(p.containsKey("qvid") ? "qvid" : p.containsKey("qsid") ? "qsid" : "point");
        JSONArray groups = groupsOf(p.getString("point"), p.getString("qvid"), p.getString("qsid"));
        JSONObject record = exerciseRecord(user);
        if (groups != null && p.containsKey("filter")) groups = only(groups, record, p.getString("filter"));
        if (groups != null && p.containsKey("qid")) groups = only(groups, p.getString("qid")::equals);
        if (groups == null || groups.isEmpty()) {
            reply.fail("该知识点暂无题目");
            return;
        }
        if (point == null) point = "";
        reply.dp("u.exer_doexercise", content().get("u.exer_doexercise"));
        JSONObject own = new JSONObject(), note = new JSONObject();
        for (String key : RECORD_KEYS) own.put(key, new JSONObject());
        JSONArray questions = new JSONArray(), titles = new JSONArray();
        String locate = "";
        for (int g = 0; g < groups.size(); g++) {
            JSONObject group = groups.getJSONObject(g);
            titles.add(new JSONObject().fluentPut("title", group.getString("title")));
            JSONArray list = new JSONArray();
            JSONArray ids = group.getJSONArray("questions");
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.getString(i);
                list.add(exerciseBank().getJSONObject("questions").getJSONObject(id));
                for (String key : RECORD_KEYS) {
                    Object value = record.getJSONObject(key).get(id);
                    if (value != null) own.getJSONObject(key).put(id, value);
                }
                if (locate.isEmpty() && !own.getJSONObject("answer").containsKey(id)) locate = g + "," + i;
                note.put(id, notesOf(user, id, null, 2));
            }
            questions.add(list);
        }
        JSONObject name = content().getJSONObject(p.containsKey("qsid") ? "p.question_set" : "p.question_volume").getJSONObject(point);
        for (Object o : content().getJSONObject("p.point").values()) {
            for (Object pt : (JSONArray) o) {
                if (point.equals(((JSONObject) pt).getString("key"))) name = (JSONObject) pt;
                for (Object c : ((JSONObject) pt).getJSONArray("child")) {
                    if (point.equals(((JSONObject) c).getString("key"))) name = (JSONObject) c;
                }
            }
        }
        reply.ok(own
                .fluentPut("static_info", new JSONObject().fluentPut("show_cover", true).fluentPut("show_groupcover", false))
                .fluentPut("dynamic_info", new JSONObject().fluentPut("locate", locate))
                .fluentPut("common", new JSONObject().fluentPut("title", name == null ? point : name.getString("name"))
                        .fluentPut("parse", new JSONObject().fluentPut("qualification", new JSONArray())))
                .fluentPut("groups", titles).fluentPut("questions", questions).fluentPut("qd", examBank().getJSONObject("qd"))
                .fluentPut("note", note));
    }

    /** The groups with only the user's questions of a kind: wrong (not yet consolidated), consolidated, favorite. */
    private static JSONArray only(JSONArray groups, JSONObject record, String filter) {
        return only(groups, id -> "favorite".equals(filter) ? record.getJSONObject("favorite").getBooleanValue(id) : filter.equals(wrongKind(record, id)));
    }

    /** The groups with only the questions {@code keep} takes; groups left empty are dropped. */
    private static JSONArray only(JSONArray groups, Predicate<String> keep) {
        JSONArray kept = new JSONArray();
        for (Object o : groups) {
            JSONArray ids = new JSONArray();
            for (Object id : ((JSONObject) o).getJSONArray("questions")) {
                if (keep.test((String) id)) ids.add(id);
            }
            if (!ids.isEmpty()) kept.add(((JSONObject) o).clone().fluentPut("questions", ids));
        }
        return kept;
    }

    /** The question groups of a set volume, else of a set's volumes, else of a point, else of every point. */
    private JSONArray groupsOf(String point, String qvid, String qsid) {
        JSONObject points = exerciseBank().getJSONObject("points"), volumes = examBank().getJSONObject("volumes");
        if (qvid != null) return volumes.getJSONArray(qvid);
        if (point != null && qsid == null) return points.getJSONArray(point);
        JSONArray groups = new JSONArray();
        if (qsid != null) {
            for (Object qv : content().getJSONObject("p.question_set").getJSONObject(qsid).getJSONArray("qv")) groups.addAll(volumes.getJSONArray((String) qv));
        } else {
            for (Object g : points.values()) groups.addAll((JSONArray) g);
        }
        return groups;
    }

    /** The question ids of a chapter (a point, or every point) or of a set (a volume, or the set's volumes), in order. */
    private List<String> questionsOf(JSONObject p) {
        boolean set = "qs".equals(p.getString("type"));
        JSONArray groups = groupsOf(set ? null : p.getString("point_key"), set ? p.getString("qv_key") : null, set ? p.getString("qs_key") : null);
        List<String> ids = new ArrayList<>();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            for (Object id : groups.getJSONObject(i).getJSONArray("questions")) if (!ids.contains(id)) ids.add((String) id);
        }
        return ids;
    }

    /** The user's notes (class mynote) or the notes the user praised (updnote) on a scope's questions, pages of 10 questions after last_id. */
    private void noteList(JSONObject user, JSONObject p, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        boolean mine = "mynote".equals(p.getString("class"));
        JSONArray list = new JSONArray();
        String last = p.getString("last_id");
        boolean after = last == null;
        for (String qid : questionsOf(p)) {
            if (!after) {
                after = qid.equals(last);
                continue;
            }
            JSONArray notes = new JSONArray();
            for (JSONObject n : notes(user, qid, mine)) {
                notes.add(new JSONObject().fluentPut("id", n.getString("id")).fluentPut("n", n.getString("n")).fluentPut("p", n.getString("p"))
                        .fluentPut("d", n.getString("d")).fluentPut("nc", n.getString("c")).fluentPut("up", n.getIntValue("up")));
            }
            if (notes.isEmpty()) continue;
            list.add(new JSONObject().fluentPut("qid", qid).fluentPut("qc", exerciseBank().getJSONObject("questions").getJSONObject(qid).getJSONObject("c").getString("c")).fluentPut("notes", notes));
            last = qid;
            if (list.size() == 10) break;
        }
        reply.ok(new JSONObject().fluentPut("title", mine ? "我的笔记" : "赞过的笔记").fluentPut("last_id", last).fluentPut("list_data", list));
    }

    private static final String[] ORDER_TABS = {null, "unpaid", "done"};

    /**
     * The user's orders, newest first, five a page: with no last_no the first page of every tab (all, unpaid, done),
     * else the page of one tab after last_no; no more fails.
     */
    private void orderList(JSONObject user, String lastNo, int tab, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        if (lastNo == null || lastNo.isEmpty()) {
            JSONArray tabs = new JSONArray();
            for (int t = 0; t < ORDER_TABS.length; t++) tabs.add(orderPage(user, null, t));
            reply.ok(tabs);
            return;
        }
        JSONArray page = orderPage(user, lastNo, tab);
        if (page.isEmpty()) reply.fail("没有更多了");
        else reply.ok(page);
    }

    /** An order as the pages show it: its state as text. */
    private static JSONObject shown(JSONObject order) {
        return ((JSONObject) order.clone()).fluentPut("status", "unpaid".equals(order.getString("state")) ? "待付款" : "已完成");
    }

    private JSONArray orderPage(JSONObject user, String lastNo, int tab) {
        JSONArray page = new JSONArray();
        for (JSONObject o : newestAfter(user.getJSONArray("orders"), "no", lastNo, 5,
                o -> ORDER_TABS[tab] == null || ORDER_TABS[tab].equals(o.getString("state")))) {
            page.add(shown(o));
        }
        return page;
    }

    /**
     * The checkout page: a recharge (type recharge), or products with their amounts: the cart's products [{no, count}],
     * or one product (no / product). The address area shows when a product is sent by express, the wallet button
     * when the balance covers the total.
     */
    private void transaction(JSONObject user, JSONObject p, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        JSONObject t = JSON.parseObject(data.getJSONObject("transaction").toJSONString());
        JSONObject areas = t.getJSONObject("areas");
        JSONObject pay = areas.getJSONObject("area_payment_oap");
        JSONObject amount = pay.getJSONObject("area_amount");
        JSONArray shown = new JSONArray();
        JSONObject parameter = new JSONObject();
        if ("recharge".equals(p.getString("type"))) {
            JSONObject recharge = t.getJSONObject("recharge");
            t.getJSONObject("topbar").put("title", recharge.getString("title"));
            amount.fluentPut("amount_default", recharge.getString("amount_default"))
                    .fluentPut("amount_mini", recharge.getString("amount_mini")).fluentPut("changeable", true);
            parameter.put("reason", "recharge");
            shown.add(pay);
        } else {
            JSONArray products = productsOf(p);
            if (products == null) {
                reply.fail("商品不存在");
                return;
            }
            String total = total(products);
            JSONArray rows = new JSONArray();
            boolean express = false;
            for (Object o : products) {
                JSONObject product = (JSONObject) o;
                rows.add(new JSONObject().fluentPut("label", product.getString("name")).fluentPut("subtitle", "x" + product.getString("count"))
                        .fluentPut("amount", "￥" + total(new JSONArray().fluentAdd(product))));
                express |= "1".equals(product.getString("express"));
            }
            shown.add(areas.getJSONObject("area_transaction").fluentPut("area1", rows).fluentPut("area2", new JSONArray().fluentAdd(
                    new JSONObject().fluentPut("label", "合计").fluentPut("amount", "￥" + total).fluentPut("color", "#f25c5c"))));
            if (express) shown.add(areas.getJSONObject("area_address"));
            amount.fluentPut("amount_default", total).fluentPut("amount_mini", "0").fluentPut("changeable", false);
            shown.add(pay);
            if (new BigDecimal(wallet(user).getString("balance")).compareTo(new BigDecimal(total)) >= 0) shown.add(areas.getJSONObject("area_buy"));
            parameter.fluentPut("reason", "transaction").fluentPut("products", products);
        }
        shown.add(areas.getJSONObject("area_explain"));
        reply.ok(new JSONObject().fluentPut("page", new JSONObject().fluentPut("topbar", t.getJSONObject("topbar")).fluentPut("areas", shown))
                .fluentPut("parameter", parameter).fluentPut("pay_result", t.getJSONObject("pay_result")));
    }

    /** The store's products that p names, each with its count (one bought with a case at the case's price); null if one is not in the store. */
    private JSONArray productsOf(JSONObject p) {
        JSONArray wanted = p.getJSONArray("products");
        String single = p.getString("no") != null ? p.getString("no") : p.getString("product");
        if ((wanted == null || wanted.isEmpty()) && single != null) wanted = new JSONArray().fluentAdd(new JSONObject().fluentPut("no", single).fluentPut("count", 1));
        if (wanted == null || wanted.isEmpty()) return null;
        JSONArray products = new JSONArray();
        for (Object o : wanted) {
            JSONObject product = content().getJSONObject("p.store").getJSONObject("products").getJSONObject(((JSONObject) o).getString("no"));
            if (product == null) return null;
            products.add(((JSONObject) product.clone()).fluentPut("count", ((JSONObject) o).getString("count")));
        }
        JSONObject chosen = caseOf(single, p.getString("case"));
        if (chosen != null) products.getJSONObject(0).put("amount", chosen.getString("amount"));
        return products;
    }

    /** The case (e.g. 半年) of the identity, course or question set sold as store product {@code no}; null if none. */
    private JSONObject caseOf(String no, String caseId) {
        for (String kind : new String[]{"p.identity", "p.course", "p.question_set"}) {
            for (Object goods : content().getJSONObject(kind).values()) {
                JSONArray cases = ((JSONObject) goods).getJSONArray("case_list");
                for (int i = 0; caseId != null && cases != null && i < cases.size(); i++) {
                    if (caseId.equals(cases.getJSONObject(i).getString("id")) && no.equals(((JSONObject) goods).getString("associated_no"))) return cases.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static String total(JSONArray products) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : products) {
            JSONObject product = (JSONObject) o;
            total = total.add(new BigDecimal(product.getString("amount")).multiply(new BigDecimal(product.getString("count"))));
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private JSONObject wallet(JSONObject user) {
        return (JSONObject) own(user, "wallet");
    }

    /** Keeps a new order of the checkout's products (with the chosen address) in the given state. */
    private JSONObject newOrder(JSONObject user, JSONObject p, String state) {
        if (!user.containsKey("orders")) user.put("orders", new JSONArray());
        JSONArray orders = user.getJSONArray("orders");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JSONObject order = new JSONObject().fluentPut("no", "O" + now.replaceAll("\\D", "") + orders.size()).fluentPut("time", now)
                .fluentPut("state", state).fluentPut("amount", total(p.getJSONArray("products"))).fluentPut("products", p.getJSONArray("products"));
        JSONObject address = JSON.parseObject(p.getString("address_data"));
        if (address != null) {
            order.put("express", new JSONObject().fluentPut("consignee", address.getString("consignee")).fluentPut("phone", address.getString("phone"))
                    .fluentPut("address", address.getString("text").replace(",", "") + address.getString("address")).fluentPut("delivery", new JSONArray()));
        }
        orders.add(order);
        return order;
    }

    /** Adds (no id) or changes one of the user's addresses; a default one makes the others not default. */
    private void saveAddress(JSONObject user, JSONObject p, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        JSONArray addresses = (JSONArray) own(user, "address");
        JSONObject saved = null;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.getJSONObject(i).getString("id").equals(p.getString("id"))) saved = addresses.getJSONObject(i);
        }
        if (saved == null) {
            saved = new JSONObject().fluentPut("id", "a" + (addresses.size() + 1));
            addresses.add(saved);
        }
        for (String key : new String[]{"consignee", "phone", "text", "address", "default"}) saved.put(key, p.get(key));
        for (int i = 0; i < addresses.size(); i++) {
            if (saved.getIntValue("default") == 1 && addresses.getJSONObject(i) != saved) addresses.getJSONObject(i).put("default", 0);
        }
        reply.dp("p.user.address", addresses);
        reply.ok(new JSONObject().fluentPut("id", saved.getString("id")));
    }

    /** Starts a payment (a recharge, or an unpaid order): its no and what the pay app is called with. */
    private void preparePay(JSONObject user, JSONObject p, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        String no;
        String amount;
        if ("recharge".equals(p.getString("reason"))) {
            no = "R" + (payments.size() + 1) + System.currentTimeMillis();
            amount = new BigDecimal(p.getString("amount")).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } else {
            JSONObject order = newOrder(user, p, "unpaid");
            no = order.getString("no");
            amount = order.getString("amount");
        }
        payments.put(no, new JSONObject().fluentPut("paid", false).fluentPut("amount", amount));
        Object createData = "weixin".equals(p.getString("paymentmethod"))
                ? new JSONObject().fluentPut("appid", "YOUR_WX_APP_ID").fluentPut("partnerid", "stand-in").fluentPut("prepayid", no)
                        .fluentPut("noncestr", Long.toHexString(random.nextLong())).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .fluentPut("package", "Sign=WXPay").fluentPut("paysign", "")
                : "out_trade_no=" + no + "&total_amount=" + amount;
        reply.ok(new JSONObject().fluentPut("no", no).fluentPut("create_data", createData));
    }

    /** Pays the checkout's products from the wallet's balance: a done order and an expense record; refused when the balance is short. */
    private void buyWithWallet(JSONObject user, JSONObject p, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        JSONObject wallet = wallet(user);
        BigDecimal balance = new BigDecimal(wallet.getString("balance"));
        BigDecimal total = new BigDecimal(total(p.getJSONArray("products")));
        if (balance.compareTo(total) < 0) {
            reply.fail("余额不足");
            return;
        }
        JSONObject order = newOrder(user, p, "done");
        wallet.put("balance", balance.subtract(total).toPlainString());
        if (!user.containsKey("wallet_records")) user.put("wallet_records", new JSONArray());
        JSONArray records = user.getJSONArray("wallet_records");
        records.add(new JSONObject().fluentPut("id", "r" + (records.size() + 1)).fluentPut("amount", total.negate().toPlainString())
                .fluentPut("created", order.getString("time")).fluentPut("description", "购买商品").fluentPut("paymenttype", "wallet")
                .fluentPut("reason", "buy").fluentPut("reference_no", order.getString("no")).fluentPut("userid", user.getString("id")));
        reply.dp("p.user.wallet", wallet);
        reply.ok(new JSONObject().fluentPut("no", order.getString("no")));
    }

    /** The user's wallet records of a kind (all, income, expense), newest first, ten a page after lastid. */
    private void recordList(JSONObject user, String type, String lastId, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        List<JSONObject> page = newestAfter(user.getJSONArray("wallet_records"), "id", lastId, 10, r -> {
            float amount = Float.parseFloat(r.getString("amount"));
            return !("income".equals(type) && amount < 0 || "expense".equals(type) && amount >= 0);
        });
        String last = page.isEmpty() ? lastId : page.get(page.size() - 1).getString("id");
        reply.ok(new JSONObject().fluentPut("lastid", last).fluentPut("list_data", page));
    }

    /**
     * Newest first: up to {@code size} of the items that {@code keep} takes, after the one whose {@code key} is
     * {@code last} (from the newest when last is null).
     */
    private static List<JSONObject> newestAfter(JSONArray items, String key, String last, int size, Predicate<JSONObject> keep) {
        List<JSONObject> page = new ArrayList<>();
        boolean after = last == null;
        for (int i = items == null ? -1 : items.size() - 1; i >= 0 && page.size() < size; i--) {
            JSONObject item = items.getJSONObject(i);
            if (!after) after = item.getString(key).equals(last);
            else if (keep.test(item)) page.add(item);
        }
        return page;
    }

    /** Keeps a submitted record (answers marked against the bank) and recounts the progress of each point. */
    private void record(JSONObject user, JSONObject value) {
        JSONObject record = exerciseRecord(user);
        JSONObject bank = exerciseBank().getJSONObject("questions");
        JSONObject answers = value.getJSONObject("answer");
        for (String id : answers == null ? new HashSet<String>() : answers.keySet()) {
            String a = answers.getJSONObject(id).getString("a");
            boolean right = a != null && a.equals(bank.getJSONObject(id).getJSONObject("a").getString("a"));
            record.getJSONObject("answer").put(id, new JSONObject().fluentPut("a", a).fluentPut("r", right ? 1 : 0));
            if (!right && !record.getJSONObject("wstatus").containsKey(id)) record.getJSONObject("wstatus").put(id, 1);
        }
        if (value.getJSONObject("favorite") != null) record.getJSONObject("favorite").putAll(value.getJSONObject("favorite"));
        if (value.getJSONObject("wstatus") != null) record.getJSONObject("wstatus").putAll(value.getJSONObject("wstatus"));
        recount(user, true);
    }

    /** Recounts the user's notes (and with {@code answers} the progress) of each point and volume, and the notes of each subject's points. */
    private void recount(JSONObject user, boolean answers) {
        JSONObject exercise = process(user).getJSONObject("exercise");
        if (!exercise.getJSONObject("chapter").containsKey("point")) exercise.getJSONObject("chapter").put("point", new JSONObject());
        JSONObject points = exercise.getJSONObject("chapter").getJSONObject("point");
        recount(user, answers, exerciseBank().getJSONObject("points"), points);
        recount(user, answers, examBank().getJSONObject("volumes"), exercise.getJSONObject("set").getJSONObject("volume"));
        if (!exercise.getJSONObject("chapter").containsKey("subject")) exercise.getJSONObject("chapter").put("subject", new JSONObject());
        JSONObject subjects = exercise.getJSONObject("chapter").getJSONObject("subject");
        for (Map.Entry<String, Object> subject : content().getJSONObject("p.point").entrySet()) {
            int noted = 0, updnoted = 0;
            for (Object pt : (JSONArray) subject.getValue()) {
                JSONArray keys = new JSONArray().fluentAdd(((JSONObject) pt).getString("key"));
                for (Object c : ((JSONObject) pt).getJSONArray("child")) keys.add(((JSONObject) c).getString("key"));
                for (Object key : keys) {
                    JSONObject counts = points.getJSONObject((String) key);
                    noted += counts == null ? 0 : counts.getIntValue("noted");
                    updnoted += counts == null ? 0 : counts.getIntValue("updnoted");
                }
            }
            putCounts(subjects, subject.getKey(), new JSONObject().fluentPut("noted", noted).fluentPut("updnoted", updnoted), noted + updnoted);
        }
    }

    /**
     * Counts the user's notes and the notes the user praised on the questions of each point (or volume), and with
     * {@code answers} the done, wrong, consolidated and favourite ones, into {@code into}.
     */
    private void recount(JSONObject user, boolean answers, JSONObject groupsByKey, JSONObject into) {
        JSONObject record = exerciseRecord(user);
        for (Map.Entry<String, Object> point : groupsByKey.entrySet()) {
            int done = 0, wrong = 0, consolidate = 0, favorited = 0, noted = 0, updnoted = 0;
            for (Object group : (JSONArray) point.getValue()) {
                for (Object id : ((JSONObject) group).getJSONArray("questions")) {
                    if (record.getJSONObject("favorite").getBooleanValue((String) id)) favorited++;
                    noted += notes(user, (String) id, true).size();
                    updnoted += notes(user, (String) id, false).size();
                    String kind = wrongKind(record, (String) id);
                    if (record.getJSONObject("answer").containsKey(id)) done++;
                    if (kind != null) wrong++;
                    if ("consolidated".equals(kind)) consolidate++;
                }
            }
            JSONObject counts = new JSONObject().fluentPut("noted", noted).fluentPut("updnoted", updnoted);
            if (answers) counts.fluentPut("done", done).fluentPut("wrong", wrong).fluentPut("consolidate", consolidate).fluentPut("favorited", favorited);
            putCounts(into, point.getKey(), counts, noted + updnoted + (answers ? done + favorited : 0));
        }
    }

    /** Puts the counts into the entry {@code key} of {@code into}: one it has, or a new one when {@code total} is above 0. */
    private static void putCounts(JSONObject into, String key, JSONObject counts, int total) {
        if (into.containsKey(key)) into.getJSONObject(key).putAll(counts);
        else if (total > 0) into.put(key, counts);
    }

    /** A question of the wrong-answer book is answered wrong: "consolidated" once its memory state is 3, else "wrong" (pending); else null. */
    private static String wrongKind(JSONObject record, String id) {
        JSONObject answer = record.getJSONObject("answer").getJSONObject(id);
        if (answer == null || answer.getIntValue("r") == 1) return null;
        return record.getJSONObject("wstatus").getIntValue(id) == 3 ? "consolidated" : "wrong";
    }

    /** The notes on a question that are the user's own (mine) or that the user praised. */
    private List<JSONObject> notes(JSONObject user, String qid, boolean mine) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = exerciseBank().getJSONObject("notes").getJSONArray(qid);
        for (int i = 0; user != null && all != null && i < all.size(); i++) {
            JSONObject n = all.getJSONObject(i);
            JSONArray praised = n.getJSONArray("praised");
            if (mine ? user.getString("id").equals(n.getString("user")) : praised != null && praised.contains(user.getString("id"))) found.add(n);
        }
        return found;
    }

    private JSONObject examBank() {
        return data.getJSONObject("exam");
    }

    /** Where the user's state of an exam is kept, under p.user.process.exam: "special_exam.<id>" or "volume.<qv>". */
    private String examKey(JSONObject p) {
        if (!"special".equals(p.getString("type"))) return "volume." + p.getString("qv_no");
        JSONObject special = content().getJSONObject("p.special_exam").getJSONObject(p.getString("se_id"));
        return special == null ? null : "special_exam." + special.getString("id");
    }

    /** The user's marked answers of an exam, by question id. */
    private JSONObject examAnswers(JSONObject user, String key) {
        JSONObject records = user.getJSONObject("exam_record");
        if (records == null) user.put("exam_record", records = new JSONObject());
        if (!records.containsKey(key)) records.put(key, new JSONObject());
        return records.getJSONObject(key);
    }

    /** An exam volume's parts and questions, with the user's answers (when going on or reviewing), favourites and notes. */
    private void exam(JSONObject user, JSONObject p, boolean withAnswers, Reply reply) {
        JSONArray groups = examBank().getJSONObject("volumes").getJSONArray(p.getString("qv_no"));
        String key = examKey(p);
        if (groups == null || key == null) {
            reply.fail("该测验已不存在");
            return;
        }
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        JSONObject answers = withAnswers ? examAnswers(user, key) : new JSONObject();
        JSONObject favorites = exerciseRecord(user).getJSONObject("favorite");
        JSONObject favorite = new JSONObject(), note = new JSONObject();
        JSONArray questions = new JSONArray(), parts = new JSONArray();
        String locate = "";
        for (int g = 0; g < groups.size(); g++) {
            JSONObject group = groups.getJSONObject(g);
            parts.add(new JSONObject().fluentPut("title", group.getString("title")).fluentPut("intro", group.getString("intro")));
            JSONArray list = new JSONArray();
            JSONArray ids = group.getJSONArray("questions");
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.getString(i);
                list.add(exerciseBank().getJSONObject("questions").getJSONObject(id));
                if (favorites.containsKey(id)) favorite.put(id, favorites.get(id));
                if (locate.isEmpty() && withAnswers && !answers.containsKey(id)) locate = g + "," + i;
                note.put(id, notesOf(user, id, null, 2));
            }
            questions.add(list);
        }
        reply.dp("u.exam_doexam", content().get("u.exam_doexam"));
        reply.ok(new JSONObject()
                .fluentPut("static_info", new JSONObject().fluentPut("locate", locate).fluentPut("show_cover", false).fluentPut("show_groupcover", true))
                .fluentPut("questions", questions).fluentPut("groups", parts).fluentPut("answer", answers)
                .fluentPut("favorite", favorite).fluentPut("wstatus", new JSONObject()).fluentPut("note", note)
                .fluentPut("qd", examBank().getJSONObject("qd")));
    }

    /**
     * Keeps a submitted exam: the answers marked against the key, part scores, and the user's state of the exam
     * (status "1" when handed in, "0" while going on). A review's submit (no answers) keeps only the favourites;
     * a queued submit does not reopen an exam handed in.
     */
    private void keepExam(JSONObject user, boolean finish, JSONObject value) {
        if (value.getJSONObject("favorite") != null) exerciseRecord(user).getJSONObject("favorite").putAll(value.getJSONObject("favorite"));
        JSONObject answers = value.getJSONObject("answer");
        JSONArray groups = examBank().getJSONObject("volumes").getJSONArray(value.getString("qv_no"));
        String key = examKey(value);
        if (answers == null || groups == null || key == null) return;
        JSONObject exam = process(user).getJSONObject("exam");
        String[] where = key.split("\\.");
        JSONObject state = exam.getJSONObject(where[0]).getJSONObject(where[1]);
        if (!finish && state != null && "1".equals(state.getString("status"))) return;
        JSONObject marked = examAnswers(user, key);
        marked.clear();
        JSONArray groupScore = new JSONArray();
        int score = 0;
        for (int g = 0; g < groups.size(); g++) {
            int part = 0;
            for (Object id : groups.getJSONObject(g).getJSONArray("questions")) {
                JSONObject answer = answers.getJSONObject((String) id);
                if (answer == null) continue;
                JSONObject a = exerciseBank().getJSONObject("questions").getJSONObject((String) id).getJSONObject("a");
                boolean right = a.getString("a").equals(answer.getString("a"));
                int s = right ? a.getIntValue("s") : 0;
                marked.put((String) id, new JSONObject().fluentPut("a", answer.getString("a")).fluentPut("r", right ? 1 : 2).fluentPut("g", g).fluentPut("s", s));
                part += s;
            }
            groupScore.add(String.valueOf(part));
            score += part;
        }
        exam.getJSONObject(where[0]).put(where[1], state = new JSONObject()
                .fluentPut("status", finish ? "1" : "0").fluentPut("used_time", value.getString("used_time"))
                .fluentPut("user_start_time", value.getString("start_time")).fluentPut("exam_done", String.valueOf(marked.size()))
                .fluentPut("score", String.valueOf(finish ? score : 0)).fluentPut("group", finish ? groupScore : new JSONArray()));
        if (finish && "special_exam".equals(where[0])) state.put("ranking", String.valueOf(ranking(user, where[1]).getIntValue("my_ranking")));
    }

    /** A special exam's ranking: its seeded participants and the users who handed it in, best score first. */
    private JSONObject ranking(JSONObject user, String examId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray seeded = examBank().getJSONObject("results").getJSONArray(examId);
        for (int i = 0; seeded != null && i < seeded.size(); i++) list.add((JSONObject) seeded.getJSONObject(i).clone());
        for (JSONObject u : users.values()) {
            JSONObject state = (JSONObject) JSONPath.eval(u, "$.process.exam.special_exam." + examId);
            if (state == null || !"1".equals(state.getString("status"))) continue;
            list.add(new JSONObject().fluentPut("nickname", u.getString("nickname")).fluentPut("portrait", "")
                    .fluentPut("score", state.getIntValue("score")).fluentPut("user", u.getString("id")));
        }
        list.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
        int mine = 0;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("ranking", i + 1);
            if (user != null && user.getString("id").equals(list.get(i).remove("user"))) mine = i + 1;
        }
        return new JSONObject().fluentPut("my_ranking", mine).fluentPut("list", list);
    }

    /** The user's own progress record (p.user.process), begun from the defaults. */
    private JSONObject process(JSONObject user) {
        return (JSONObject) own(user, "process");
    }

    /** The user's own copy of a part of the profile (process, virtual_goods, wallet, address), made from the defaults when it first changes. */
    private Object own(JSONObject user, String key) {
        if (!user.containsKey(key)) user.put(key, JSON.parse(data.getJSONObject("user_defaults").getString(key)));
        return user.get(key);
    }

    /** A question's notes as the page shows them: the user's own, then up to {@code count} others after {@code lastId}. */
    private JSONObject notesOf(JSONObject user, String qid, String lastId, int count) {
        JSONArray all = exerciseBank().getJSONObject("notes").getJSONArray(qid);
        JSONObject self = new JSONObject();
        JSONArray other = new JSONArray();
        boolean after = lastId == null || lastId.isEmpty();
        String last = lastId;
        int left = 0;
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject n = all.getJSONObject(i);
            JSONObject shown = (JSONObject) n.clone();
            shown.remove("user");
            shown.remove("praised");
            shown.put("upd", n.getJSONArray("praised") != null && user != null && n.getJSONArray("praised").contains(user.getString("id")));
            if (user != null && user.getString("id").equals(n.getString("user"))) {
                self = shown;
            } else if (after && other.size() < count) {
                other.add(shown);
                last = n.getString("id");
            } else if (after) {
                left++;
            } else if (n.getString("id").equals(lastId)) {
                after = true;
            }
        }
        return new JSONObject().fluentPut("self", self).fluentPut("other", other).fluentPut("more", left > 0).fluentPut("last_n_id", last);
    }

    private void submitNote(JSONObject user, String qid, String content, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        JSONObject notes = exerciseBank().getJSONObject("notes");
        if (!notes.containsKey(qid)) notes.put(qid, new JSONArray());
        JSONObject self = null;
        for (Object o : notes.getJSONArray(qid)) {
            if (user.getString("id").equals(((JSONObject) o).getString("user"))) self = (JSONObject) o;
        }
        if (self == null) {
            self = new JSONObject().fluentPut("id", "n" + (++noteSeq))
                    .fluentPut("user", user.getString("id")).fluentPut("n", user.getString("nickname")).fluentPut("up", 0);
            notes.getJSONArray(qid).add(0, self);
        }
        self.fluentPut("c", content).fluentPut("d", java.time.LocalDate.now().toString());
        recount(user, false);
        reply.dp("p.user.process", profile(user).getJSONObject("process"));
        reply.ok(new JSONObject().fluentPut("self", notesOf(user, qid, null, 0).getJSONObject("self")));
    }

    /** Praises a note once per user; praising it again takes the praise back. */
    private void praise(JSONObject user, String qid, String nid, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        for (Object o : exerciseBank().getJSONObject("notes").getJSONArray(qid)) {
            JSONObject n = (JSONObject) o;
            if (!n.getString("id").equals(nid)) continue;
            if (!n.containsKey("praised")) n.put("praised", new JSONArray());
            boolean had = n.getJSONArray("praised").remove(user.getString("id"));
            if (!had) n.getJSONArray("praised").add(user.getString("id"));
            n.put("up", n.getIntValue("up") + (had ? -1 : 1));
            recount(user, false);
            reply.dp("p.user.process", profile(user).getJSONObject("process"));
            reply.ok(new JSONObject().fluentPut("up", n.getIntValue("up")).fluentPut("upd", !had));
            return;
        }
        reply.fail("笔记不存在");
    }

    private void moreNotes(JSONObject user, String qid, String lastId, Reply reply) {
        JSONObject notes = notesOf(user, qid, lastId, 10);
        if (lastId != null && !lastId.isEmpty()) notes.remove("self");
        reply.ok(new JSONObject().fluentPut(qid, notes));
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (mobile != null && mobile.equals(user.getString("mobile"))) return user;
        }
        return null;
    }

    private void signIn(String client, JSONObject user, Reply reply) {
        sessions.put(client, user.getString("id"));
        reply.dp("p.user", profile(user));
        reply.ok(new JSONObject().fluentPut("cmd_next", data.getJSONObject("signed_in").getJSONObject("cmd_next")));
    }

    private void sendCode(String mobile, Reply reply) {
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        reply.ok(new JSONObject().fluentPut("msg", "验证码已发送"));
    }

    /** Checks the code sent to the mobile of p (or, without one there, of the code's owner); a used code is spent. */
    private boolean codeMatches(JSONObject p, String key, Reply reply) {
        String code = codes.get(p.getString("mobile"));
        if (code == null || !code.equals(p.getString(key))) {
            reply.fail("验证码错误");
            return false;
        }
        codes.remove(p.getString("mobile"));
        return true;
    }

    /** submit_userinfo: a new nickname, or a new mobile or password confirmed by the code sent for it. */
    private void changeUserinfo(JSONObject user, JSONObject change, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        if (change.containsKey("nickname")) {
            user.put("nickname", change.getJSONObject("nickname").getString("v"));
        } else if (change.containsKey("mobile")) {
            JSONObject mobile = change.getJSONObject("mobile");
            if (!codeMatches(new JSONObject().fluentPut("mobile", mobile.getString("v")).fluentPut("vc", mobile.getString("vc")), "vc", reply)) return;
            user.put("mobile", mobile.getString("v"));
        } else if (change.containsKey("password")) {
            JSONObject password = change.getJSONObject("password");
            if (!codeMatches(new JSONObject().fluentPut("mobile", user.getString("mobile")).fluentPut("vc", password.getString("vc")), "vc", reply)) return;
            user.put("password", password.getString("v"));
        }
        reply.dp("p.user", profile(user));
        reply.ok(new JSONObject().fluentPut("msg", "修改成功")
                .fluentPut("cmd_next", data.getJSONObject("userinfo_changed").getJSONObject("cmd_next")));
    }

    /** Stores the signed-in user's settings and answers them, with the command the next action names. */
    private void changeSetting(JSONObject user, JSONObject change, String nextaction, Reply reply) {
        if (user == null) {
            reply.fail("请先登录");
            return;
        }
        JSONObject setting = user.getJSONObject("setting");
        if (setting == null) user.put("setting", setting = new JSONObject());
        setting.putAll(change);
        reply.dp("p.user.setting", profile(user).getJSONObject("setting"));
        JSONObject next = data.getJSONObject("setting_changed");
        reply.ok(new JSONObject().fluentPut("cmd_next", next.getJSONObject(next.containsKey(nextaction) ? nextaction : "back")));
    }

    private JSONObject content() {
        return data.getJSONObject("content");
    }

    /** What every start sends: the server clock, the style, the content and the user's profile. */
    private void common(Reply reply, JSONObject user) {
        reply.dp("c.dpstatus.updated", String.valueOf(System.currentTimeMillis() / 1000));
        reply.dp("c.style", data.getJSONObject("style"));
        for (Map.Entry<String, Object> entry : content().entrySet()) {
            reply.dp(entry.getKey(), entry.getValue());
        }
        reply.dp("p.user", profile(user));
    }

    /** p.user: the defaults, with the signed-in user's own data over them. */
    JSONObject profile(JSONObject user) {
        JSONObject profile = JSON.parseObject(data.getJSONObject("user_defaults").toJSONString());
        if (user != null) {
            profile.getJSONObject("info").fluentPut("nickname", user.getString("nickname"))
                    .fluentPut("mobile", user.getString("mobile") == null ? "" : user.getString("mobile"));
            for (String key : new String[]{"process", "qualification", "virtual_goods", "wallet", "address"}) {
                if (user.containsKey(key)) profile.put(key, user.get(key));
            }
            if (user.containsKey("setting")) profile.getJSONObject("setting").putAll(user.getJSONObject("setting"));
        }
        return profile;
    }

    /** The next exercise to suggest: the current subject's chapters, with how far the user is. */
    private JSONObject suggest(JSONObject profile) {
        JSONObject setting = profile.getJSONObject("setting");
        String subjectKey = setting.getString("subject");
        JSONObject subject = null;
        for (Object o : content().getJSONObject("p.subject").getJSONArray(setting.getString("subjectgroup"))) {
            JSONObject s = (JSONObject) o;
            if (subjectKey.equals(s.getString("key"))) subject = s;
            for (Object c : s.getJSONArray("child")) {
                if (subjectKey.equals(((JSONObject) c).getString("key"))) subject = (JSONObject) c;
            }
        }
        JSONObject done = (JSONObject) JSONPath.eval(profile, "$.process.exercise.chapter.subject." + subjectKey);
        int count = done == null ? 0 : done.getIntValue("done");
        int total = subject.getIntValue("questiontotal");
        return new JSONObject().fluentPut("subscript", count == 0 ? "新开始" : "继续练习")
                .fluentPut("title", subject.getString("name") + "章节练习")
                .fluentPut("description", "已练 " + count + "/" + total + " 题")
                .fluentPut("btn", new JSONObject().fluentPut("text", count == 0 ? "开始练习" : "继续练习").fluentPut("cmd_click",
                        new JSONObject().fluentPut("cmdType", "openUnit").fluentPut("param",
                                new JSONObject().fluentPut("unitKey", "exer_chapter").fluentPut("options", new JSONObject()))));
    }

    /** A course's lessons of a kind (live or vod), as seeded. */
    private JSONArray lessons(String courseNo, String kind) {
        JSONObject course = data.getJSONObject("lessons").getJSONObject(courseNo);
        return course == null ? new JSONArray() : JSON.parseArray(course.getJSONArray(kind).toJSONString());
    }

    /** The watch times the app reported (submit_look_time), by video id: {"type", "times"} in seconds. */
    private JSONObject lookTimes(JSONObject user) {
        if (!user.containsKey("look_time")) user.put("look_time", new JSONObject());
        return user.getJSONObject("look_time");
    }

    /** The seconds of a video the user watched, as the app reported them. */
    private static int watched(JSONObject user, String id) {
        JSONObject look = user == null || user.getJSONObject("look_time") == null ? null : user.getJSONObject("look_time").getJSONObject(id);
        return look == null ? 0 : look.getIntValue("times");
    }

    /** A video's progress in percent of its duration; a chapter's over its sections. */
    private void progress(JSONObject user, JSONObject vod) {
        int seen = 0, duration = 0;
        JSONArray parts = vod.containsKey("child") ? vod.getJSONArray("child") : new JSONArray().fluentAdd(vod);
        for (Object o : parts) {
            JSONObject part = (JSONObject) o;
            if (part != vod) progress(user, part);
            seen += Math.min(part.getIntValue("duration"), watched(user, part.getString("id")));
            duration += part.getIntValue("duration");
        }
        vod.put("process", duration == 0 ? 0 : seen * 100 / duration);
    }

    /** The live class: its stream, the handouts, and the chat room with its messages and the online count's address. */
    private void liveClass(String id, Reply reply) {
        for (Map.Entry<String, Object> course : data.getJSONObject("lessons").entrySet()) {
            for (Object o : ((JSONObject) course.getValue()).getJSONArray("live")) {
                JSONObject live = (JSONObject) o;
                if (!live.getString("id").equals(id)) continue;
                JSONArray label = new JSONArray();
                label.add(new JSONObject().fluentPut("name", "讲义").fluentPut("type", "handouts").fluentPut("data", new JSONObject())
                        .fluentPut("wv", new JSONObject().fluentPut("model", "url").fluentPut("url", "{host}handouts/" + id + ".html")));
                label.add(new JSONObject().fluentPut("name", "互动").fluentPut("type", "chatroom").fluentPut("data", new JSONObject()
                        .fluentPut("number_url", "{host}live/number").fluentPut("number_post", new JSONObject().fluentPut("GroupId", course.getKey()).toJSONString())
                        .fluentPut("messages", live.getJSONArray("messages"))));
                reply.ok(new JSONObject().fluentPut("data", new JSONObject().fluentPut("live", new JSONObject().fluentPut("name", live.getString("title"))
                        .fluentPut("url", live.getString("url"))).fluentPut("label", label)));
                return;
            }
        }
        reply.fail("直播不存在");
    }

    /**
     * A recorded video (a course's section, or a live class's replay) from where the user stopped, with its handouts,
     * and the course's list of videos, each with what it plays.
     */
    private void video(JSONObject user, String id, Reply reply) {
        for (Map.Entry<String, Object> course : data.getJSONObject("lessons").entrySet()) {
            JSONArray list = lessons(course.getKey(), "vod");
            JSONObject found = null;
            for (Object o : list) {
                for (Object part : ((JSONObject) o).containsKey("child") ? ((JSONObject) o).getJSONArray("child") : new JSONArray().fluentAdd(o)) {
                    JSONObject section = (JSONObject) part;
                    section.put("video", new JSONObject().fluentPut("name", section.getString("name")).fluentPut("url", section.getString("url")));
                    section.put("label", new JSONArray().fluentAdd(new JSONObject().fluentPut("type", "handouts").fluentPut("name", "讲义")
                            .fluentPut("data", new JSONObject().fluentPut("url", section.getString("handouts")))));
                    if (section.getString("id").equals(id)) found = section;
                }
            }
            for (Object o : ((JSONObject) course.getValue()).getJSONArray("live")) {
                JSONObject live = (JSONObject) o;
                if (live.getString("id").equals(id)) found = new JSONObject().fluentPut("video", new JSONObject().fluentPut("name", live.getString("title"))
                        .fluentPut("url", "{host}video/" + id + ".mp4")).fluentPut("handouts", "{host}handouts/" + id + ".html");
            }
            if (found == null) continue;
            JSONObject video = found.getJSONObject("video").fluentPut("sd_url", "").fluentPut("look_time", watched(user, id));
            JSONArray label = new JSONArray().fluentAdd(new JSONObject().fluentPut("name", "讲义").fluentPut("type", "handouts").fluentPut("data", new JSONObject())
                    .fluentPut("wv", new JSONObject().fluentPut("model", "url").fluentPut("url", found.getString("handouts"))));
            reply.ok(new JSONObject().fluentPut("data", new JSONObject().fluentPut("video", video).fluentPut("label", label)
                    .fluentPut("list", new JSONObject().fluentPut("name", "目录").fluentPut("type", "list").fluentPut("data", list))));
            return;
        }
        reply.fail("视频不存在");
    }

    /** The live chat room's online count (raw JSON, not the API's format): the course's participants and the teacher. */
    private void onlineCount(HttpExchange exchange) throws IOException {
        String group = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("GroupId");
        int members;
        synchronized (this) {
            calls.merge("live/number", 1, Integer::sum);
            members = participants.getOrDefault(group, 0) + 1;
        }
        byte[] body = new JSONObject().fluentPut("GroupInfo", new JSONArray().fluentAdd(new JSONObject().fluentPut("MemberNum", members)))
                .toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The courses live now, with their participants, free seats and days left on sale. */
    private JSONObject liveInfo() {
        long now = System.currentTimeMillis() / 1000;
        JSONArray live = new JSONArray();
        JSONObject joined = new JSONObject(), seats = new JSONObject(), halt = new JSONObject();
        for (Map.Entry<String, Object> entry : data.getJSONObject("lives").entrySet()) {
            JSONObject l = (JSONObject) entry.getValue();
            String no = entry.getKey();
            if (now < startedAt + l.getLongValue("start_offset") || now >= startedAt + l.getLongValue("end_offset")) continue;
            int n = participants.getOrDefault(no, 0);
            live.add(no);
            joined.put(no, String.valueOf(n));
            seats.put(no, String.valueOf(Math.max(0, l.getIntValue("seats") - n)));
            halt.put(no, String.valueOf(l.getIntValue("halt_sales_days")));
        }
        return new JSONObject().fluentPut("live", live).fluentPut("participants", joined)
                .fluentPut("seats", seats).fluentPut("halt_sales", halt);
    }

    /** A page of news after the one with lastId (from the start when null). */
    private JSONArray newsPage(String lastId) {
        JSONArray news = data.getJSONArray("news");
        int from = 0;
        for (int i = 0; lastId != null && i < news.size(); i++) {
            if (lastId.equals(news.getJSONObject(i).getString("id"))) from = i + 1;
        }
        return new JSONArray(new ArrayList<Object>(news.subList(from, Math.min(news.size(), from + data.getIntValue("news_page")))));
    }

    /** Icons and images: the stand-in's own solid shapes, in the folders beside the seed. */
    private void image(HttpExchange exchange) throws IOException {
        byte[] png = Files.readAllBytes(art.resolve(exchange.getRequestURI().getPath().substring(1)));
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        exchange.getResponseBody().write(png);
        exchange.close();
    }

    /** Compares dotted version numbers. */
    static boolean olderThan(String version, String latest) {
        String[] a = (version == null ? "0" : version).split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static class Reply {
        final JSONArray dp = new JSONArray();
        final JSONObject rt = new JSONObject();

        void ok(Object d) {
            rt.fluentPut("s", true).fluentPut("d", d);
        }

        void fail(String msg) {
            rt.fluentPut("s", false).fluentPut("d", new JSONObject().fluentPut("msg", msg));
        }

        void dp(String key, Object value) {
            dp.add(new JSONObject().fluentPut("k", key).fluentPut("v", value));
        }

        String toJson() {
            return new JSONObject().fluentPut("dp", dp).fluentPut("rt", rt).toJSONString();
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /** zlib, then bytes [0] and [len-2] swapped, then base64. */
    public static String encode(String text) {
        Deflater deflater = new Deflater(9);
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf));
        return Base64.getEncoder().encodeToString(swap(out.toByteArray()));
    }

    public static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) return "";
        Inflater inflater = new Inflater();
        inflater.setInput(swap(Base64.getDecoder().decode(encoded)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && inflater.needsInput()) break;
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException(e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] swap(byte[] bytes) {
        byte b = bytes[0];
        bytes[0] = bytes[bytes.length - 2];
        bytes[bytes.length - 2] = b;
        return bytes;
    }
}
