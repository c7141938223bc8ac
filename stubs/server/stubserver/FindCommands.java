/* Part of the stand-in backend server: the find tab (6601 by action, reports 6602) and the moment/photo upload. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Posts (find_posts) belong to the users of the users table; comments (find_comments) and praises
 * (find_praises) draw their ids from one sequence, which doubles as the id of the event they make
 * for the post's author. Follows live in the users' "following"/"followers" id lists.
 */
public final class FindCommands {

    static final int PAGE = 10;

    private final Store store;

    private FindCommands(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        FindCommands find = new FindCommands(server.store);
        server.on(6601, find::handle);
        server.on(6602, r -> {
            JSONObject post = find.post(r.required("toId", "举报内容不存在"));
            long from = longOf(r.param("fromId"));
            if (!find.store.where("find_reports", x -> x.getLongValue("shareId") == post.getLongValue("id")
                    && x.getLongValue("fromId") == from).isEmpty()) {
                return refuse(r, "您已经举报过了");
            }
            JSONObject report = new JSONObject();
            report.put("shareId", post.getLongValue("id"));
            report.put("fromId", from);
            find.store.insert("find_reports", report);
            return AccountCommands.result("0");
        });
        server.route("/smileuia/uploadFile4Share.do", (params, exchange) -> find.upload(Uploads.parts(exchange), exchange));
    }

