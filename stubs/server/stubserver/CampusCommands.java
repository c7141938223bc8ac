/* Part of the stand-in backend server: the campus tab's banners and news (3601) and the live tab's banners (6801, clicks 8888). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class CampusCommands {

    private CampusCommands() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // Banners and news of the user's campus (the virtual campus when one is chosen, or the
        // chosen city), newest news first; Base64 of the CampusInfo JSON. A place without
        // banners or news is told so in the message, which the campus tab then shows.
        server.on(3601, r -> {
            String campus = r.param("virtualCampusCode") != null ? r.param("virtualCampusCode") : r.param("collegeCode");
            String city = r.param("cityName");
            JSONObject info = new JSONObject();
            List<JSONObject> banners = ofPlace(store.table("campus_banners"), campus, city);
            info.put("campusBanners", links(banners, "imageUrl", "newsUrl"));
            List<JSONObject> news = ofPlace(store.table("campus_news"), campus, city);
            news.sort(Comparator.comparing((JSONObject n) -> n.getString("newsDate")).reversed());
            info.put("campusNews", links(news, "newsUrl"));
            if (banners.isEmpty() || news.isEmpty()) {
                r.top.put("message", "暂无校园资讯");
            }
            return AccountCommands.result(AccountCommands.base64(info.toJSONString()));
        });

        // Live banners meant for every place or for the user's campus or city, in their order.
        server.on(6801, r -> {
            String campus = r.param("virtualCampusCode") != null ? r.param("virtualCampusCode") : r.param("collegeCode");
            List<JSONObject> banners = new ArrayList<JSONObject>();
            for (JSONObject b : store.table("live_banners")) {
                String place = b.getString("place");
                if (place == null || place.equals(campus) || place.equals(r.param("cityId"))) {
                    banners.add(b);
                }
            }
            return AccountCommands.result(new JSONArray(new ArrayList<Object>(links(banners, "avatar", "url"))).toJSONString());
        });

        // A banner click: counted by action.
        server.on(8888, r -> {
            String action = r.required("action", "action missing");
            JSONObject row = store.find("banner_clicks", "action", action);
            if (row == null) {
                row = new JSONObject();
                row.put("action", action);
                row.put("count", 0);
                store.insert("banner_clicks", row);
            }
            row.put("count", row.getIntValue("count") + 1);
            return new HashMap<String, String>();
        });
    }

    /** Rows of the campus, or of the city when one is given. */
    private static List<JSONObject> ofPlace(List<JSONObject> rows, String campus, String city) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (city != null ? city.equals(row.getString("cityName")) : campus != null && campus.equals(row.getString("campusCode"))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Copies of the rows with their server paths (fields) turned into URLs on this server. */
    static List<JSONObject> links(List<JSONObject> rows, String... fields) {
        List<JSONObject> copies = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            copies.add(link(row, fields));
        }
        return copies;
    }

    /** A copy of the row with its server paths (fields) turned into URLs on this server. */
    static JSONObject link(JSONObject row, String... fields) {
        JSONObject copy = (JSONObject) row.clone();
        for (String field : fields) {
            String path = copy.getString(field);
            if (path != null) {
                copy.put(field, AccountCommands.local(path));
            }
        }
        return copy;
    }
}
