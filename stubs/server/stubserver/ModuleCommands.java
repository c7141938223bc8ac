/* Part of the stand-in backend server: campus modules: yellow pages (8), FeiYoung gifts (3001), the portal URL (59), hot topics (42), second-hand trade (41), job fairs (38), jobs (54), parcel records (23) with the parcel tracking service (/ickd/), cities and binding one (6901), and the detail pages (/web/..., /news/) their rows and the campus tab's link to. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ModuleCommands {

    static final int PAGE = 10;

    private ModuleCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        // Yellow pages of the campus as a file: sent (Base64, hasUpdate) unless the app's copy has the same MD5.
        s.on(8, r -> {
            String campus = r.param("campusCode") != null ? r.param("campusCode") : r.param("collegeCode");
            JSONArray types = new JSONArray();
            for (JSONObject row : sorted(store.where("yellow_pages", t -> t.getString("campusCode").equals(campus)), "orderId", false)) {
                JSONObject type = new JSONObject(new LinkedHashMap<String, Object>());
                type.put("name", row.getString("name"));
                type.put("description", row.getString("description"));
                type.put("numberList", row.getJSONArray("numberList"));
                types.add(type);
            }
            return file(r, types.toJSONString(), "file", "电话号码已是最新");
        });

        // FeiYoung gifts of the user's place (campus or chosen city) newer than newId, newest first.
        s.on(3001, r -> {
            long newId = r.intParam("newId", 0);
            List<JSONObject> items = sorted(ofPlace(store, "feiyoung_items", r), "id", true);
            items.removeIf(i -> i.getLongValue("id") <= newId);
            JSONObject answer = new JSONObject();
            answer.put("item", CampusCommands.links(items, "imageUrl", "detailsUrl"));
            answer.put("pollingInterval", 600);
            return AccountCommands.result(AccountCommands.base64(answer.toJSONString()));
        });

        // The portal URL of the user's place.
        s.on(59, r -> {
            List<JSONObject> rows = ofPlace(store, "portals", r);
            if (rows.isEmpty()) {
                r.top.put("message", "本校暂未开通天翼掌厅");
                return AccountCommands.result("");
            }
            return AccountCommands.result(AccountCommands.local(rows.get(0).getString("url")));
        });

        // Hot topics of the campus, newest first.
        s.on(42, r -> list(r, sorted(ofPlace(store, "hot_topics", r), "date", true), "contentUrl", "暂无热门话题"));

        // Trades of the campus, newest first: action 1 the newest page (or those newer than tradeCode),
        // action 2 the page older than tradeCode.
        s.on(41, r -> {
            List<JSONObject> trades = sorted(ofPlace(store, "sec_trades", r), "date", true);
            String code = r.param("tradeCode") == null ? "" : r.param("tradeCode");
            int at = -1;
            for (int i = 0; i < trades.size(); i++) {
                if (trades.get(i).getString("tradeCode").equals(code)) {
                    at = i;
                }
            }
            if (!code.isEmpty() && at < 0) {
                throw new StubServer.Fail(404, "该信息已不存在，请刷新");
            }
            boolean more = "2".equals(r.param("action"));
            List<JSONObject> page = more ? trades.subList(at + 1, Math.min(trades.size(), at + 1 + PAGE))
                    : code.isEmpty() ? Store.page(trades, 1, PAGE) : trades.subList(0, at);
            Map<String, String> answer = list(r, page, "contentUrl", code.isEmpty() ? "暂无信息" : more ? "没有更多了" : "暂无新信息");
            answer.put("pageNumber", String.valueOf(more ? (at + 1) / PAGE + 2 : 2));
            return answer;
        });

        // Job fairs of the week weekNum weeks from this one (Monday to Sunday), grouped by day.
        s.on(38, r -> {
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(r.intParam("weekNum", 0));
            String from = monday.toString();
            String to = monday.plusDays(6).toString();
            Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
            for (JSONObject fair : sorted(ofPlace(store, "recruits", r), "date", false)) {
                String day = fair.getString("date");
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    days.computeIfAbsent(day, d -> new JSONArray()).add(CampusCommands.link(fair, "contentUrl"));
                }
            }
            JSONArray groups = new JSONArray();
            for (Map.Entry<String, JSONArray> day : days.entrySet()) {
                JSONObject group = new JSONObject();
                group.put("date", day.getKey());
                group.put("recruitJsonList", day.getValue());
                groups.add(group);
            }
            DateTimeFormatter shown = DateTimeFormatter.ofPattern("yyyy.MM.dd");
            Map<String, String> answer = AccountCommands.result(groups.isEmpty() ? "" : AccountCommands.base64(groups.toJSONString()));
            answer.put("dateInterval", monday.format(shown) + "-" + monday.plusDays(6).format(shown));
            if (groups.isEmpty()) {
                r.top.put("message", "本周暂无招聘信息");
            }
            return answer;
        });

        // Jobs of the campus, newest first, page by page: the answer names the next page.
        s.on(54, r -> {
            int page = "2".equals(r.param("action")) ? r.intParam("pageNumber", 1) : 1;
            Map<String, String> answer = list(r, Store.page(sorted(ofPlace(store, "jobs", r), "date", true), page, PAGE),
                    "contentUrl", page == 1 ? "暂无培训信息" : "没有更多了");
            answer.put("pageNumber", String.valueOf(page + 1));
            return answer;
        });

        // The user's parcel records, last queried first; a parcel given (num, code, name) is recorded first.
        s.on(23, r -> {
            String user = OrientationCommands.me(store, r);
            String num = r.param("num");
            if (num != null && !num.trim().isEmpty()) {
                String code = r.required("code", "请选择快递公司");
                store.remove("delivery_records", d -> d.getString("userId").equals(user) && d.getString("num").equals(num) && d.getString("code").equals(code));
                JSONObject record = new JSONObject();
                record.put("userId", user);
                record.put("num", num.trim());
                record.put("code", code);
                record.put("name", r.param("name"));
                record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.insert("delivery_records", record);
            }
            JSONArray data = new JSONArray();
            for (JSONObject d : sorted(store.where("delivery_records", d -> d.getString("userId").equals(user)), "id", true)) {
                JSONObject info = new JSONObject();
                for (String key : new String[] {"num", "code", "name", "time"}) {
                    info.put(key, d.getString(key));
                }
                data.add(info);
            }
            JSONObject answer = new JSONObject();
            answer.put("data", data);
            return AccountCommands.result(AccountCommands.base64(answer.toJSONString()));
        });

        // The parcel tracking service (in place of the outside one): the steps of a parcel, oldest first.
        s.route("/ickd/", (params, exchange) -> {
            JSONObject answer = new JSONObject();
            JSONObject parcel = null;
            for (JSONObject p : store.table("parcels")) {
                if (p.getString("com").equals(params.get("com")) && p.getString("nu").equals(params.get("nu"))) {
                    parcel = p;
                }
            }
            if (params.get("com") == null || params.get("nu") == null || params.get("nu").isEmpty()) {
                answer.put("errCode", 2);
                answer.put("message", "参数错误");
            } else if (parcel == null) {
                answer.put("errCode", 1);
                answer.put("message", "没有找到该单号的物流信息，请检查单号和快递公司");
            } else {
                List<JSONObject> steps = new ArrayList<JSONObject>(parcel.getJSONArray("data").toJavaList(JSONObject.class));
                steps.sort(Comparator.comparing((JSONObject st) -> st.getString("time")));
                if ("desc".equals(params.get("ord"))) {
                    Collections.reverse(steps);
                }
                answer.put("errCode", 0);
                answer.put("status", parcel.getString("status"));
                answer.put("message", "");
                answer.put("mailNo", parcel.getString("nu"));
                answer.put("expSpellName", parcel.getString("com"));
                answer.put("expTextName", parcel.getString("name"));
                answer.put("data", steps);
            }
            return answer.toJSONString();
        });

        // The detail pages that the rows above and the campus tab's banners and news link to: each a plain page of its row's fields.
        String[][] pages = {{"/web/feiyoung/", "feiyoung_items", "detailsUrl"}, {"/web/topics/", "hot_topics", "contentUrl"},
                {"/web/trades/", "sec_trades", "contentUrl"}, {"/web/recruits/", "recruits", "contentUrl"}, {"/web/jobs/", "jobs", "contentUrl"},
                {"/web/zhangting/", "portals", "url"}, {"/news/", "campus_banners", "newsUrl", "campus_news", "newsUrl"}};
        for (String[] page : pages) {
            s.route(page[0], (params, exchange) -> {
                for (int i = 1; i < page.length; i += 2) {
                    JSONObject row = store.find(page[i], page[i + 1], exchange.getRequestURI().getPath());
                    if (row != null) {
                        StringBuilder html = new StringBuilder("<dl>");
                        row.forEach((field, value) -> html.append("<dt>").append(field).append("</dt><dd>").append(value).append("</dd>"));
                        StubServer.sendPage(exchange, html.append("</dl>").toString());
                        return null;
                    }
                }
                throw new StubServer.Fail(404, "页面不存在");
            });
        }

        // Cities: action 2 the city list as a file (sent unless the app's copy has the same MD5),
        // action 1 binds the user to a city: its virtual campus and that campus's resources.
        s.on(6901, r -> {
            if ("1".equals(r.param("action"))) {
                JSONObject city = store.find("cities", "cityId", r.required("cityId", "请选择城市"));
                if (city == null) {
                    throw new StubServer.Fail(404, "该城市暂未开通");
                }
                JSONObject user = AccountCommands.caller(store, r);
                if (user != null) {
                    user.put("cityId", city.getString("cityId"));
                    user.put("virtualCampusCode", city.getString("virtualCampusCode"));
                }
                JSONArray resources = new JSONArray();
                for (JSONObject row : store.where("city_resources", x -> x.getString("campusCode").equals(city.getString("virtualCampusCode")))) {
                    JSONObject item = (JSONObject) row.clone();
                    item.remove("campusCode");
                    resources.add(item);
                }
                r.top.put("message", "已切换到" + city.getString("cityName"));
                return AccountCommands.answer("virtualCampusCode", city.getString("virtualCampusCode"), "ucResourceList", resources.toJSONString());
            }
            JSONArray cities = new JSONArray();
            for (JSONObject row : store.table("cities")) {
                JSONObject city = new JSONObject(new LinkedHashMap<String, Object>());
                city.put("cityId", row.getLongValue("cityId"));
                city.put("cityName", row.getString("cityName"));
                city.put("pinyin", row.getString("pinyin"));
                cities.add(city);
            }
            return file(r, cities.toJSONString(), "result", "城市列表已是最新");
        });
    }

    /** Rows of the user's place: the virtual campus (or campus) they are in, or the city named. */
    static List<JSONObject> ofPlace(Store store, String table, StubServer.Request r) {
        String campus = r.param("virtualCampusCode") != null ? r.param("virtualCampusCode") : r.param("collegeCode");
        String city = r.param("cityName");
        return store.where(table, row -> row.getString("campusCode") != null && row.getString("campusCode").equals(campus)
                || city != null && city.equals(row.getString("cityName")));
    }

    static List<JSONObject> sorted(List<JSONObject> rows, String field, boolean newestFirst) {
        Comparator<JSONObject> order = Comparator.comparing((JSONObject row) -> row.getString(field),
                Comparator.nullsFirst(Comparator.comparing((String v) -> v.length()).thenComparing(v -> v)));
        rows.sort(newestFirst ? order.reversed() : order);
        return rows;
    }

    /** Base64 of the JSON of the rows (server paths in field made into URLs), or "" and message when there are none. */
    static Map<String, String> list(StubServer.Request r, List<JSONObject> rows, String field, String none) {
        if (rows.isEmpty()) {
            r.top.put("message", none);
            return AccountCommands.result("");
        }
        return AccountCommands.result(AccountCommands.base64(JSON.toJSONString(CampusCommands.links(rows, field))));
    }

    /** A file the app keeps: hasUpdate and its Base64 under key, unless the request's digest is the file's MD5. */
    static Map<String, String> file(StubServer.Request r, String json, String key, String upToDate) {
        if (AccountCommands.md5(json).equals(r.param("digest"))) {
            r.top.put("hasUpdate", false);
            r.top.put("message", upToDate);
            return new LinkedHashMap<String, String>();
        }
        r.top.put("hasUpdate", true);
        return AccountCommands.answer(key, AccountCommands.base64(json));
    }
}