    private Map<String, String> handle(StubServer.Request r) throws StubServer.Fail {
        long me = longOf(r.param("currentUserId"));
        String action = r.required("action", "action missing");
        switch (action) {
            case "1": { // the feed of one type, page after createAt
                String type = r.required("type", "type missing");
                Predicate<JSONObject> ofType = p -> true;
                if (type.equals("Alumnus")) {
                    String campus = r.param("collegeCode");
                    ofType = p -> user(p.getLongValue("userId")) != null && user(p.getLongValue("userId")).getString("campusCode").equals(campus);
                } else if (type.equals("Attention")) {
                    JSONArray following = ids(user(me), "following");
                    ofType = p -> following.contains(p.getLongValue("userId"));
                }
                JSONObject group = new JSONObject();
                group.put("type", type);
                group.put("infos", infos(newest(store.where("find_posts", ofType), r.param("createAt")), me));
                group.put("unRead", unread(me));
                return AccountCommands.result(group.toJSONString());
            }
            case "4": { // comments of a post, older than oldId
                JSONObject post = post(r.param("shareId"));
                List<JSONObject> comments = older(store.where("find_comments", c -> c.getLongValue("shareId") == post.getLongValue("id")), r.param("oldId"));
                JSONArray list = new JSONArray();
                for (JSONObject c : comments) {
                    JSONObject comment = new JSONObject();
                    comment.put("id", c.getLongValue("id"));
                    comment.put("content", c.getString("content"));
                    comment.put("time", c.getLongValue("time"));
                    comment.put("findUser", findUser(c.getLongValue("userId"), me));
                    list.add(comment);
                }
                JSONObject summary = counts(post);
                summary.put("commentList", list);
                return AccountCommands.result(AccountCommands.base64(summary.toJSONString()));
            }
            case "5": { // comment on a post, or reply to one of its comments
                JSONObject post = post(r.param("shareId"));
                String content = r.param("content") == null ? "" : r.param("content").trim();
                if (content.isEmpty()) {
                    return refuse(r, "评论内容不能为空");
                }
                long replyTo = longOf(r.param("commentId"));
                if (replyTo != 0 && store.where("find_comments", c -> c.getLongValue("id") == replyTo
                        && c.getLongValue("shareId") == post.getLongValue("id")).isEmpty()) {
                    return refuse(r, "该评论已被删除");
                }
                JSONObject comment = new JSONObject();
                comment.put("id", nextEventId());
                comment.put("shareId", post.getLongValue("id"));
                comment.put("userId", me);
                comment.put("content", content);
                comment.put("replyTo", replyTo);
                comment.put("time", System.currentTimeMillis());
                store.insert("find_comments", comment);
                return AccountCommands.result("0");
            }
            case "6": { // praise, or take the praise back when status says it is given
                JSONObject post = post(r.param("shareId"));
                Predicate<JSONObject> mine = p -> p.getLongValue("shareId") == post.getLongValue("id") && p.getLongValue("userId") == me;
                boolean praised = !store.where("find_praises", mine).isEmpty();
                if ("1".equals(r.param("status"))) {
                    if (!praised) {
                        return refuse(r, "您还没有赞过");
                    }
                    store.remove("find_praises", mine);
                } else {
                    if (praised) {
                        return refuse(r, "您已经赞过了");
                    }
                    JSONObject praise = new JSONObject();
                    praise.put("id", nextEventId());
                    praise.put("shareId", post.getLongValue("id"));
                    praise.put("userId", me);
                    praise.put("time", System.currentTimeMillis());
                    store.insert("find_praises", praise);
                }
                return AccountCommands.result("0");
            }
            case "7": { // praises of a post, older than oldId
                JSONObject post = post(r.param("shareId"));
                JSONArray list = new JSONArray();
                for (JSONObject p : older(store.where("find_praises", x -> x.getLongValue("shareId") == post.getLongValue("id")), r.param("oldId"))) {
                    JSONObject praise = new JSONObject();
                    praise.put("id", p.getLongValue("id"));
                    praise.put("time", p.getLongValue("time"));
                    praise.put("anonymous", p.getBooleanValue("anonymous"));
                    praise.put("findUser", findUser(p.getLongValue("userId"), me));
                    list.add(praise);
                }
                JSONObject summary = counts(post);
                summary.put("praiseList", list);
                return AccountCommands.result(AccountCommands.base64(summary.toJSONString()));
            }
            case "8": { // delete a comment: its author or the post's author
                JSONObject post = post(r.param("shareId"));
                long id = longOf(r.param("commentId"));
                List<JSONObject> found = store.where("find_comments", c -> c.getLongValue("id") == id && c.getLongValue("shareId") == post.getLongValue("id"));
                if (found.isEmpty()) {
                    return refuse(r, "该评论已被删除");
                }
                if (found.get(0).getLongValue("userId") != me && post.getLongValue("userId") != me) {
                    return refuse(r, "只能删除自己的评论");
                }
                store.remove("find_comments", c -> c.getLongValue("id") == id);
                return AccountCommands.result("0");
            }
            case "2":   // my events: the newest page, or all newer than eventId
            case "3": { // the page older than eventId
                long at = longOf(r.param("eventId"));
                List<JSONObject> events = events(me);
                List<JSONObject> page = new ArrayList<JSONObject>();
                for (JSONObject e : events) {
                    long id = e.getLongValue("eventId");
                    if (action.equals("2") ? at == 0 || id > at : id < at) {
                        page.add(e);
                    }
                }
                page = Store.page(page, 1, PAGE);
                if (!page.isEmpty() && page.get(0).getLongValue("eventId") > readUpTo(me)) {
                    JSONObject read = store.find("find_reads", "userId", me);
                    if (read == null) {
                        read = new JSONObject();
                        read.put("userId", me);
                        store.insert("find_reads", read);
                    }
                    read.put("eventId", page.get(0).getLongValue("eventId"));
                }
                return AccountCommands.result(AccountCommands.base64(new JSONArray(new ArrayList<Object>(page)).toJSONString()));
            }
            case "13": { // how many of my events are unread
                return AccountCommands.result(AccountCommands.base64(String.valueOf(unread(me))));
            }
            case "9": { // a user's own posts (anonymous ones only to himself), page after createAt
                long owner = longOf(r.param("userId"));
                JSONArray list = new JSONArray();
                for (JSONObject p : newest(store.where("find_posts", p -> p.getLongValue("userId") == owner
                        && (owner == me || !p.getBooleanValue("anonymous"))), r.param("createAt"))) {
                    JSONObject info = info(p, me);
                    JSONObject post = new JSONObject();
                    for (String key : new String[] {"id", "content", "commentCount", "praiseCount", "praised", "createAt", "labels"}) {
                        post.put(key, info.get(key));
                    }
                    JSONArray urls = new JSONArray();
                    JSONArray minis = new JSONArray();
                    for (Object u : info.getJSONArray("findUrls")) {
                        urls.add(((JSONObject) u).getString("url"));
                        minis.add(((JSONObject) u).getString("miniPicUrl"));
                    }
                    post.put("imageUrls", urls);
                    post.put("miniImgUrls", minis);
                    list.add(post);
                }
                JSONObject findList = new JSONObject();
                findList.put("list", list);
                return AccountCommands.result(findList.toJSONString());
            }
            case "11":   // follow
            case "12": { // unfollow
                JSONObject from = user(longOf(r.param("userId")));
                JSONObject to = user(longOf(r.param("to")));
                if (from == null || to == null || from.getLongValue("id") != me) {
                    throw new StubServer.Fail(404, "用户不存在");
                }
                boolean following = ids(from, "following").contains(to.getLongValue("id"));
                if (action.equals("11")) {
                    if (from == to) {
                        return refuse(r, "不能关注自己");
                    }
                    if (following) {
                        return refuse(r, "您已经关注过了");
                    }
                    ids(from, "following").add(to.getLongValue("id"));
                    ids(to, "followers").add(from.getLongValue("id"));
                } else {
                    if (!following) {
                        return refuse(r, "您还没有关注");
                    }
                    ids(from, "following").remove(to.getLongValue("id"));
                    ids(to, "followers").remove(from.getLongValue("id"));
                }
                return AccountCommands.result("0");
            }
            case "18": { // whom a user follows, or his fans, latest first; createAt is the place in the list
                JSONObject other = user(longOf(r.param("otherUserId")));
                if (other == null) {
                    throw new StubServer.Fail(404, "用户不存在");
                }
                JSONArray ids = ids(other, "fans".equals(r.param("type")) ? "followers" : "following");
                long before = longOf(r.param("createAt"));
                JSONArray page = new JSONArray();
                for (int i = ids.size(); i >= 1 && page.size() < PAGE; i--) {
                    if (before == 0 || i < before) {
                        JSONObject u = findUser(ids.getLongValue(i - 1), me);
                        u.put("createAt", i);
                        page.add(u);
                    }
                }
                return AccountCommands.result(page.toJSONString());
            }
            case "14": { // posts of a label, newest or hottest first
                long labelId = longOf(r.param("labelId"));
                List<JSONObject> posts = store.where("find_posts", p -> ids(p, "labels").contains(labelId));
                List<JSONObject> page;
                if ("newest".equals(r.param("type"))) {
                    page = newest(posts, r.param("createAt"));
                } else {
                    posts.sort(Comparator.comparingInt((JSONObject p) -> -heat(p)).thenComparing(p -> -p.getLongValue("createAt")));
                    long after = longOf(r.param("shareId"));
                    int from = 0;
                    for (int i = 0; after != 0 && i < posts.size(); i++) {
                        if (posts.get(i).getLongValue("id") == after) {
                            from = i + 1;
                        }
                    }
                    page = Store.page(posts.subList(from, posts.size()), 1, PAGE);
                }
                JSONObject group = new JSONObject();
                group.put("type", r.param("type"));
                group.put("infos", infos(page, me));
                JSONObject label = store.find("find_labels", "labelId", labelId);
                if (label != null && label.getJSONObject("banner") != null) {
                    group.put("labelBanner", CampusCommands.link(label.getJSONObject("banner"), "imageUrl", "detailUrl"));
                }
                return AccountCommands.result(group.toJSONString());
            }
            case "16": { // every label, the most used first
                List<JSONObject> labels = new ArrayList<JSONObject>(store.table("find_labels"));
                labels.sort(Comparator.comparingLong((JSONObject l) -> -store.where("find_posts",
                        p -> ids(p, "labels").contains(l.getLongValue("labelId"))).size()));
                JSONArray list = new JSONArray();
                for (JSONObject l : labels) {
                    list.add(label(l));
                }
                JSONObject all = new JSONObject();
                all.put("labels", list);
                return AccountCommands.result(all.toJSONString());
            }
            case "19": { // a user's photo wall, page after createAt
                long owner = longOf(r.param("otherUserId"));
                JSONArray photos = new JSONArray();
                for (JSONObject p : newest(store.where("find_photos", p -> p.getLongValue("userId") == owner), r.param("createAt"))) {
                    photos.add(CampusCommands.link(p, "url", "miniPicUrl"));
                }
                JSONObject wall = new JSONObject();
                wall.put("photos", photos);
                return AccountCommands.result(wall.toJSONString());
            }
            case "21": { // delete a photo of my wall
                String url = r.required("url", "照片不存在");
                long at = longOf(r.param("createAt"));
                if (!store.remove("find_photos", p -> p.getLongValue("userId") == me && p.getLongValue("createAt") == at
                        && url.endsWith(p.getString("url")))) {
                    return refuse(r, "照片不存在");
                }
                return AccountCommands.result("0");
            }
            default:
                throw new StubServer.Fail(400, "unknown action " + action);
        }
    }

