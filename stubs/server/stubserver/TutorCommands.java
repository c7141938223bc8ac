/* Part of the stand-in backend server: find a tutor (command 70 by action), the chat accounts and tokens, and the message server (api/ paths /findPrivateTutor/..., /query). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tutor posts (tutors) belong to chat accounts (chat_accounts: chatId, token, and either the login
 * account of a campus user of the users table or a name of its own). The filter lists are the
 * tables tutor_prices, tutor_subjects and tutor_areas. Chat messages (chat_messages) get a sequence
 * number per receiver; the receiver reads them back from /query by that number ("0_seq") and is
 * sent each new one over XMPP by ChatPush.
 */
public final class TutorCommands {

    static final int PAGE = 10;

    private final Store store;

    private TutorCommands(Store store) {
        this.store = store;
    }

    static void register(StubServer s) {
        TutorCommands t = new TutorCommands(s.store);
        s.on(70, t::tutor);
        s.route("/findPrivateTutor/getTokenUserUrl", (p, ex) -> t.token(form(p, ex), ex));
        s.route("/findPrivateTutor/getChatListOfCampusUrl", (p, ex) -> t.chatList(p));
        s.route("/findPrivateTutor/pushMessageForCampusUrl", (p, ex) -> t.push(form(p, ex), ex));
        s.route("/findPrivateTutor/pushToEachOtherForCampusUrl", (p, ex) -> t.contact(form(p, ex), ex));
        s.route("/query", (p, ex) -> t.query(p, ex));
    }

    // ---- command 70 ----

    private Map<String, String> tutor(StubServer.Request r) throws StubServer.Fail {
        switch (r.required("action", "action missing")) {
            case "1": { // the filter lists, Base64, unless the app's copy (by MD5) is the same
                String options = options();
                return AccountCommands.result(AccountCommands.md5(options).equalsIgnoreCase(String.valueOf(r.param("condatition")))
                        ? "" : AccountCommands.base64(options));
            }
            case "2": { // published posts matching the filters, newest first, older than createAt
                long price = r.intParam("priceId", 0), education = r.intParam("educationId", 0);
                long subject = r.intParam("subjectId", 0), city = r.intParam("cityId", 0), area = r.intParam("areaId", 0);
                JSONObject range = price == 0 ? null : store.find("tutor_prices", "id", price);
                List<JSONObject> found = store.where("tutors", t -> t.getIntValue("status") == 1
                        && (range == null || inRange(t.getString("price"), range.getString("price")))
                        && (education == 0 || subjects(t).stream().anyMatch(x -> x.getLongValue("educationId") == education))
                        && (subject == 0 || subjects(t).stream().anyMatch(x -> x.getLongValue("subjectId") == subject))
                        && (city == 0 || t.getLongValue("cityId") == city)
                        && (area == 0 || t.getLongValue("areaId") == area));
                return AccountCommands.result(tutorList(older(found, r.param("createAt"))));
            }
            case "3": { // publish a post, or edit one's own (tutorId) and publish it again
                JSONObject me = chatAccountOf(r);
                JSONObject dto = JSON.parseObject(r.required("publishTutorDto", "发布内容不能为空"));
                JSONObject post = dto.getLongValue("tutorId") == 0 ? new JSONObject() : store.find("tutors", "id", dto.getLongValue("tutorId"));
                if (post == null || (post.containsKey("id") && post.getLongValue("chatId") != me.getLongValue("chatId"))) {
                    throw new StubServer.Fail(404, "该家教信息不存在");
                }
                if (dto.getString("title") == null || dto.getString("title").trim().isEmpty() || dto.getJSONArray("subjectIds").isEmpty()) {
                    throw new StubServer.Fail(400, "标题和擅长科目不能为空");
                }
                JSONObject campus = store.find("campuses", "code", user(me).getString("campusCode"));
                post.put("chatId", me.getLongValue("chatId"));
                post.put("title", dto.getString("title"));
                post.put("subjectIds", dto.getJSONArray("subjectIds"));
                post.put("price", dto.getString("price"));
                post.put("negotiable", dto.getIntValue("negotiable"));
                post.put("contactNum", dto.getString("contactNum"));
                post.put("tutorTime", dto.getString("time"));
                post.put("notes", dto.getString("notes"));
                post.put("cityId", campus == null ? 0 : campus.getLongValue("cityId"));
                post.put("area", campus == null ? "" : campus.getString("name"));
                post.put("address", post.get("area"));
                post.put("createAt", System.currentTimeMillis());
                post.put("status", 1);
                post.put("source", 1);
                if (!post.containsKey("id")) {
                    store.insert("tutors", post);
                }
                return AccountCommands.result("1");
            }
            case "4": { // stop publishing one's own post
                JSONObject post = store.find("tutors", "id", r.param("tutorId"));
                if (post == null || post.getLongValue("chatId") != chatAccountOf(r).getLongValue("chatId")) {
                    throw new StubServer.Fail(404, "该家教信息不存在");
                }
                post.put("status", 0);
                return AccountCommands.result("1");
            }
            case "5": { // one's own posts, stopped ones too, older than createAt
                long me = chatAccountOf(r).getLongValue("chatId");
                return AccountCommands.result(tutorList(older(store.where("tutors", t -> t.getLongValue("chatId") == me), r.param("createAt"))));
            }
            default:
                throw new StubServer.Fail(400, "unknown action");
        }
    }

