/* Part of the stand-in backend server: the app update check (command 3), the lowest client version the server serves (code 4 below it), and its package downloads, the campus portal and campus feedback pages. */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CommonCommands {

    private CommonCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(3, r -> update(store, r));
        s.route("/apk/", (params, exchange) -> {
            JSONObject release = store.find("app_releases", "file", name(exchange));
            if (release == null) {
                throw new StubServer.Fail(404, "no such package");
            }
            StubServer.send(exchange, 200, apk(release), "application/vnd.android.package-archive");
            return null;
        });
        s.route("/portal/", (params, exchange) -> page(exchange, portal(store, name(exchange))));
        s.route("/web/campusfeedback", (params, exchange) -> page(exchange, feedback(store, params)));
    }

    /** Refuses a request of a client older than the lowest version of its app (client_versions) with code 4, the app's forced update; the update check (3) passes. */
    static void checkVersion(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject lowest = store.find("client_versions", "appType", r.header.getString("appType"));
        if (r.command() != 3 && lowest != null && YixunCommands.older(r.header.getString("clientVersion"), lowest.getString("lowest"))) {
            throw new StubServer.Fail(4, "当前版本过低，请更新到" + lowest.getString("lowest") + "或以上版本后使用");
        }
    }

    /** 3: the newest release of the caller's app when it is newer than the client's version (Base64 JSON in appUpdateInfo). */
    static Map<String, String> update(Store store, StubServer.Request r) throws StubServer.Fail {
        if (!"1".equals(r.param("action"))) {
            throw new StubServer.Fail(400, "unknown action " + r.param("action"));
        }
        String client = r.required("clientVersion", "缺少版本号");
        JSONObject newest = null;
        for (JSONObject release : store.where("app_releases", row -> row.getString("appType").equals(r.param("appType")))) {
            if (newest == null || YixunCommands.older(newest.getString("version"), release.getString("version"))) {
                newest = release;
            }
        }
        r.top.put("scene", r.intParam("scene", 1));
        boolean hasUpdate = newest != null && YixunCommands.older(client, newest.getString("version"));
        r.top.put("hasUpdate", hasUpdate);
        if (!hasUpdate) {
            r.top.put("message", "当前已是最新版本" + client);
            return AccountCommands.answer();
        }
        JSONObject info = new JSONObject();
        info.put("url", AccountCommands.local("/apk/" + newest.getString("file")));
        info.put("version", newest.getString("version"));
        info.put("detail", newest.getString("detail"));
        return AccountCommands.answer("appUpdateInfo", AccountCommands.base64(info.toJSONString()));
    }

    /** The package of a release: a zip holding the release's record. */
    static byte[] apk(JSONObject release) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("release.json");
            entry.setTime(release.getLongValue("publishedAt"));
            zip.putNextEntry(entry);
            zip.write(release.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The campus's portal: its name and place and its news. */
    static String portal(Store store, String code) throws StubServer.Fail {
        JSONObject campus = store.find("campuses", "code", code);
        if (campus == null) {
            throw new StubServer.Fail(404, "没有这个学校");
        }
        StringBuilder html = new StringBuilder("<h3>" + campus.getString("name") + "</h3><p>" + campus.getString("province")
                + campus.getString("city") + "</p><ul>");
        for (JSONObject news : store.where("campus_news", n -> code.equals(n.getString("campusCode")))) {
            html.append("<li><a href=\"").append(AccountCommands.local(news.getString("newsUrl"))).append("\">")
                    .append(news.getString("newsTitle")).append("</a></li>");
        }
        return html.append("</ul>").toString();
    }

    /**
     * 校园直通车: the feedback of the user's campus (the user known by the permit the app adds to the URL); an
     * "audiourl" (an uploaded recording) is posted as the user's feedback first.
     */
    static String feedback(Store store, Map<String, String> params) throws StubServer.Fail {
        JSONObject user = params.get("permit") == null ? null : store.find("users", "permit", params.get("permit"));
        if (user == null) {
            throw new StubServer.Fail(403, "请先登录");
        }
        if (params.get("audiourl") != null) {
            JSONObject posted = new JSONObject();
            posted.put("userId", user.getString("id"));
            posted.put("campusCode", user.getString("campusCode"));
            posted.put("audioUrl", params.get("audiourl"));
            store.insert("campus_feedback", posted);
        }
        StringBuilder html = new StringBuilder("<h3>校园直通车</h3><a href=\"" + AccountCommands.local("/web/campusfeedback?permit="
                + user.getString("permit") + "&type=uploadaudio&from=client") + "\">上传语音</a><ul>");
        for (JSONObject posted : store.where("campus_feedback", f -> f.getString("campusCode").equals(user.getString("campusCode")))) {
            html.append("<li><audio src=\"").append(posted.getString("audioUrl")).append("\"></audio></li>");
        }
        return html.append("</ul>").toString();
    }

    private static String name(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String page(HttpExchange exchange, String body) throws IOException {
        StubServer.send(exchange, 200, ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        return null;
    }
}
