/* Part of the stand-in backend server: the campus card (command 46 through the school-system login, command 9 by the caller's student number): balance, records between two dates, report the loss, change the password. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CampusCardCommands {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    private CampusCardCommands() {
    }

    static void register(StubServer s) {
        s.on(46, r -> {
            Map<String, String> extra = new HashMap<String, String>();
            JSONObject student = CourseCommands.schoolLogin(s.store, r, extra);
            if (student != null) {
                query(s.store, card(s.store, student.getString("number")), r, extra);
            }
            return extra;
        });
        s.on(9, r -> {
            JSONObject user = CourseCommands.user(s.store, r);
            JSONObject card = card(s.store, user == null ? null : user.getString("verifidNumber"));
            Map<String, String> extra = new HashMap<String, String>();
            String action = r.param("action");
            if ("2".equals(action) || "3".equals(action)) {
                boolean loss = "2".equals(action);
                String result = "1";
                if (!card.getString("password").equals(r.param("campusCardPassword"))) {
                    r.top.put("message", loss ? "查询密码错误" : "原密码错误");
                } else if (!"正常".equals(card.getString("state"))) {
                    r.top.put("message", "该卡已" + card.getString("state") + "，无法办理");
                } else if (loss) {
                    card.put("state", "不可用");
                    result = "0";
                    r.top.put("message", "挂失成功");
                } else {
                    card.put("password", r.required("newPassword", "请输入新密码"));
                    result = "0";
                    r.top.put("message", "密码修改成功");
                }
                extra.put("result", result);
            } else {
                query(s.store, card, r, extra);
            }
            return extra;
        });
    }

    static JSONObject card(Store store, String studentNo) throws StubServer.Fail {
        JSONObject card = studentNo == null ? null : store.find("campus_cards", "studentNo", studentNo);
        if (card == null) {
            throw new StubServer.Fail(404, "未查询到您的校园卡");
        }
        return card;
    }

    /**
     * The card's state and balance with its records from startDate to endDate (both days
     * included; the last month when the request names none), newest first.
     */
    static void query(Store store, JSONObject card, StubServer.Request r, Map<String, String> extra) throws StubServer.Fail {
        LocalDate start;
        LocalDate end;
        try {
            end = r.param("endDate") == null ? LocalDate.now() : LocalDate.parse(r.param("endDate"), DAY);
            start = r.param("startDate") == null ? end.minusMonths(1) : LocalDate.parse(r.param("startDate"), DAY);
        } catch (DateTimeParseException e) {
            throw new StubServer.Fail(400, "日期格式错误");
        }
        List<JSONObject> records = store.where("campus_card_records", row -> {
            LocalDate day = LocalDate.parse(row.getString("time").substring(0, 10));
            return row.getString("cardId").equals(card.getString("cardId")) && !day.isBefore(start) && !day.isAfter(end);
        });
        records.sort(Comparator.comparing((JSONObject row) -> row.getString("time")).reversed());
        JSONObject result = new JSONObject();
        result.put("state", card.getString("state"));
        result.put("balance", card.getFloatValue("balance"));
        result.put("cardRecord", records);
        boolean usable = "正常".equals(card.getString("state"));
        extra.put("result", AccountCommands.base64(result.toJSONString()));
        extra.put("userId", card.getString("cardId"));
        extra.put("hasLoss", usable ? "0" : "1");
        extra.put("hasModifyPassword", usable ? "0" : "1");
        extra.put("lossTip", "挂失后校园卡将停止使用，请输入6位查询密码");
        extra.put("modifyPasswordTip", "查询密码为6位数字");
    }
}