    private String options() {
        JSONObject options = new JSONObject(new LinkedHashMap<String, Object>());
        options.put("price", store.table("tutor_prices"));
        options.put("subjects", store.table("tutor_subjects"));
        options.put("areas", store.table("tutor_areas"));
        return options.toJSONString();
    }

    /** "0-50" holds 0 up to below 50; "100" holds 100 and more; a post without a price is in none. */
    private static boolean inRange(String price, String range) {
        try {
            double p = Double.parseDouble(price);
            String[] ends = range.split("-");
            return p >= Double.parseDouble(ends[0]) && (ends.length < 2 || p < Double.parseDouble(ends[1]));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** One page of rows, newest createAt first, those older than the cursor (0: from the newest). */
    private static List<JSONObject> older(List<JSONObject> rows, String cursor) {
        long before = cursor == null || cursor.isEmpty() || "0".equals(cursor) ? Long.MAX_VALUE : Long.parseLong(cursor);
        rows.removeIf(t -> t.getLongValue("createAt") >= before);
        rows.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("createAt")).reversed());
        return Store.page(rows, 1, PAGE);
    }

    private String tutorList(List<JSONObject> rows) {
        JSONArray tutors = new JSONArray();
        for (JSONObject t : rows) {
            JSONObject tutor = new JSONObject();
            for (String key : new String[] {"id", "title", "createAt", "price", "area", "tutorTime", "address", "contactNum",
                    "notes", "scanCount", "negotiable", "status", "gradeName", "source"}) {
                tutor.put(key, t.get(key));
            }
            tutor.put("subjects", subjects(t));
            tutor.put("user", tutorUser(store.find("chat_accounts", "chatId", t.getLongValue("chatId"))));
            tutors.add(tutor);
        }
        JSONObject list = new JSONObject();
        list.put("tutors", tutors);
        return list.toJSONString();
    }

    /** The subjects of a post with the education level each belongs to. */
    private List<JSONObject> subjects(JSONObject post) {
        List<JSONObject> subjects = new ArrayList<JSONObject>();
        for (Object id : post.getJSONArray("subjectIds")) {
            for (JSONObject education : store.table("tutor_subjects")) {
                for (Object o : education.getJSONArray("datas")) {
                    JSONObject s = (JSONObject) o;
                    if (s.getLongValue("id") == ((Number) id).longValue()) {
                        JSONObject subject = new JSONObject();
                        subject.put("subjectId", s.getLongValue("id"));
                        subject.put("subjectName", s.getString("subjectName"));
                        subject.put("educationId", education.getString("educationId"));
                        subject.put("educationName", education.getString("educationName"));
                        subjects.add(subject);
                    }
                }
            }
        }
        return subjects;
    }

