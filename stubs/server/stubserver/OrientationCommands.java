/* Part of the stand-in backend server: freshman orientation (command 71): notices, days to check-in, check-in steps, bar codes, admission ticket check, the location upload, nearby users, carpool invitations. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class OrientationCommands {

    static final int PAGE = 10;
    /** Radius (metres) of the nearby-user search when the app asks with none. */
    static final double NEARBY_RADIUS = 5000;

    private OrientationCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(71, r -> {
            switch (r.intParam("action", 0)) {
                case 1: return notices(store, r);
                case 2: return remainDays(store, r);
                case 3: return steps(store, r);
                case 4: return AccountCommands.result(AccountCommands.local("/orientation/barcode/"
                        + student(store, r).getString("number") + ".png"));
                case 5: return verify(store, r);
                case 6: return location(store, r);
                case 7: return nearby(store, r);
                case 8: return invite(store, r);
                case 9: return invitations(store, r, true);
                case 10: return invitations(store, r, false);
                case 11: return join(store, r);
                default: throw new StubServer.Fail(400, "unknown action " + r.param("action"));
            }
        });
        s.route("/orientation/notices/", (params, exchange) -> {
            String path = exchange.getRequestURI().getPath();
            JSONObject notice = store.find("orientation_notices", "id", path.substring(path.lastIndexOf('/') + 1));
            if (notice == null) {
                throw new StubServer.Fail(404, "通知不存在");
            }
            StubServer.send(exchange, 200, ("<html><body><h3>" + notice.getString("title") + "</h3><p>"
                    + notice.getString("department") + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return null;
        });
        s.route("/orientation/barcode/", (params, exchange) -> {
            String path = exchange.getRequestURI().getPath();
            String code = student(store, path.substring(path.lastIndexOf('/') + 1).replace(".png", "")).getString("number");
            StubServer.send(exchange, 200, barcode(code), "image/png");
            return null;
        });
    }

    /** Notices of the user's campus after minId, oldest first, a page at a time. */
    static Map<String, String> notices(Store store, StubServer.Request r) {
        long minId = r.intParam("minId", 0);
        List<JSONObject> rows = store.where("orientation_notices",
                n -> n.getString("campusCode").equals(r.param("collegeCode")) && n.getLongValue("id") > minId);
        rows.sort(Comparator.comparingLong(n -> n.getLongValue("id")));
        JSONArray page = new JSONArray();
        for (JSONObject notice : Store.page(rows, 1, PAGE)) {
            JSONObject item = new JSONObject(new HashMap<String, Object>(notice));
            item.put("url", AccountCommands.local(notice.getString("url")));
            page.add(item);
        }
        return AccountCommands.result(page.toJSONString());
    }

    /** Days until the campus's check-in starts; 0 while it runs, negative days since it ended. */
    static Map<String, String> remainDays(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject campus = store.find("orientation_campuses", "campusCode", r.param("collegeCode"));
        if (campus == null) {
            throw new StubServer.Fail(404, "本校暂未开通迎新服务");
        }
        LocalDate today = LocalDate.now();
        LocalDate start = LocalDate.parse(campus.getString("checkInStart"));
        LocalDate end = LocalDate.parse(campus.getString("checkInEnd"));
        long days = today.isBefore(start) ? ChronoUnit.DAYS.between(today, start)
                : today.isAfter(end) ? -ChronoUnit.DAYS.between(end, today) : 0;
        return AccountCommands.result(String.valueOf(days));
    }

    /** The student record (students table) of the number asked for, or else of the number the caller is verified with. */
    static JSONObject student(Store store, StubServer.Request r) throws StubServer.Fail {
        String code = r.param("studentCode");
        JSONObject user = AccountCommands.caller(store, r);
        return student(store, code != null && !code.trim().isEmpty() ? code.trim() : user == null ? null : user.getString("verifidNumber"));
    }

    static JSONObject student(Store store, String number) throws StubServer.Fail {
        JSONObject student = number == null ? null : store.find("students", "number", number);
        if (student == null) {
            throw new StubServer.Fail(404, "未找到该考生的录取信息");
        }
        return student;
    }

    /** The check-in steps of the student's campus, each with status 1 once the student has done it. */
    static Map<String, String> steps(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject student = student(store, r);
        JSONObject progress = store.find("orientation_progress", "studentCode", student.getString("number"));
        List<JSONObject> modules = store.where("orientation_modules", m -> m.getString("campusCode").equals(student.getString("campusCode")));
        modules.sort(Comparator.comparingInt(m -> m.getIntValue("sort")));
        JSONArray steps = new JSONArray();
        for (JSONObject module : modules) {
            JSONObject step = new JSONObject();
            step.put("bdModuleName", module.getString("name"));
            step.put("status", progress != null && progress.getJSONArray("doneModules").contains(module.getInteger("id")) ? 1 : 0);
            steps.add(step);
        }
        return AccountCommands.result(steps.toJSONString());
    }

    /** Checks an admission ticket (student) number and its password; a match binds the number to the user. */
    static Map<String, String> verify(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject student = store.find("students", "number", r.required("studentCode", "请输入准考证号").trim());
        if (student == null || !student.getString("password").equals(r.param("password"))) {
            throw new StubServer.Fail(401, "准考证号或密码错误");
        }
        JSONObject progress = store.find("orientation_progress", "studentCode", student.getString("number"));
        if (progress == null) {
            progress = new JSONObject();
            progress.put("studentCode", student.getString("number"));
            progress.put("doneModules", new JSONArray());
            store.insert("orientation_progress", progress);
        }
        progress.put("userId", me(store, r));
        return AccountCommands.result("1");
    }

    /** Action 6: the caller's position, kept where the nearby search (action 7) looks. */
    static Map<String, String> location(Store store, StubServer.Request r) throws StubServer.Fail {
        double latitude = Double.parseDouble(r.required("latitude", "缺少位置"));
        double longitude = Double.parseDouble(r.required("longitude", "缺少位置"));
        String id = me(store, r);
        if (id.isEmpty()) {
            throw new StubServer.Fail(400, "请先登录");
        }
        place(store, id, latitude, longitude);
        return AccountCommands.result("1");
    }

    /** Keeps the user's position (with name, logo and sex) in orientation_locations. */
    static void place(Store store, String id, double latitude, double longitude) {
        JSONObject row = store.find("orientation_locations", "userId", id);
        if (row == null) {
            row = user(store, id);
            row.put("userId", id);
            store.insert("orientation_locations", row);
        }
        row.put("latitude", latitude);
        row.put("longitude", longitude);
    }

    /** Records where the user is and answers the other users within the search radius. */
    static Map<String, String> nearby(Store store, StubServer.Request r) throws StubServer.Fail {
        double lat = Double.parseDouble(r.required("latitude", "缺少位置"));
        double lng = Double.parseDouble(r.required("longitude", "缺少位置"));
        double asked = Double.parseDouble(r.param("distance") == null ? "0" : r.param("distance"));
        double radius = asked > 0 ? asked : NEARBY_RADIUS;
        String id = me(store, r);
        place(store, id, lat, lng);
        JSONArray found = new JSONArray();
        for (JSONObject other : store.where("orientation_locations", o -> !o.getString("userId").equals(id))) {
            if (metres(lat, lng, other.getDoubleValue("latitude"), other.getDoubleValue("longitude")) <= radius) {
                JSONObject item = new JSONObject();
                for (String key : new String[] {"userName", "userLogo", "sex", "latitude", "longitude"}) {
                    item.put(key, other.get(key));
                }
                found.add(item);
            }
        }
        Map<String, String> extra = AccountCommands.result(found.toJSONString());
        extra.put("distance", String.valueOf(radius));
        return extra;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The id of the user the request comes from (AccountCommands.caller), or "" for none. */
    static String me(Store store, StubServer.Request r) {
        JSONObject user = AccountCommands.caller(store, r);
        return user != null ? user.getString("id") : "";
    }

    /** Name, logo, sex and campus name of the user with this id (empty for an unknown one). */
    static JSONObject user(Store store, String id) {
        JSONObject user = store.find("users", "id", id);
        JSONObject info = new JSONObject();
        if (user != null) {
            JSONObject campus = store.find("campuses", "code", user.getString("campusCode"));
            info.put("userName", user.getString("name"));
            info.put("userLogo", user.getString("logo"));
            info.put("sex", user.getString("sex"));
            info.put("campusName", campus == null ? null : campus.getString("name"));
        }
        return info;
    }

    static Map<String, String> invite(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject ride = new JSONObject();
        ride.put("userId", me(store, r));
        ride.put("campusCode", r.param("collegeCode"));
        ride.put("startTime", r.required("startTime", "出发时间不能为空"));
        ride.put("startLocation", r.required("startLocation", "起点不能为空"));
        ride.put("stopLocation", r.required("endLocation", "终点不能为空"));
        ride.put("notes", r.param("notes"));
        ride.put("createTime", System.currentTimeMillis());
        ride.put("takePartUserIds", new JSONArray());
        store.insert("orientation_carpools", ride);
        return AccountCommands.result("1");
    }

    /** The user's own invitations (mine) or the other users' ones of the campus, newest first, before minId. */
    static Map<String, String> invitations(Store store, StubServer.Request r, boolean mine) {
        long minId = r.intParam("minId", 0);
        String id = me(store, r);
        List<JSONObject> rows = store.where("orientation_carpools", c -> mine == c.getString("userId").equals(id)
                && (mine || c.getString("campusCode").equals(r.param("collegeCode")))
                && (minId == 0 || c.getLongValue("id") < minId));
        rows.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("id")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject ride : Store.page(rows, 1, PAGE)) {
            JSONObject creator = user(store, ride.getString("userId"));
            JSONObject item = new JSONObject();
            item.put("id", ride.getLongValue("id"));
            for (String key : new String[] {"startTime", "startLocation", "stopLocation", "notes", "createTime"}) {
                item.put(key, ride.get(key));
            }
            item.put("createUserName", creator.getString("userName"));
            item.put("createUserLogo", creator.getString("userLogo"));
            item.put("createUserCampus", creator.getString("campusName"));
            JSONArray takers = new JSONArray();
            for (Object takerId : ride.getJSONArray("takePartUserIds")) {
                JSONObject taker = user(store, String.valueOf(takerId));
                JSONObject participant = new JSONObject();
                participant.put("userId", takerId);
                participant.put("userName", taker.getString("userName"));
                participant.put("userLogo", taker.getString("userLogo"));
                takers.add(participant);
            }
            item.put("takePartUsers", takers);
            item.put("takePart", ride.getJSONArray("takePartUserIds").contains(id));
            list.add(item);
        }
        return AccountCommands.result(list.toJSONString());
    }

    static Map<String, String> join(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject ride = store.find("orientation_carpools", "id", r.required("inviteId", "缺少邀请"));
        if (ride == null) {
            throw new StubServer.Fail(404, "该邀请已不存在");
        }
        String id = me(store, r);
        if (ride.getString("userId").equals(id)) {
            throw new StubServer.Fail(400, "不能参加自己发起的邀请");
        }
        if (ride.getJSONArray("takePartUserIds").contains(id)) {
            throw new StubServer.Fail(400, "您已参加该邀请");
        }
        ride.getJSONArray("takePartUserIds").add(id);
        return AccountCommands.result("1");
    }

    /** A bar code picture of the code: for each bit of each character a wide (1) or narrow (0) bar. */
    static byte[] barcode(String code) {
        BufferedImage image = new BufferedImage(code.length() * 8 * 6 + 20, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        int x = 10;
        for (char c : code.toCharArray()) {
            for (int bit = 7; bit >= 0; bit--) {
                int width = (c >> bit & 1) == 1 ? 3 : 1;
                g.fillRect(x, 5, width, 50);
                x += width + 2;
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