    /** A moment (source "share"), photos for the wall ("photoWall") or the homepage background ("homepageBg"). */
    private String upload(Map<String, Uploads.Part> parts, com.sun.net.httpserver.HttpExchange exchange) {
        JSONObject user = user(longOf(text(parts, "currentUserId")));
        if (user == null || !user.getString("account").equals(text(parts, "mobileNo"))) {
            return answer(false, "用户不存在");
        }
        List<String> urls = new ArrayList<String>();
        for (Map.Entry<String, Uploads.Part> part : parts.entrySet()) {
            if (part.getKey().startsWith("imgfile")) {
                urls.add(Uploads.store(exchange, part.getValue().fileName, part.getValue().data));
            }
        }
        String source = text(parts, "source");
        long now = System.currentTimeMillis();
        if ("share".equals(source)) {
            String content = text(parts, "content").trim();
            if (content.isEmpty() && urls.isEmpty()) {
                return answer(false, "请分享文字或图片");
            }
            JSONArray labels = new JSONArray();
            if (!text(parts, "label").isEmpty()) {
                for (Object l : JSON.parseArray(text(parts, "label"))) {
                    labels.add(((JSONObject) l).getLongValue("labelId"));
                }
            }
            JSONArray images = new JSONArray();
            for (String url : urls) {
                JSONObject image = new JSONObject();
                image.put("url", url);
                image.put("miniPicUrl", url);
                images.add(image);
            }
            JSONObject post = new JSONObject();
            post.put("userId", user.getLongValue("id"));
            post.put("content", content);
            post.put("createAt", now);
            post.put("anonymous", "true".equals(text(parts, "isAnonymous")));
            post.put("images", images);
            post.put("labels", labels);
            store.insert("find_posts", post);
        } else if ("photoWall".equals(source)) {
            if (urls.isEmpty()) {
                return answer(false, "请选择图片");
            }
            for (String url : urls) {
                JSONObject photo = new JSONObject();
                photo.put("userId", user.getLongValue("id"));
                photo.put("url", url);
                photo.put("miniPicUrl", url);
                photo.put("createAt", now++);
                store.insert("find_photos", photo);
            }
        } else if ("homepageBg".equals(source)) {
            String url = urls.isEmpty() ? text(parts, "hompageBgUrl") : urls.get(0);
            if (url.isEmpty()) {
                return answer(false, "请选择图片");
            }
            user.put("homepageBgUrl", url);
        } else {
            return answer(false, "unknown source " + source);
        }
        return answer(true, "发布成功");
    }