    private JSONObject tutorUser(JSONObject account) {
        JSONObject user = user(account);
        JSONObject campus = store.find("campuses", "code", user.getString("campusCode"));
        JSONObject u = new JSONObject();
        u.put("id", user.getLongValue("id"));
        u.put("chatId", account.getLongValue("chatId"));
        u.put("name", user.getString("name"));
        u.put("gender", user.getString("sex"));
        u.put("avatar", user.getString("logo"));
        u.put("campus", campus == null ? "" : campus.getString("name"));
        u.put("faculty", user.getString("faculty"));
        u.put("grade", user.getString("grade"));
        u.put("isVerified", String.valueOf("0".equals(user.getString("isVerified"))));
        u.put("entranceYear", user.getString("entranceYear"));
        u.put("tutorUserType", account.getString("userType"));
        return u;
    }

    /** The campus user of a chat account, or the account's own name, sex and logo when it has none. */
    private JSONObject user(JSONObject account) {
        JSONObject user = store.find("users", "account", account.getString("account"));
        return user != null ? user : account;
    }

    /** The chat account of the user the command's header names. */
    private JSONObject chatAccountOf(StubServer.Request r) throws StubServer.Fail {
        JSONObject account = chatAccount(r.param("userId"), r.param("userPassword"));
        if (account == null) {
            throw new StubServer.Fail(401, "请先登录");
        }
        return account;
    }

    /** The chat account of the campus user with this login account and password, or null. */
    private JSONObject chatAccount(String login, String password) {
        JSONObject user = store.find("users", "account", login);
        JSONObject account = user == null ? null : store.find("chat_accounts", "account", user.getString("account"));
        return account == null || !user.getString("password").equals(password) ? null : account;
    }

    // ---- the message server (plain API) ----

    /** Checks the campus login (loginNumber "campus_" + account) and answers its chat id and token. */
    private String token(Map<String, String> p, HttpExchange ex) throws IOException {
        String login = String.valueOf(p.get("loginNumber"));
        JSONObject account = chatAccount(login.startsWith("campus_") ? login.substring(7) : login, p.get("password"));
        if (account == null) {
            return error(ex, 401, 401, "用户名或密码错误");
        }
        JSONObject token = new JSONObject();
        token.put("token_id", account.getString("token"));
        token.put("user_id", account.getIntValue("chatId"));
        return token.toJSONString();
    }

