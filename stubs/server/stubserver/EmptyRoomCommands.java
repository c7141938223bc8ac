/* Part of the stand-in backend server: empty classrooms, by building, day and period: command 40 (campuses with their filters, rooms of a campus free on today or tomorrow) and command 37 (filters, rooms free on a date, page by page). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EmptyRoomCommands {

    static final int PH_PAGE = 20;

    private EmptyRoomCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(40, r -> {
            String college = r.param("collegeCode");
            if ("1".equals(r.param("action"))) {
                return AccountCommands.result(AccountCommands.base64(new JSONArray(new ArrayList<Object>(
                        store.where("jd_campuses", c -> c.getString("collegeCode").equals(college)))).toJSONString()));
            }
            String campus = r.required("campus", "请选择校区");
            String type = r.required("classType", "请选择教室类型");
            LocalDate day = LocalDate.now().plusDays(r.intParam("date", 0));
            String period = r.param("classTime");
            Map<String, JSONArray> buildings = new LinkedHashMap<String, JSONArray>();
            for (JSONObject room : store.where("jd_rooms", row -> row.getString("collegeCode").equals(college)
                    && row.getString("campus").equals(campus) && row.getString("type").equals(type) && free(row, day, period))) {
                JSONObject empty = new JSONObject();
                empty.put("roomCode", room.getString("roomCode"));
                empty.put("roomName", room.getString("roomName"));
                buildings.computeIfAbsent(room.getString("building"), b -> new JSONArray()).add(empty);
            }
            JSONArray result = new JSONArray();
            for (Map.Entry<String, JSONArray> building : buildings.entrySet()) {
                JSONObject b = new JSONObject();
                b.put("buildingName", building.getKey());
                b.put("emptyRoomJsons", building.getValue());
                result.add(b);
            }
            return AccountCommands.result(AccountCommands.base64(result.toJSONString()));
        });
        s.on(37, r -> {
            String college = r.param("collegeCode");
            if ("1".equals(r.param("action"))) {
                JSONObject filters = store.find("ph_filters", "collegeCode", college);
                if (filters == null) {
                    throw new StubServer.Fail(404, "本校暂无空教室数据");
                }
                JSONObject result = new JSONObject();
                result.put("timeTypes", filters.get("timeTypes"));
                result.put("roomTypes", filters.get("roomTypes"));
                return AccountCommands.result(AccountCommands.base64(result.toJSONString()));
            }
            LocalDate day = LocalDate.parse(r.required("date", "请选择时间"));
            String period = r.required("classTime", "请选择节次");
            String type = r.required("classType", "请选择教室类型");
            long after = r.intParam("orderId", 0);
            List<JSONObject> rooms = store.where("ph_rooms", row -> row.getString("collegeCode").equals(college)
                    && row.getString("classroomType").equals(type) && row.getLongValue("orderId") > after && free(row, day, period));
            rooms.sort(Comparator.comparingLong(row -> row.getLongValue("orderId")));
            JSONArray result = new JSONArray();
            for (JSONObject room : Store.page(rooms, 1, PH_PAGE)) {
                JSONObject info = (JSONObject) room.clone();
                info.remove("busy");
                info.remove("collegeCode");
                result.add(info);
            }
            return AccountCommands.result(AccountCommands.base64(result.toJSONString()));
        });
    }

    /**
     * Whether the room has no class on that day in the period (in any period when none is given):
     * its "busy" entries are "weekday-period", weekday 1 (Monday) to 7 or "*" for every day.
     */
    static boolean free(JSONObject room, LocalDate day, String period) {
        for (Object o : room.getJSONArray("busy")) {
            String[] busy = String.valueOf(o).split("-");
            boolean onDay = busy[0].equals("*") || busy[0].equals(String.valueOf(day.getDayOfWeek().getValue()));
            if (onDay && (period == null || period.isEmpty() || busy[1].equals(period))) {
                return false;
            }
        }
        return true;
    }
}