    /** A refused action: result "1" with the reason as the answer's message. */
    private static Map<String, String> refuse(StubServer.Request r, String message) {
        return AccountCommands.told(r, message, "result", "1");
    }

    private static String answer(boolean ok, String message) {
        JSONObject result = new JSONObject();
        result.put("succ", ok);
        result.put("is_succ", true);
        result.put("code", ok ? "0" : "1");
        result.put("message", message);
        return result.toJSONString();
    }

    private static String text(Map<String, Uploads.Part> parts, String name) {
        return parts.containsKey(name) ? parts.get(name).text() : "";
    }

    JSONObject user(long id) {
        return store.find("users", "id", id);
    }

    JSONObject post(String id) throws StubServer.Fail {
        JSONObject post = store.find("find_posts", "id", longOf(id));
        if (post == null) {
            throw new StubServer.Fail(404, "该分享已被删除");
        }
        return post;
    }

    /** A user as the find tab shows him to the viewer. */
    JSONObject findUser(long id, long viewer) {
        JSONObject row = user(id);
        JSONObject u = new JSONObject();
        u.put("userId", id);
        if (row != null) {
            JSONObject campus = store.find("campuses", "code", row.getString("campusCode"));
            u.put("name", row.getString("name"));
            u.put("sex", row.getString("sex"));
            u.put("avatarUrl", row.getString("logo"));
            u.put("campusName", campus != null ? campus.getString("name") : "");
            u.put("isVerified", String.valueOf(row.getString("verifidNumber") != null && !row.getString("verifidNumber").isEmpty()));
            u.put("userType", 0);
            u.put("follow", ids(row, "followers").contains(viewer));
        }
        return u;
    }

    /** A post as FindInfo for the viewer. */
    JSONObject info(JSONObject p, long viewer) {
        JSONObject info = counts(p);
        info.put("id", p.getLongValue("id"));
        info.put("content", p.getString("content"));
        info.put("createAt", p.getLongValue("createAt"));
        info.put("anonymous", p.getBooleanValue("anonymous"));
        info.put("praised", !store.where("find_praises", x -> x.getLongValue("shareId") == p.getLongValue("id")
                && x.getLongValue("userId") == viewer).isEmpty());
        JSONArray urls = new JSONArray();
        for (Object image : list(p, "images")) {
            JSONObject url = CampusCommands.link((JSONObject) image, "url", "miniPicUrl");
            url.put("type", "image");
            urls.add(url);
        }
        info.put("findUrls", urls);
        info.put("user", findUser(p.getLongValue("userId"), viewer));
        JSONArray labels = new JSONArray();
        for (Object id : ids(p, "labels")) {
            JSONObject l = store.find("find_labels", "labelId", id);
            if (l != null) {
                labels.add(label(l));
            }
        }
        info.put("labels", labels);
        return info;
    }

