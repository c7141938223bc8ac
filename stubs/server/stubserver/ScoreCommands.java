/* Part of the stand-in backend server: scores by student and term (command 44 through the school-system login, command 10 by the caller's student number) and class comments (10, action "4"). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreCommands {

    private ScoreCommands() {
    }

    static void register(StubServer s) {
        s.on(44, r -> {
            Map<String, String> extra = new HashMap<String, String>();
            JSONObject student = CourseCommands.schoolLogin(s.store, r, extra);
            if (student != null) {
                extra.put("result", AccountCommands.base64(scores(s.store, student.getString("number"), r)));
            }
            return extra;
        });
        s.on(10, r -> {
            JSONObject user = CourseCommands.user(s.store, r);
            if (user == null || user.getString("verifidNumber") == null || user.getString("verifidNumber").isEmpty()) {
                throw new StubServer.Fail(403, "请先完成学生认证");
            }
            String number = user.getString("verifidNumber");
            Map<String, String> extra = new HashMap<String, String>();
            if ("4".equals(r.param("action"))) {
                extra.put("result", comment(s.store, number, r));
                return extra;
            }
            extra.put("result", AccountCommands.base64(scores(s.store, number, r)));
            List<JSONObject> classes = s.store.where("teaching_classes", row -> row.getString("studentNo").equals(number));
            if (!classes.isEmpty()) {
                boolean pending = false;
                for (JSONObject c : classes) {
                    pending |= "1".equals(c.getString("isComment"));
                }
                extra.put("classComment", AccountCommands.base64(JSON.toJSONString(classes)));
                extra.put("hasClassComment", pending ? "0" : "1");
            }
            return extra;
        });
    }

    /** The student's scores, of one year and term when the request names them, ordered by year and term. */
    static String scores(Store store, String number, StubServer.Request r) {
        String year = r.param("year");
        String term = r.param("term");
        List<JSONObject> list = store.where("scores", row -> row.getString("studentNo").equals(number)
                && (year == null || year.equals(row.getString("year"))) && (term == null || term.equals(row.getString("term"))));
        list.sort(Comparator.comparing((JSONObject row) -> row.getString("year")).thenComparing(row -> row.getString("term")));
        JSONObject holder = new JSONObject();
        holder.put("list", list);
        return holder.toJSONString();
    }

    /**
     * Takes the student's ratings of its classes ("classComment", the classes as the app holds
     * them): a class is done once every entry has a score; "0" when all are done, else "1" with a
     * message.
     */
    static String comment(Store store, String number, StubServer.Request r) throws StubServer.Fail {
        JSONArray sent = JSON.parseArray(r.required("classComment", "评价不能为空"));
        int pending = 0;
        for (JSONObject c : store.where("teaching_classes", row -> row.getString("studentNo").equals(number))) {
            for (Object o : sent) {
                JSONObject s = (JSONObject) o;
                if (s.getString("orderId").equals(c.getString("orderId"))) {
                    JSONArray rated = s.getJSONArray("comments");
                    boolean done = rated.size() == c.getJSONArray("comments").size();
                    for (Object e : rated) {
                        String score = ((JSONObject) e).getString("score");
                        done &= score != null && score.matches("[2-5]");
                    }
                    if (done) {
                        c.put("comments", rated);
                        c.put("commentInfo", s.getString("commentInfo"));
                        c.put("isComment", "0");
                    }
                }
            }
            pending += "1".equals(c.getString("isComment")) ? 1 : 0;
        }
        r.top.put("message", pending == 0 ? "评价成功" : "还有" + pending + "门课程未完成评价");
        return pending == 0 ? "0" : "1";
    }
}
