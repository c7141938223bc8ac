/* Part of the stand-in backend server: the me tab's profile (1501) and avatar upload, FAQ and service terms (33), password change (5301 action 12), invite codes (64). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class ProfileCommands {

    /** Points an exchange of an invite code gives to each of the two users. */
    static final int INVITE_POINTS = 50;

    /** 1501 edits: action to the field of the user row it changes. */
    private static final String[][] EDITS = {{"2", "name"}, {"3", "sex"}, {"5", "emotionStatus"}, {"6", "constellation"},
            {"7", "signature"}, {"8", "classesName"}, {"9", "faculty"}, {"10", "entranceYear"}, {"12", "educationBg"}};

    private ProfileCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(1501, r -> profile(store, r));
        s.on(33, r -> "2".equals(r.param("action")) ? terms(store) : AccountCommands.result(AccountCommands.local("/faq")));
        s.on(64, r -> invite(store, r));
        s.route("/faq", (params, exchange) -> faqPage(store));
        s.route("/smileuia/upload", (params, exchange) -> {
            Map<String, Uploads.Part> parts = Uploads.parts(exchange);
            Uploads.Part file = parts.get("file");
            if (file == null || file.data.length == 0) {
                throw new StubServer.Fail(400, "no file");
            }
            String url = Uploads.store(exchange, file.fileName == null ? "upload" : file.fileName, file.data);
            // an avatar comes with the user's permit: it becomes the user's logo
            JSONObject user = parts.containsKey("permit") ? store.find("users", "permit", parts.get("permit").text()) : null;
            if (user != null) {
                user.put("logo", url);
            }
            // the avatar uploader reads the URL as the whole answer; a file uploaded with no permit (PhotoUploader) reads {"url"}
            return parts.containsKey("permit") ? url : new JSONObject(Map.<String, Object>of("url", url)).toJSONString();
        });
    }

    /** 1501: action 1 (and 13, the re-check of student status) reads a profile, the others change one field of the caller's. */
    static Map<String, String> profile(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject me = AccountCommands.me(store, r);
        String action = r.required("action", "action missing");
        if ("1".equals(action) || "13".equals(action)) {
            JSONObject user = r.param("otherUserId") == null ? me : store.find("users", "id", r.param("otherUserId"));
            if (user == null) {
                throw new StubServer.Fail(404, "该用户不存在");
            }
            return AccountCommands.result(AccountCommands.base64(profileOf(store, user, me).toJSONString()));
        }
        for (String[] edit : EDITS) {
            if (edit[0].equals(action)) {
                me.put(edit[1], r.required("value", "值不能为空"));
                return AccountCommands.result(AccountCommands.base64("1"));
            }
        }
        throw new StubServer.Fail(400, "unknown action " + action);
    }

    /** The JSON of the app's UserProfile for a user row, as the viewer sees it. */
    static JSONObject profileOf(Store store, JSONObject user, JSONObject viewer) {
        long id = user.getLongValue("id");
        JSONObject p = new JSONObject();
        p.put("name", user.getString("name"));
        p.put("gender", user.getString("sex"));
        p.put("logo", AccountCommands.local(user.getString("logo")));
        p.put("signature", user.getString("signature"));
        p.put("faclty", user.getString("faculty"));
        p.put("classes", user.getString("classesName"));
        for (String key : new String[] {"entranceYear", "educationBg", "grade", "emotionStatus", "constellation", "homepageBgUrl"}) {
            p.put(key, user.getString(key));
        }
        JSONObject campus = store.find("campuses", "code", user.getString("campusCode"));
        p.put("campusName", campus == null ? "" : campus.getString("name"));
        p.put("totalPoints", String.valueOf(CampusLifeCommands.balance(store, id)));
        p.put("signDays", String.valueOf(CampusLifeCommands.signDays(store, id)));
        JSONArray following = user.getJSONArray("following");
        JSONArray followers = user.getJSONArray("followers");
        p.put("followNum", String.valueOf(following == null ? 0 : following.size()));
        p.put("fansNum", String.valueOf(followers == null ? 0 : followers.size()));
        p.put("follow", followers != null && followers.stream().anyMatch(f -> String.valueOf(f).equals(viewer.getString("id"))));
        p.put("isStudentVerify", String.valueOf("0".equals(user.getString("isVerified"))));
        return p;
    }

    /** 5301 action 12: the caller's old password must match; the new one replaces it. */
    static Map<String, String> changePassword(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject me = AccountCommands.me(store, r);
        String newPassword = r.required("newPassword", "新密码不能为空");
        if (!r.required("oldPassword", "旧密码不能为空").equals(me.getString("password"))) {
            return AccountCommands.told(r, "旧密码错误", "result", "1");
        }
        me.put("password", newPassword);
        return AccountCommands.told(r, "密码修改成功", "result", "0");
    }

    /** 33 action 2: the newest service terms, Base64 of {"content": ...}. */
    static Map<String, String> terms(Store store) throws StubServer.Fail {
        JSONObject newest = null;
        for (JSONObject row : store.table("service_terms")) {
            if (newest == null || row.getLongValue("id") > newest.getLongValue("id")) {
                newest = row;
            }
        }
        if (newest == null) {
            throw new StubServer.Fail(404, "暂无服务条款");
        }
        JSONObject term = new JSONObject();
        term.put("content", newest.getString("content"));
        return AccountCommands.result(AccountCommands.base64(term.toJSONString()));
    }

    /** The FAQ page that command 33 points the app's web view at: the questions and answers of the faqs table. */
    static String faqPage(Store store) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>常见问题</title></head><body>");
        for (JSONObject faq : store.table("faqs")) {
            html.append("<h3>").append(faq.getString("question")).append("</h3><p>").append(faq.getString("answer")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** 64: action 1 the caller's invite state and code, action 2 exchanges someone's invite code. */
    static Map<String, String> invite(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject me = AccountCommands.me(store, r);
        long id = me.getLongValue("id");
        JSONObject mine = codeOf(store, id);
        boolean invited = store.find("invite_exchanges", "inviteeId", id) != null;
        String action = r.required("action", "action missing");
        if ("1".equals(action)) {
            JSONObject info = new JSONObject();
            int count = store.where("invite_exchanges", x -> x.getLongValue("inviterId") == id).size();
            info.put("invitationCode", mine.getString("code"));
            info.put("isNewRegister", mine.getString("newRegister"));
            info.put("hasBeenInvited", invited ? "1" : "2");
            info.put("totalInviteNum", count);
            info.put("totalInVitevantage", count * INVITE_POINTS);
            return AccountCommands.result(AccountCommands.base64(info.toJSONString()));
        }
        if (!"2".equals(action)) {
            throw new StubServer.Fail(400, "unknown action " + action);
        }
        String code = r.required("invitationCode", "邀请码不能为空").trim();
        JSONObject owner = store.find("invite_codes", "code", code.toUpperCase());
        if (owner == null || owner.getLongValue("userId") == id) {
            return AccountCommands.told(r, "请输入正确的邀请码", "result", "0");
        }
        if (invited || !"1".equals(mine.getString("newRegister"))) {
            return AccountCommands.told(r, invited ? "您已经兑换过积分了" : "您不是新用户，不能兑换", "result", "0");
        }
        JSONObject exchange = new JSONObject();
        exchange.put("inviterId", owner.getLongValue("userId"));
        exchange.put("inviteeId", id);
        exchange.put("createAt", System.currentTimeMillis());
        store.insert("invite_exchanges", exchange);
        CampusLifeCommands.award(store, owner.getLongValue("userId"), "邀请好友注册", INVITE_POINTS, "invite");
        CampusLifeCommands.award(store, id, "邀请码兑换", INVITE_POINTS, "invite");
        return AccountCommands.result("1");
    }

    /** The user's invite code; a user who has none yet (registered since) gets one, as a new user. */
    static JSONObject codeOf(Store store, long userId) {
        JSONObject row = store.find("invite_codes", "userId", userId);
        if (row == null) {
            row = new JSONObject();
            row.put("userId", userId);
            row.put("code", Long.toString(userId * 7919L + 100000L, 36).toUpperCase());
            row.put("newRegister", "1");
            store.insert("invite_codes", row);
        }
        return row;
    }
}