    private JSONArray infos(List<JSONObject> posts, long viewer) {
        JSONArray infos = new JSONArray();
        for (JSONObject p : posts) {
            infos.add(info(p, viewer));
        }
        return infos;
    }

    private JSONObject counts(JSONObject post) {
        JSONObject counts = new JSONObject();
        counts.put("commentCount", store.where("find_comments", c -> c.getLongValue("shareId") == post.getLongValue("id")).size());
        counts.put("praiseCount", store.where("find_praises", c -> c.getLongValue("shareId") == post.getLongValue("id")).size());
        return counts;
    }

    private int heat(JSONObject post) {
        JSONObject counts = counts(post);
        return counts.getIntValue("commentCount") + counts.getIntValue("praiseCount");
    }

    private static JSONObject label(JSONObject row) {
        JSONObject label = new JSONObject();
        label.put("labelId", row.getLongValue("labelId"));
        label.put("name", row.getString("name"));
        return label;
    }

    /** The comments and praises others gave the user's posts, newest first, as FindEvents. */
    List<JSONObject> events(long me) {
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (JSONObject post : store.where("find_posts", p -> p.getLongValue("userId") == me)) {
            for (String table : new String[] {"find_comments", "find_praises"}) {
                for (JSONObject x : store.where(table, x -> x.getLongValue("shareId") == post.getLongValue("id") && x.getLongValue("userId") != me)) {
                    JSONObject e = new JSONObject();
                    e.put("eventId", x.getLongValue("id"));
                    e.put("type", table.equals("find_comments") ? 0 : 1);
                    e.put("content", x.getString("content"));
                    e.put("createTime", x.getLongValue("time"));
                    e.put("anonymous", x.getBooleanValue("anonymous"));
                    e.put("user", findUser(x.getLongValue("userId"), me));
                    e.put("findInfo", info(post, me));
                    events.add(e);
                }
            }
        }
        events.sort(Comparator.comparingLong((JSONObject e) -> -e.getLongValue("eventId")));
        return events;
    }

    /** How many of the user's events are newer than the last one he read. */
    private long unread(long me) {
        long read = readUpTo(me);
        return events(me).stream().filter(e -> e.getLongValue("eventId") > read).count();
    }

    private long readUpTo(long me) {
        JSONObject read = store.find("find_reads", "userId", me);
        return read != null ? read.getLongValue("eventId") : 0;
    }

    private long nextEventId() {
        long max = 0;
        for (String table : new String[] {"find_comments", "find_praises"}) {
            for (JSONObject x : store.table(table)) {
                max = Math.max(max, x.getLongValue("id"));
            }
        }
        return max + 1;
    }

    /** Newest first, the page older than the createAt cursor ("" or 0: the first page). */
    private static List<JSONObject> newest(List<JSONObject> rows, String createAt) {
        return below(rows, "createAt", createAt);
    }

    /** Highest id first, the page below the id cursor ("" or 0: the first page). */
    private static List<JSONObject> older(List<JSONObject> rows, String oldId) {
        return below(rows, "id", oldId);
    }

    /** Largest field first, the page of rows whose field is below the cursor ("" or 0: the first page). */
    private static List<JSONObject> below(List<JSONObject> rows, String field, String cursor) {
        long below = longOf(cursor);
        List<JSONObject> sorted = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (below == 0 || row.getLongValue(field) < below) {
                sorted.add(row);
            }
        }
        sorted.sort(Comparator.comparingLong((JSONObject row) -> -row.getLongValue(field)));
        return Store.page(sorted, 1, PAGE);
    }

    /** The row's list field, created empty when missing. */
    private static JSONArray list(JSONObject row, String field) {
        if (row == null) {
            return new JSONArray();
        }
        JSONArray list = row.getJSONArray(field);
        if (list == null) {
            list = new JSONArray();
            row.put(field, list);
        }
        return list;
    }

    /** The row's list field of ids, as numbers. */
    private static JSONArray ids(JSONObject row, String field) {
        JSONArray list = list(row, field);
        for (int i = 0; i < list.size(); i++) {
            list.set(i, list.getLongValue(i));
        }
        return list;
    }

    private static long longOf(String value) {
        try {
            return value == null || value.trim().isEmpty() ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
