/* Part of the stand-in backend server: accounts (login 1201), campuses and their resource lists, verification codes, register and reset password (5301), campus search and binding (6301), student verification (17), the day's sign-in (2601) and the welcome image (61). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class AccountCommands {

    private AccountCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(1201, r -> login(store, r));
        s.on(5301, r -> account(store, r));
        s.on(6301, r -> campus(store, r));
        s.on(17, r -> verify(store, r));
        s.on(2601, r -> sign(store, r));
        s.on(61, r -> welcomeImage(store, r));
        s.route("/welcome/", (params, exchange) -> {
            String name = exchange.getRequestURI().getPath().substring("/welcome/".length());
            JSONObject image = store.find("welcome_images", "imageName", name.replace(".png", ""));
            if (image == null) {
                throw new StubServer.Fail(404, "no such image");
            }
            StubServer.send(exchange, 200, Base64.getDecoder().decode(image.getString("png")), "image/png");
            return null;
        });
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The MD5 of the text's UTF-8 bytes, in upper-case hex. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String local(String path) {
        return path == null || !path.startsWith("/") ? path : "http://" + StubServer.HOST + ":" + StubServer.PORT + path;
    }

    static Map<String, String> answer(String... pairs) {
        Map<String, String> extra = new HashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            extra.put(pairs[i], pairs[i + 1]);
        }
        return extra;
    }

    static Map<String, String> result(String value) {
        return answer("result", value);
    }

    /** A successful answer whose result the app reads beside the server's message. */
    static Map<String, String> told(StubServer.Request r, String message, String... pairs) {
        r.top.put("message", message);
        return answer(pairs);
    }

    /** The user the request's header names (userId is the login account), or null. */
    public static JSONObject caller(Store store, StubServer.Request r) {
        JSONObject user = store.find("users", "account", r.param("userId"));
        return user != null ? user : store.find("users", "id", r.param("currentUserId"));
    }

    static JSONObject me(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject user = caller(store, r);
        if (user == null) {
            throw new StubServer.Fail(1001, "请先登录");
        }
        return user;
    }

    /** 1201: checks account and password, answers the user's account state with campus and resource lists. */
    static Map<String, String> login(Store store, StubServer.Request r) throws StubServer.Fail {
        String account = r.required("userId", "账号不能为空");
        String password = r.required("userPassword", "密码不能为空");
        JSONObject user = store.find("users", "account", account);
        if (user == null) {
            throw new StubServer.Fail(1001, "该账号尚未注册");
        }
        if (!password.equals(user.getString("password"))) {
            throw new StubServer.Fail(1002, "账号或密码错误");
        }
        return answer("loginUserInfo", base64(userAccount(store, user).toJSONString()), "portalUrl", portalUrl(store, user));
    }

    static String portalUrl(Store store, JSONObject user) {
        JSONObject campus = store.find("campuses", "code", user.getString("campusCode"));
        return base64(JSON.toJSONString(campus == null ? "" : local(campus.getString("portalUrl"))));
    }

    /** The JSON of the app's UserAccount for a user: profile, campus and the campus's resource lists "1".."3". */
    static JSONObject userAccount(Store store, JSONObject user) {
        JSONObject account = new JSONObject();
        account.put("currentUserId", user.getLongValue("id"));
        for (String key : new String[] {"isVerified", "verifidNumber", "netType", "userType", "hasTutor"}) {
            account.put(key, user.getString(key));
        }
        account.put("virtualCampusCode", "");
        JSONObject detail = new JSONObject();
        for (String key : new String[] {"permit", "userType", "name", "sex", "age", "logo", "faculty", "classesName",
                "grade", "mobile", "educationBg", "entranceYear"}) {
            detail.put(key, user.getString(key));
        }
        JSONObject campus = store.find("campuses", "code", user.getString("campusCode"));
        JSONObject resources = new JSONObject();
        for (String list : new String[] {"1", "2", "3"}) {
            resources.put(list, new JSONArray());
        }
        if (campus != null) {
            JSONObject info = new JSONObject(new HashMap<String, Object>(campus));
            info.put("csbUrl", local(campus.getString("csbUrl")));
            info.remove("portalUrl");
            account.put("campus", info);
            detail.put("campusCode", campus.getString("code"));
            detail.put("campusName", campus.getString("name"));
            account.put("cityId", campus.getString("cityId"));
            account.put("cityName", campus.getString("city"));
            for (JSONObject row : store.where("resources", row -> campus.getString("code").equals(row.getString("campusCode")))) {
                JSONObject item = new JSONObject(new HashMap<String, Object>(row));
                item.remove("campusCode");
                item.remove("list");
                item.put("resourceUrl", local(row.getString("resourceUrl")));
                resources.getJSONArray(row.getString("list")).add(item);
            }
        }
        account.put("customDetail", detail);
        account.put("resources", resources);
        return account;
    }

    /** China Telecom numbers are net type "0", the others "1". */
    static String netType(String phone) {
        for (String prefix : new String[] {"133", "153", "177", "180", "181", "189"}) {
            if (phone.startsWith(prefix)) {
                return "0";
            }
        }
        return "1";
    }

    /** Makes a new six-digit code for the phone (kept in table "codes"; no SMS is sent). */
    static void sendCode(Store store, String phone) {
        store.remove("codes", row -> phone.equals(row.getString("phone")));
        JSONObject code = new JSONObject();
        code.put("phone", phone);
        code.put("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        code.put("verified", false);
        store.insert("codes", code);
    }

    /** Whether code is the phone's last code; a right one is marked verified. */
    static boolean checkCode(Store store, String phone, String code) {
        JSONObject row = store.find("codes", "phone", phone);
        if (row == null || !row.getString("code").equals(code)) {
            return false;
        }
        row.put("verified", true);
        return true;
    }

    /** Takes the phone's verified code, or refuses: a password is set only after the phone was proved. */
    static void useCode(Store store, String phone) throws StubServer.Fail {
        JSONObject row = store.find("codes", "phone", phone);
        if (row == null || !row.getBooleanValue("verified")) {
            throw new StubServer.Fail(1004, "请先验证手机号");
        }
        store.remove("codes", x -> x == row);
    }

    /** 5301: codes, register (set password, personal info, recommended users, follow them) and reset password. */
    static Map<String, String> account(Store store, StubServer.Request r) throws StubServer.Fail {
        String action = r.required("action", "缺少action");
        String phone = r.param("phoneNumber");
        JSONObject user = phone == null ? null : store.find("users", "account", phone);
        switch (action) {
            case "1": // a code to register with
                if (user != null) {
                    return told(r, "该号码已注册,请重新输入手机号", "result", "1");
                }
                sendCode(store, r.required("phoneNumber", "手机号码不能为空"));
                return told(r, "短信已发送，请注意查收", "result", "0", "netType", netType(phone));
            case "9": // a code to reset the password with (an unregistered phone may register on)
                sendCode(store, r.required("phoneNumber", "手机号码不能为空"));
                return told(r, "验证码已发送", "result", "0");
            case "2":
            case "11":
                if (!checkCode(store, r.required("phoneNumber", "手机号码不能为空"), r.required("securityCode", "请输入验证码"))) {
                    return told(r, "验证码错误,请重新输入", "result", "1");
                }
                return told(r, "", "result", "0", "isRegister", String.valueOf(user != null), "netType", netType(phone));
            case "3": { // the password of a new account
                String password = r.required("password", "密码不能为空");
                if (user != null) {
                    return told(r, "该号码已注册", "result", "1");
                }
                useCode(store, phone);
                JSONObject row = new JSONObject();
                row.put("account", phone);
                row.put("mobile", phone);
                row.put("password", password);
                row.put("netType", netType(phone));
                row.put("userType", "1");
                row.put("campusCode", "");
                row.put("isVerified", "1");
                row.put("verifidNumber", "");
                row.put("hasTutor", "0");
                row.put("followers", new JSONArray());
                row.put("following", new JSONArray());
                store.insert("users", row).put("permit", "permit" + row.getString("id"));
                return told(r, "", "result", "0");
            }
            case "10": // a new password for a registered account
                if (user == null) {
                    return told(r, "该号码尚未注册", "result", "1");
                }
                useCode(store, phone);
                user.put("password", r.required("password", "密码不能为空"));
                return told(r, "重置密码成功", "result", "0");
            case "4": { // personal info and campus of a new account
                if (user == null) {
                    return told(r, "该号码尚未注册", "result", "1");
                }
                JSONObject campus = store.find("campuses", "code", r.param("campusCode"));
                if (campus == null) {
                    return told(r, "请选择学校", "result", "1");
                }
                user.put("name", r.required("name", "请填写姓名"));
                user.put("sex", r.required("sex", "请选择性别"));
                user.put("campusCode", campus.getString("code"));
                return told(r, "", "result", "0", "recommend", recommend(store, user, 1), "pageNum", "2");
            }
            case "5": { // more recommended users
                JSONObject viewer = me(store, r);
                int page = r.intParam("pageNum", 1);
                return told(r, "", "result", "0", "recommend", recommend(store, viewer, page), "pageNum", String.valueOf(page + 1));
            }
            case "6": { // follow the chosen ones
                JSONObject viewer = store.find("users", "account", r.required("permit", "缺少用户"));
                if (viewer == null) {
                    return told(r, "用户不存在", "result", "1");
                }
                for (Object chosen : JSON.parseArray(r.required("recommends", "请选择好友"))) {
                    JSONObject other = store.find("users", "id", ((JSONObject) chosen).getString("userId"));
                    if (other != null && !viewer.getJSONArray("following").contains(other.getLongValue("id"))) {
                        viewer.getJSONArray("following").add(other.getLongValue("id"));
                        other.getJSONArray("followers").add(viewer.getLongValue("id"));
                    }
                }
                return told(r, "", "result", "0");
            }
            case "12": // the logged-in user's password change (ModifyPasswordActivity), see ProfileCommands
                return ProfileCommands.changePassword(store, r);
            default:
                throw new StubServer.Fail(400, "未知操作");
        }
    }

    /** A page (of 10) of the users of viewer's campus whom viewer does not follow yet, as the app's UserPage. */
    static String recommend(Store store, JSONObject viewer, int page) {
        List<JSONObject> others = store.where("users", u -> viewer.getString("campusCode").equals(u.getString("campusCode"))
                && u.getLongValue("id") != viewer.getLongValue("id")
                && !viewer.getJSONArray("following").contains(u.getLongValue("id")));
        JSONObject campus = store.find("campuses", "code", viewer.getString("campusCode"));
        JSONArray list = new JSONArray();
        for (JSONObject u : Store.page(others, page, 10)) {
            JSONObject summary = new JSONObject();
            summary.put("userId", u.getString("id"));
            summary.put("name", u.getString("name"));
            summary.put("gender", u.getString("sex"));
            summary.put("campusName", campus == null ? "" : campus.getString("name"));
            summary.put("iconUrl", local(u.getString("logo")));
            list.add(summary);
        }
        JSONObject userPage = new JSONObject();
        userPage.put("total", others.size());
        userPage.put("list", list);
        return userPage.toJSONString();
    }

    /** 6301: campus search (1), the campus's net check (2), binding the caller to a campus (3). */
    static Map<String, String> campus(Store store, StubServer.Request r) throws StubServer.Fail {
        switch (r.required("action", "缺少action")) {
            case "1": {
                String keyword = r.required("keyword", "请输入学校名称");
                int page = r.intParam("pageNumber", 0);
                List<JSONObject> found = store.where("campuses", c -> c.getString("name").contains(keyword));
                JSONArray data = new JSONArray();
                for (JSONObject c : Store.page(found, page + 1, 10)) {
                    JSONObject item = new JSONObject();
                    item.put("code", c.getString("code"));
                    item.put("name", c.getString("name"));
                    item.put("isServiceInfo", 0);
                    data.add(item);
                }
                JSONObject result = new JSONObject();
                result.put("totalPage", (found.size() + 9) / 10);
                result.put("pageSize", 10);
                result.put("pageNo", page);
                result.put("data", data);
                return answer("result", found.isEmpty() ? "" : base64(result.toJSONString()));
            }
            case "2": {
                JSONObject campus = store.find("campuses", "code", r.required("campusCode", "请选择学校"));
                if (campus == null) {
                    return told(r, "学校不存在", "result", base64("2"));
                }
                String phone = r.param("telephoneNum");
                boolean refused = campus.getBooleanValue("telecomOnly") && phone != null && "1".equals(netType(phone));
                return told(r, "", "result", base64(refused ? "1" : "0"));
            }
            case "3": {
                JSONObject user = me(store, r);
                JSONObject campus = store.find("campuses", "code", r.required("campusCode", "请选择学校"));
                if (campus == null) {
                    return told(r, "学校不存在", "result", base64("0"));
                }
                user.put("campusCode", campus.getString("code"));
                return answer("result", base64(userAccount(store, user).toJSONString()), "portalUrl", portalUrl(store, user));
            }
            default:
                throw new StubServer.Fail(400, "未知操作");
        }
    }

    /** 17: student verification against the campus's student records: the form (1), submit (2) for one of the campus's resources, cancel (3). */
    static Map<String, String> verify(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject user = me(store, r);
        switch (r.required("action", "缺少action")) {
            case "1": {
                JSONObject form = new JSONObject();
                form.put("message1", "请输入学号");
                form.put("message2", "请输入教务系统密码");
                return answer("result", base64(form.toJSONString()));
            }
            case "2": {
                String number = r.required("verifiedNumber", "学号不能为空");
                String password = r.required("password", "密码不能为空");
                String resourceId = r.required("resourceId", "缺少resourceId");
                if (store.where("resources", x -> x.getString("campusCode").equals(user.getString("campusCode"))
                        && x.getString("resourceId").equals(resourceId)).isEmpty()) {
                    throw new StubServer.Fail(400, "未知资源");
                }
                List<JSONObject> records = store.where("students", s -> s.getString("campusCode").equals(user.getString("campusCode"))
                        && s.getString("number").equals(number));
                if (records.isEmpty() || !records.get(0).getString("password").equals(password)) {
                    throw new StubServer.Fail(1003, "学号或密码错误");
                }
                List<JSONObject> holders = store.where("users", u -> number.equals(u.getString("verifidNumber"))
                        && u.getString("campusCode").equals(user.getString("campusCode")) && u != user);
                if (!holders.isEmpty()) {
                    throw new StubServer.Fail(1005, "该学号已被其他账号认证");
                }
                user.put("isVerified", "0");
                user.put("verifidNumber", number);
                return told(r, "认证成功", "result", "0");
            }
            case "3":
                user.put("isVerified", "1");
                user.put("verifidNumber", "");
                return told(r, "注销认证成功", "result", "0");
            default:
                throw new StubServer.Fail(400, "未知操作");
        }
    }

    /** 2601: the day's sign-in, kept as an integral record of kind "sign" (5 points), once a day; with the campus's sign activity, if any. */
    static Map<String, String> sign(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject user = me(store, r);
        long userId = user.getLongValue("id");
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONObject info = new JSONObject();
        if (!store.where("integral_records", x -> x.getLongValue("userId") == userId && "sign".equals(x.getString("kind"))
                && x.getLongValue("createAt") >= dayStart).isEmpty()) {
            info.put("signStatus", 2);
            info.put("pointsMessage", "今天已经签到过了");
            return answer("result", base64(info.toJSONString()));
        }
        CampusLifeCommands.award(store, userId, "每日签到", 5, "sign");
        info.put("signStatus", 0);
        info.put("hasPointsPrompt", 1);
        info.put("pointsMessage", "签到成功，积分+5，已累计签到" + CampusLifeCommands.signDays(store, userId) + "天");
        JSONObject campus = store.find("campuses", "code", user.getString("campusCode"));
        String activity = campus == null ? null : campus.getString("signActivity");
        info.put("hasActivity", activity == null ? 0 : 1);
        info.put("activityMessage", activity);
        return answer("result", base64(info.toJSONString()));
    }

    /** 61: the welcome image of the caller's campus (type "0"), served under /welcome/. */
    static Map<String, String> welcomeImage(Store store, StubServer.Request r) {
        JSONObject user = caller(store, r);
        JSONObject image = user == null ? null : store.find("welcome_images", "campusCode", user.getString("campusCode"));
        if (image == null) {
            return answer("result", "");
        }
        JSONObject ad = new JSONObject();
        for (String key : new String[] {"imageType", "imageName", "showDate", "deadline"}) {
            ad.put(key, image.getString(key));
        }
        ad.put("imageUrl", local("/welcome/" + image.getString("imageName") + ".png"));
        return answer("result", base64(ad.toJSONString()));
    }
}