    /** The conversations of userId: the last message with each partner, newest first. */
    private String chatList(Map<String, String> p) {
        long me = Long.parseLong(p.getOrDefault("userId", "0"));
        JSONObject account = store.find("chat_accounts", "chatId", me);
        Map<Long, JSONObject> last = new LinkedHashMap<Long, JSONObject>();
        List<JSONObject> mine = store.where("chat_messages", m -> m.getLongValue("fromId") == me || m.getLongValue("toId") == me);
        mine.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("sendTime")).reversed());
        for (JSONObject m : mine) {
            last.putIfAbsent(m.getLongValue("fromId") == me ? m.getLongValue("toId") : m.getLongValue("fromId"), m);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, JSONObject> e : last.entrySet()) {
            JSONObject partner = store.find("chat_accounts", "chatId", e.getKey());
            JSONObject chat = new JSONObject();
            chat.put("id", e.getValue().getLongValue("id"));
            chat.put("state", "0_" + e.getValue().getIntValue("seq"));
            chat.put("currentUserId", me);
            chat.put("currentUserType", account == null ? 0 : account.getIntValue("userType"));
            chat.put("userId", e.getKey());
            chat.put("userName", user(partner).getString("name"));
            chat.put("userType", partner.getIntValue("userType"));
            chat.put("userIcon", user(partner).getString("logo"));
            chat.put("createDate", e.getValue().getLongValue("sendTime"));
            chat.put("content", e.getValue().getString("content"));
            chat.put("contentType", e.getValue().getIntValue("contentType"));
            list.add(chat);
        }
        return list.toJSONString();
    }

    /** A message of sendUserId to receiverId: text (format 0), picture (1) or voice (2, length seconds) in the part "data". */
    private String push(Map<String, String> p, HttpExchange ex) throws IOException {
        JSONObject from = store.find("chat_accounts", "chatId", p.get("sendUserId"));
        JSONObject to = store.find("chat_accounts", "chatId", p.get("receiverId"));
        if (from == null) {
            return error(ex, 401, 401, "请重新登录");
        }
        if (to == null) {
            return error(ex, 400, 15028, "对方已不在私信中");
        }
        int format = Integer.parseInt(p.getOrDefault("format", "0"));
        String content = p.getOrDefault("body", "");
        if (format == 1 || format == 2) {
            Uploads.Part data = Uploads.parts(ex).get("data");
            if (data == null || data.data.length == 0) {
                return error(ex, 400, 15024, "文件不能为空");
            }
            String name = format == 1 ? "chat_image.jpg" : "chat_voice_time" + p.getOrDefault("length", "0") + ".m4a";
            content = Uploads.store(ex, name, data.data);
            if (format == 1) { // the picture server's thumbnail and preview sizes
                String stored = content.substring(content.lastIndexOf('/') + 1);
                Uploads.FILES.put(stored + "!150.jpg", data.data);
                Uploads.FILES.put(stored + "!1024.jpg", data.data);
            }
        } else if (content.trim().isEmpty()) {
            return error(ex, 400, 15024, "消息内容不能为空");
        }
        JSONObject sent = send(from, to, format, content);
        return sent.toJSONString();
    }

    /** Contact about a tutor post: its card (format 5) goes to both sides, each from the other. */
    private String contact(Map<String, String> p, HttpExchange ex) throws IOException {
        JSONObject from = store.find("chat_accounts", "chatId", p.get("sendUserId"));
        JSONObject to = store.find("chat_accounts", "chatId", p.get("receiverId"));
        JSONObject post = store.find("tutors", "id", p.get("tutorId"));
        if (from == null) {
            return error(ex, 401, 401, "请重新登录");
        }
        if (to == null || post == null) {
            return error(ex, 400, 15028, "该家教信息不存在");
        }
        List<String> names = new ArrayList<String>();
        List<String> ids = new ArrayList<String>();
        for (JSONObject s : subjects(post)) {
            names.add(s.getString("educationName") + s.getString("subjectName"));
            ids.add(s.getString("subjectId"));
        }
        JSONObject poster = user(to);
        JSONObject card = new JSONObject();
        card.put("id", post.getLongValue("id"));
        card.put("tutorId", post.getLongValue("id"));
        card.put("userId", to.getLongValue("chatId"));
        card.put("fromId", to.getLongValue("chatId"));
        card.put("title", post.getString("title"));
        card.put("createTime", post.getLongValue("createAt"));
        card.put("price", post.getString("price"));
        card.put("negotiable", post.getIntValue("negotiable"));
        card.put("enjoyLessons", String.join(",", names));
        card.put("tutorialLessons", String.join(",", names));
        card.put("lessonId", String.join(",", ids));
        card.put("tutorialTime", post.getString("tutorTime"));
        card.put("tutorialAddress", post.getString("address"));
        card.put("childrenGrade", post.getString("gradeName"));
        card.put("contactNum", post.getString("contactNum"));
        card.put("notes", post.getString("notes"));
        card.put("scanCount", post.getIntValue("scanCount"));
        card.put("status", post.getIntValue("status"));
        card.put("source", post.getIntValue("source"));
        card.put("userName", poster.getString("name"));
        card.put("userLogo", poster.getString("logo"));
        card.put("sex", poster.getString("sex"));
        card.put("profession", poster.getString("faculty"));
        card.put("isVerify", String.valueOf("0".equals(poster.getString("isVerified"))));
        send(from, to, 5, card.toJSONString());
        send(to, from, 5, card.toJSONString());
        return "{\"code\":200}";
    }

    /** Stores a message with the receiver's next sequence number and sends it to the receiver over XMPP. */
    private JSONObject send(JSONObject from, JSONObject to, int format, String content) {
        long receiver = to.getLongValue("chatId");
        int seq = 1 + store.where("chat_messages", m -> m.getLongValue("toId") == receiver).stream()
                .mapToInt(m -> m.getIntValue("seq")).max().orElse(0);
        JSONObject m = new JSONObject();
        m.put("fromId", from.getLongValue("chatId"));
        m.put("toId", receiver);
        m.put("seq", seq);
        m.put("contentType", format);
        m.put("content", content);
        m.put("sendTime", System.currentTimeMillis());
        store.insert("chat_messages", m);
        ChatPush.send(event(m));
        return m;
    }

    /** A stored message as the message server hands it on: type, action, state, receiver and the JSON body. */
    private JSONObject event(JSONObject m) {
        JSONObject from = store.find("chat_accounts", "chatId", m.getLongValue("fromId"));
        JSONObject body = new JSONObject();
        body.put("fromId", m.getLongValue("fromId"));
        body.put("toId", m.getLongValue("toId"));
        body.put("content", m.getString("content"));
        body.put("contentType", m.getIntValue("contentType"));
        body.put("sendTime", m.getLongValue("sendTime"));
        body.put("senderName", user(from).getString("name"));
        body.put("senderType", from.getIntValue("userType"));
        body.put("sendAvatar", user(from).getString("logo"));
        JSONObject event = new JSONObject();
        event.put("type", "PRIVATE");
        event.put("action", "FINDTUTOR");
        event.put("state", "0_" + m.getIntValue("seq"));
        event.put("to", m.getLongValue("toId") + "@" + ChatPush.DOMAIN);
        event.put("body", body.toJSONString());
        return event;
    }

    /**
     * The messages to the token's account after sequence key start and before end ("-1" or empty:
     * up to the newest), at most maxSize; code 201 when there are none.
     */
    private String query(Map<String, String> p, HttpExchange ex) throws IOException {
        JSONObject account = store.find("chat_accounts", "token", p.get("token"));
        if (account == null) {
            return error(ex, 401, 401, "token无效");
        }
        int start = seqOf(p.get("start"), 0);
        int end = seqOf(p.get("end"), Integer.MAX_VALUE);
        int max = Integer.parseInt(p.getOrDefault("maxSize", "100"));
        List<JSONObject> found = store.where("chat_messages", m -> m.getLongValue("toId") == account.getLongValue("chatId")
                && m.getIntValue("seq") > start && m.getIntValue("seq") < end);
        found.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("seq")));
        JSONArray events = new JSONArray();
        for (JSONObject m : Store.page(found, 1, max)) {
            events.add(event(m));
        }
        JSONObject answer = new JSONObject();
        answer.put("code", events.isEmpty() ? 201 : 200);
        answer.put("result", events);
        return answer.toJSONString();
    }

    private static int seqOf(String key, int none) {
        if (key == null || key.isEmpty() || "-1".equals(key)) {
            return none;
        }
        return Integer.parseInt(key.substring(key.indexOf('_') + 1));
    }

    /** The query and the text parts of a multipart form, by name. */
    private static Map<String, String> form(Map<String, String> params, HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<String, String>(params);
        for (Map.Entry<String, Uploads.Part> part : Uploads.parts(ex).entrySet()) {
            if (part.getValue().fileName == null) {
                form.put(part.getKey(), part.getValue().text());
            }
        }
        return form;
    }

    /** An error the api/ clients read: the HTTP status, and code and message in the JSON body. */
    private static String error(HttpExchange ex, int status, int code, String message) throws IOException {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        StubServer.send(ex, status, error.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        return null;
    }
}
