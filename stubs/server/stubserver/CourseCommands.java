/* Part of the stand-in backend server: course tables by campus and term (commands 1, 21, 45: query, upload) and the school-system login that commands 44, 45 and 46 check. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CourseCommands {

    private CourseCommands() {
    }

    static void register(StubServer s) {
        for (int command : new int[] {1, 21, 45}) {
            s.on(command, r -> courseTable(s.store, r));
        }
    }

    /** The app user the header names (its userId is the login account), or null. */
    static JSONObject user(Store store, StubServer.Request r) {
        return store.find("users", "account", r.param("userId"));
    }

    /**
     * The school-system account (students.json) that loginAccount/loginPassword log in to on the
     * caller's campus. Puts verifyResult "0" when they do; otherwise verifyResult "1" with the
     * verification dialog's data and a message, and answers null.
     */
    static JSONObject schoolLogin(Store store, StubServer.Request r, Map<String, String> extra) {
        String account = r.param("loginAccount");
        String campus = r.param("campusCode") != null ? r.param("campusCode") : r.param("collegeCode");
        for (JSONObject student : store.where("students", row -> row.getString("number").equals(account))) {
            if (student.getString("campusCode").equals(campus) && student.getString("password").equals(r.param("loginPassword"))) {
                extra.put("verifyResult", "0");
                return student;
            }
        }
        askLogin(r, extra, "请输入教务系统的学号和密码", "学号", "密码", account == null || account.isEmpty() ? "请先登录教务系统" : "学号或密码错误");
        return null;
    }

    /** A refused login: verifyResult "1" with the login dialog's data (account and password, no picture code) and the message. */
    static void askLogin(StubServer.Request r, Map<String, String> extra, String dialogTip, String accountHint, String passwordHint, String message) {
        JSONObject info = new JSONObject();
        info.put("dialogTip", dialogTip);
        info.put("accountHint", accountHint);
        info.put("passwordHint", passwordHint);
        info.put("hasNeedAccount", "0");
        info.put("hasNeedPassword", "0");
        info.put("hasSecurityCode", "1");
        info.put("sessionId", Long.toHexString(System.nanoTime()));
        extra.put("verifyResult", "1");
        extra.put("verifyData", AccountCommands.base64(info.toJSONString()));
        r.top.put("message", message);
    }

    /** Action "2" (and "1") answers the caller's table of the current term, action "3" stores an uploaded one. */
    static Map<String, String> courseTable(Store store, StubServer.Request r) throws StubServer.Fail {
        Map<String, String> extra = new HashMap<String, String>();
        r.top.put("scene", r.intParam("scene", 0));
        if (r.command() == 45 && schoolLogin(store, r, extra) == null) {
            return extra;
        }
        String permit = r.param("userId");
        JSONObject table;
        if ("3".equals(r.param("action"))) {
            table = upload(store, permit, JSON.parseObject(r.required("coursesTable", "课表不能为空")));
        } else {
            JSONObject term = currentTerm(store, r.param("campusCode") != null ? r.param("campusCode") : r.param("collegeCode"));
            if (term == null) {
                throw new StubServer.Fail(404, "本校暂无课表");
            }
            table = tableOf(store, permit, term);
        }
        extra.put("result", AccountCommands.base64(JSON.toJSONStringWithDateFormat(table, "yyyy-MM-dd HH:mm:ss")));
        return extra;
    }

    /** The campus's term that holds today, else the last one begun, else the first. */
    public static JSONObject currentTerm(Store store, String campus) {
        String today = LocalDate.now().toString();
        JSONObject chosen = null;
        for (JSONObject term : store.where("course_terms", row -> row.getString("campusCode").equals(campus))) {
            if (chosen == null || term.getString("begin").compareTo(today) <= 0 && term.getString("begin").compareTo(chosen.getString("begin")) > 0) {
                chosen = term;
            }
            if (term.getString("begin").compareTo(today) <= 0 && term.getString("end").compareTo(today) >= 0) {
                return term;
            }
        }
        return chosen;
    }

    /** The caller's own copy of the term's table, or a new one built from the campus's courses of that term. */
    static JSONObject tableOf(Store store, String permit, JSONObject term) {
        for (JSONObject saved : store.where("course_user_tables", row -> row.getString("permit").equals(permit) && row.getLongValue("id") == term.getLongValue("id"))) {
            return saved.getJSONObject("table");
        }
        JSONObject table = new JSONObject();
        table.put("id", term.getLongValue("id"));
        JSONObject campus = store.find("campuses", "code", term.getString("campusCode"));
        table.put("campus", campus != null ? campus.getString("name") : term.getString("campusCode"));
        table.put("year", term.getString("year"));
        table.put("term", term.getString("name"));
        table.put("permit", permit);
        table.put("termBeginTime", term.getString("begin"));
        table.put("termEndTime", term.getString("end"));
        table.put("updateState", "0");
        JSONArray courses = new JSONArray();
        for (JSONObject c : store.where("course_catalog", row -> row.getString("campusCode").equals(term.getString("campusCode")) && row.getString("term").equals(term.getString("term")))) {
            JSONObject course = new JSONObject();
            for (String key : new String[] {"id", "name", "teacher", "remark"}) {
                course.put(key, c.get(key));
            }
            course.put("updateState", "0");
            JSONArray lessons = new JSONArray();
            for (Object o : c.getJSONArray("lessons")) {
                JSONObject lesson = ((JSONObject) o).clone();
                lesson.put("startTime", term.getString("begin") + " " + lesson.getString("startTime") + ":00");
                lesson.put("endTime", term.getString("begin") + " " + lesson.getString("endTime") + ":00");
                lesson.put("updateState", "0");
                lessons.add(lesson);
            }
            course.put("list", lessons);
            courses.add(course);
        }
        table.put("list", courses);
        return table;
    }

    /**
     * Takes the uploaded table as the caller's copy of its term: new courses and lessons (state "1")
     * get server ids, deleted ones (state "3") leave the copy but go back marked so the app drops
     * them, the rest go back with state "0". The app's own row ids go back too, not into the copy.
     */
    static JSONObject upload(Store store, String permit, JSONObject posted) throws StubServer.Fail {
        if (!permit.equals(posted.getString("permit"))) {
            throw new StubServer.Fail(403, "只能同步自己的课表");
        }
        long next = nextId(store);
        JSONObject copy = posted.clone();
        copy.remove("courseTableId");
        JSONArray kept = new JSONArray();
        for (Object o : posted.getJSONArray("list")) {
            JSONObject course = (JSONObject) o;
            boolean deleted = "3".equals(course.getString("updateState"));
            if (course.getLongValue("id") == 0) {
                course.put("id", next++);
            }
            JSONArray keptLessons = new JSONArray();
            for (Object p : course.getJSONArray("list")) {
                JSONObject lesson = (JSONObject) p;
                if (lesson.getLongValue("id") == 0) {
                    lesson.put("id", next++);
                }
                if (!"3".equals(lesson.getString("updateState"))) {
                    lesson.put("updateState", "0");
                    JSONObject l = lesson.clone();
                    l.remove("lessonId");
                    l.remove("courseId");
                    keptLessons.add(l);
                }
            }
            if (!deleted) {
                course.put("updateState", "0");
                JSONObject c = course.clone();
                c.remove("courseId");
                c.remove("courseTableId");
                c.put("list", keptLessons);
                kept.add(c);
            }
        }
        posted.put("updateState", "0");
        copy.put("updateState", "0");
        copy.put("list", kept);
        long termId = posted.getLongValue("id");
        store.remove("course_user_tables", row -> row.getString("permit").equals(permit) && row.getLongValue("id") == termId);
        JSONObject row = new JSONObject();
        row.put("id", termId);
        row.put("permit", permit);
        row.put("table", copy);
        store.insert("course_user_tables", row);
        return posted;
    }

    /** One past the largest course or lesson id in the catalog and in every uploaded table. */
    static long nextId(Store store) {
        long max = 0;
        List<JSONObject> courses = store.table("course_catalog");
        for (JSONObject c : courses) {
            max = Math.max(max, maxId(c));
        }
        for (JSONObject row : store.table("course_user_tables")) {
            for (Object o : row.getJSONObject("table").getJSONArray("list")) {
                max = Math.max(max, maxId((JSONObject) o));
            }
        }
        return max + 1;
    }

    private static long maxId(JSONObject course) {
        long max = course.getLongValue("id");
        JSONArray lessons = course.containsKey("lessons") ? course.getJSONArray("lessons") : course.getJSONArray("list");
        for (Iterator<Object> it = lessons.iterator(); it.hasNext(); ) {
            max = Math.max(max, ((JSONObject) it.next()).getLongValue("id"));
        }
        return max;
    }
}
