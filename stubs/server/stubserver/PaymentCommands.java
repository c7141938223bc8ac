/* Part of the stand-in backend server: fee payments (command 35): every fee kind of the student's campus with what the student still owes of it, and the payments made, grouped by date. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PaymentCommands {

    private PaymentCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(35, r -> {
            JSONObject user = AccountCommands.caller(store, r);
            String number = user == null ? null : user.getString("verifidNumber");
            if (number == null || number.isEmpty()) {
                throw new StubServer.Fail(401, "请先完成学生认证");
            }
            JSONObject student = store.find("students", "number", number);
            List<JSONObject> paid = store.where("payment_records", p -> p.getString("studentNumber").equals(number));
            paid.sort(Comparator.comparing((JSONObject p) -> p.getString("date")).reversed());
            JSONObject data = new JSONObject();
            data.put("studentName", student != null ? student.getString("name") : user.getString("name"));
            // every fee kind of the student's campus, by name: what the student still owes of it, or 0
            String campus = (student != null ? student : user).getString("campusCode");
            Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
            for (JSONObject fee : store.where("payment_fees", f -> {
                JSONObject owner = store.find("students", "number", f.getString("studentNumber"));
                return owner != null && owner.getString("campusCode").equals(campus);
            })) {
                boolean own = fee.getString("studentNumber").equals(number);
                BigDecimal due = own ? fee.getBigDecimal("amount") : BigDecimal.ZERO;
                for (JSONObject payment : paid) {
                    if (payment.getString("feeId").equals(fee.getString("id"))) {
                        due = due.subtract(payment.getBigDecimal("money"));
                    }
                }
                if (own || !items.containsKey(fee.getString("name"))) {
                    items.put(fee.getString("name"), item(fee, fee.getString("name"), due));
                }
            }
            data.put("items", items.values());
            Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
            for (JSONObject payment : paid) {
                JSONObject group = groups.get(payment.getString("date"));
                if (group == null) {
                    group = new JSONObject();
                    group.put("id", groups.size() + 1);
                    group.put("date", payment.getString("date"));
                    group.put("items", new JSONArray());
                    groups.put(payment.getString("date"), group);
                }
                JSONObject fee = store.find("payment_fees", "id", payment.getString("feeId"));
                group.getJSONArray("items").add(item(payment, fee.getString("name"), payment.getBigDecimal("money")));
            }
            data.put("records", new JSONArray(new java.util.ArrayList<Object>(groups.values())));
            data.put("recordCount", paid.size());
            return YixunCommands.answer(data.toJSONString());
        });
    }

    static JSONObject item(JSONObject row, String name, BigDecimal money) {
        JSONObject item = new JSONObject();
        item.put("id", row.getIntValue("id"));
        item.put("name", name);
        item.put("money", money.stripTrailingZeros().toPlainString());
        return item;
    }
}
