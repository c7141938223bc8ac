/* Part of the stand-in backend server: points mall (72), prizes (65), announcements (39), campus news (52), activities (6701), votes (6702), and the pages their web views load (/campusinfo/), where a vote's options cast a ballot. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class CampusLifeCommands {

    static final int PAGE = 10;

    private CampusLifeCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(72, r -> integral(store, r));
        s.on(65, r -> prizes(store, r));
        s.on(39, r -> announcements(store, r));
        s.on(52, r -> news(store, r));
        s.on(6701, r -> activities(store, r, "campus_activities", "2"));
        s.on(6702, r -> activities(store, r, "campus_votes", "1"));
        s.route("/campusinfo/", (params, exchange) -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String cast = path.length > 4 && "vote".equals(path[2]) ? vote(store, path[3], path[4], params.get("permit")) : "";
            String html = cast + page(store, path.length > 2 ? path[2] : "", path.length > 3 ? path[3] : "", path.length > 4 ? path[4] : "");
            StubServer.sendPage(exchange, html);
            return null;
        });
    }

    static JSONObject user(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject user = AccountCommands.caller(store, r);
        if (user == null) {
            throw new StubServer.Fail(401, "请先登录");
        }
        return user;
    }

    static long longParam(StubServer.Request r, String name) {
        String value = r.param(name);
        return value == null || !value.trim().matches("\\d+") ? 0 : Long.parseLong(value.trim());
    }

    /** The rows sorted by field, newest (largest) first. */
    static List<JSONObject> newest(List<JSONObject> rows, String field) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(field)).reversed());
        return rows;
    }

    /** The user's point balance: gains (type 1) less spends (type 2). Other commands may award points with award. */
    public static int balance(Store store, long userId) {
        int sum = 0;
        for (JSONObject record : store.where("integral_records", x -> x.getLongValue("userId") == userId)) {
            sum += record.getIntValue("type") == 1 ? record.getIntValue("pointValue") : -record.getIntValue("pointValue");
        }
        return sum;
    }

    /** How many days the user has signed in on (integral records of kind "sign"). */
    static int signDays(Store store, long userId) {
        return store.where("integral_records", x -> x.getLongValue("userId") == userId && "sign".equals(x.getString("kind"))).size();
    }

    public static void award(Store store, long userId, String title, int points, String kind) {
        JSONObject record = new JSONObject();
        record.put("userId", userId);
        record.put("title", title);
        record.put("pointValue", Math.abs(points));
        record.put("type", points >= 0 ? 1 : 2);
        record.put("createAt", System.currentTimeMillis());
        record.put("kind", kind);
        store.insert("integral_records", record);
    }

    // 72: action 1 rules and balance, 2 goods, 3 my exchanges, 4 point records, 5 exchange, 6 my level
    static Map<String, String> integral(Store store, StubServer.Request r) throws StubServer.Fail {
        long userId = user(store, r).getLongValue("id");
        long before = longParam(r, "createAt");
        JSONArray list = new JSONArray();
        JSONObject data = new JSONObject();
        switch (r.param("action")) {
            case "1":
                data.put("pointRuleUrl", AccountCommands.local("/campusinfo/rules"));
                data.put("pointValue", balance(store, userId));
                return AccountCommands.result(data.toJSONString());
            case "2":
                for (JSONObject goods : Store.page(newest(store.where("integral_goods", g -> before <= 0 || g.getLongValue("createAt") < before), "createAt"), 1, PAGE)) {
                    JSONObject item = (JSONObject) goods.clone();
                    item.put("detailUrl", AccountCommands.local("/campusinfo/goods/" + goods.getString("id")));
                    list.add(item);
                }
                return AccountCommands.result(list.toJSONString());
            case "3":
                for (JSONObject exchange : Store.page(newest(store.where("integral_exchanges", e -> e.getLongValue("userId") == userId
                        && (before <= 0 || e.getLongValue("exchangeAt") < before)), "exchangeAt"), 1, PAGE)) {
                    JSONObject item = (JSONObject) store.find("integral_goods", "id", exchange.getString("goodId")).clone();
                    item.putAll(exchange);
                    item.put("id", exchange.get("goodId"));
                    item.put("detailUrl", AccountCommands.local("/campusinfo/goods/" + exchange.getString("goodId")));
                    list.add(item);
                }
                return AccountCommands.result(list.toJSONString());
            case "4":
                list.addAll(Store.page(newest(store.where("integral_records", x -> x.getLongValue("userId") == userId
                        && (before <= 0 || x.getLongValue("createAt") < before)), "createAt"), 1, PAGE));
                return AccountCommands.result(list.toJSONString());
            case "5":
                return AccountCommands.result(exchange(store, userId, r.required("goodId", "请选择商品")).toJSONString());
            case "6":
                int signs = signDays(store, userId);
                JSONObject member = store.find("integral_members", "userId", userId);
                data.put("level", String.valueOf(signs / 5 + 1));
                data.put("residualTimes", 5 - signs % 5);
                data.put("isVip", member != null ? member.getIntValue("isVip") : 0);
                data.put("feiYoungUrl", AccountCommands.local("/campusinfo/member"));
                return AccountCommands.result(data.toJSONString());
            default:
                throw new StubServer.Fail(400, "unknown action " + r.param("action"));
        }
    }

    static JSONObject exchange(Store store, long userId, String goodId) throws StubServer.Fail {
        JSONObject goods = store.find("integral_goods", "id", goodId);
        if (goods == null) {
            throw new StubServer.Fail(404, "商品不存在");
        }
        JSONObject answer = new JSONObject();
        answer.put("isSuccess", "0");
        answer.put("isFinish", goods.getIntValue("isFinish"));
        JSONObject member = store.find("integral_members", "userId", userId);
        int points = balance(store, userId);
        if (goods.getIntValue("isFinish") == 0 || goods.getIntValue("residualCount") <= 0) {
            answer.put("isFinish", 0);
            answer.put("exchangeInfo", "该商品已兑换完");
        } else if (goods.getIntValue("forVip") == 1 && (member == null || member.getIntValue("isVip") != 1)) {
            answer.put("exchangeInfo", "该商品仅限会员兑换");
        } else if (points < goods.getIntValue("pointValue")) {
            answer.put("exchangeInfo", "积分不足，兑换需要" + goods.getIntValue("pointValue") + "积分，您当前有" + points + "积分");
        } else {
            goods.put("residualCount", goods.getIntValue("residualCount") - 1);
            award(store, userId, "兑换：" + goods.getString("goodName"), -goods.getIntValue("pointValue"), "exchange");
            JSONObject exchange = new JSONObject();
            exchange.put("userId", userId);
            exchange.put("goodId", goods.getLongValue("id"));
            exchange.put("exchangeAt", System.currentTimeMillis());
            store.insert("integral_exchanges", exchange);
            exchange.put("exchangeInfo", String.format("兑换码：DH%04d%03d", goods.getLongValue("id"), exchange.getLongValue("id")));
            answer.put("isSuccess", "1");
            answer.put("exchangeInfo", exchange.getString("exchangeInfo"));
            answer.put("isFinish", goods.getIntValue("residualCount") > 0 ? 1 : 0);
        }
        return answer;
    }

    // 65: action 1 the first page of the user's prizes, 2 those older than oldPrizeId (Base64 JSON)
    static Map<String, String> prizes(Store store, StubServer.Request r) throws StubServer.Fail {
        long userId = user(store, r).getLongValue("id");
        long older = "2".equals(r.param("action")) ? longParam(r, "oldPrizeId") : Long.MAX_VALUE;
        JSONArray list = new JSONArray();
        for (JSONObject prize : Store.page(newest(store.where("prizes", p -> p.getLongValue("userId") == userId && p.getLongValue("prizeId") < older), "prizeId"), 1, PAGE)) {
            JSONObject item = (JSONObject) prize.clone();
            item.put("url", AccountCommands.local("/campusinfo/prize/" + prize.getString("prizeId")));
            list.add(item);
        }
        return AccountCommands.result(AccountCommands.base64(list.toJSONString()));
    }

    // 39: action 3 the campus's accounts with their latest announcement and unread count, 4 a page of one account's.
    // An announcement's id numbers it within its account (1, 2, ...), as the app counts unread ones by that number.
    static Map<String, String> announcements(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject user = user(store, r);
        long userId = user.getLongValue("id");
        JSONArray list = new JSONArray();
        if ("3".equals(r.param("action"))) {
            for (JSONObject account : store.where("announcement_accounts", a -> a.getString("campusCode").equals(user.getString("campusCode")))) {
                List<JSONObject> all = newest(store.where("announcements", a -> a.getLongValue("accountId") == account.getLongValue("accountId")), "id");
                if (!all.isEmpty()) {
                    long read = lastRead(store, userId, account.getLongValue("accountId"));
                    JSONObject item = (JSONObject) account.clone();
                    item.put("unread", all.stream().filter(a -> a.getLongValue("id") > read).count());
                    item.put("announcement", announcement(all.get(0)));
                    list.add(item);
                }
            }
            return AccountCommands.result(list.toJSONString());
        }
        long accountId = longParam(r, "accountId");
        List<JSONObject> all = newest(store.where("announcements", a -> a.getLongValue("accountId") == accountId), "id");
        if (!all.isEmpty()) {
            store.remove("announcement_reads", x -> x.getLongValue("userId") == userId && x.getLongValue("accountId") == accountId);
            JSONObject read = new JSONObject();
            read.put("userId", userId);
            read.put("accountId", accountId);
            read.put("lastRead", all.get(0).getLongValue("id"));
            store.insert("announcement_reads", read);
        }
        for (JSONObject announcement : Store.page(all, r.intParam("pageNo", 1), PAGE)) {
            list.add(announcement(announcement));
        }
        if (list.isEmpty()) {
            r.top.put("message", "没有更多公告了");
            return AccountCommands.result("");
        }
        return AccountCommands.result(list.toJSONString());
    }

    static long lastRead(Store store, long userId, long accountId) {
        for (JSONObject read : store.where("announcement_reads", x -> x.getLongValue("userId") == userId && x.getLongValue("accountId") == accountId)) {
            return read.getLongValue("lastRead");
        }
        return 0;
    }

    static JSONObject announcement(JSONObject row) {
        JSONObject item = (JSONObject) row.clone();
        item.put("contentUrl", AccountCommands.local("/campusinfo/announcement/" + row.getString("accountId") + "/" + row.getString("id")));
        return item;
    }

    // 52: action 1 the campus's news categories with their lists, 2 a list's first page, 3 the items after maxId (Base64 JSON)
    static Map<String, String> news(Store store, StubServer.Request r) throws StubServer.Fail {
        JSONObject user = user(store, r);
        JSONArray list = new JSONArray();
        if ("1".equals(r.param("action"))) {
            for (JSONObject category : store.where("cn_news_lists", c -> c.getString("parentId").isEmpty() && c.getString("campusCode").equals(user.getString("campusCode")))) {
                JSONObject item = new JSONObject();
                item.put("id", category.getString("id"));
                item.put("title", category.getString("title"));
                item.put("newsHeadLines", store.where("cn_news_lists", c -> c.getString("parentId").equals(category.getString("id"))));
                list.add(item);
            }
            return AccountCommands.result(AccountCommands.base64(list.toJSONString()));
        }
        String listId = r.required("id", "请选择栏目");
        long after = "3".equals(r.param("action")) ? longParam(r, "maxId") : 0;
        List<JSONObject> items = store.where("cn_news_items", n -> n.getString("listId").equals(listId) && n.getLongValue("id") > after);
        items.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("id")));
        for (JSONObject news : Store.page(items, 1, PAGE)) {
            JSONObject item = new JSONObject();
            item.put("id", news.getString("id"));
            item.put("title", news.getString("title"));
            item.put("url", AccountCommands.local("/campusinfo/news/" + news.getString("id")));
            list.add(item);
        }
        if (list.isEmpty()) {
            r.top.put("message", after > 0 ? "没有更多新闻了" : "该栏目暂无新闻");
        }
        return AccountCommands.result(AccountCommands.base64(list.toJSONString()));
    }

    // 6701 (activities, praise itemType "2") and 6702 (votes, itemType "1"): action 1 list (maxId: newer than it,
    // itemId: older than it), the praise action (3 for activities, 2 for votes) toggles, 2 of 6701 applies
    static Map<String, String> activities(Store store, StubServer.Request r, String table, String itemType) throws StubServer.Fail {
        JSONObject user = user(store, r);
        long userId = user.getLongValue("id");
        String action = r.param("action");
        if ("1".equals(action)) {
            String newer = r.param("maxId");
            String older = r.param("itemId");
            boolean more = older != null && !older.isEmpty();
            boolean fresh = !more && newer != null && !newer.isEmpty() && !"0".equals(newer);
            JSONArray list = new JSONArray();
            for (JSONObject row : Store.page(newest(store.where(table, a -> a.getString("campusCode").equals(user.getString("campusCode"))
                    && (more ? a.getLongValue("articleId") < Long.parseLong(older) : !fresh || a.getLongValue("articleId") > Long.parseLong(newer))), "articleId"), 1, PAGE)) {
                JSONObject item = (JSONObject) row.clone();
                item.put("praide", praise(store, userId, itemType, row.getLongValue("articleId")) != null);
                item.put("articleContent", AccountCommands.local("/campusinfo/" + ("1".equals(itemType) ? "vote/" : "activity/") + row.getString("articleId")));
                list.add(item);
            }
            if (list.isEmpty()) {
                r.top.put("message", more ? "没有更多了" : "暂无新内容");
            }
            return AccountCommands.result(AccountCommands.base64(list.toJSONString()));
        }
        if ("2".equals(itemType) && "2".equals(action)) {
            return apply(store, r, userId);
        }
        long itemId = Long.parseLong(r.required("itemId", "参数错误"));
        JSONObject row = store.find(table, "articleId", itemId);
        if (row == null) {
            throw new StubServer.Fail(404, "内容不存在");
        }
        JSONObject praised = praise(store, userId, itemType, itemId);
        if (praised != null) {
            store.remove("item_praises", x -> x == praised);
        } else {
            JSONObject praise = new JSONObject();
            praise.put("userId", userId);
            praise.put("itemType", itemType);
            praise.put("itemId", itemId);
            store.insert("item_praises", praise);
        }
        row.put("praiseCount", row.getIntValue("praiseCount") + (praised != null ? -1 : 1));
        return AccountCommands.result("0");
    }

    static JSONObject praise(Store store, long userId, String itemType, long itemId) {
        for (JSONObject praise : store.where("item_praises", x -> x.getLongValue("userId") == userId
                && x.getString("itemType").equals(itemType) && x.getLongValue("itemId") == itemId)) {
            return praise;
        }
        return null;
    }

    /** Result "0" stores the application; "1" refuses it with the reason as the message. */
    static Map<String, String> apply(Store store, StubServer.Request r, long userId) throws StubServer.Fail {
        JSONObject apply = JSON.parseObject(r.required("apply", "报名信息不能为空"));
        JSONObject activity = store.find("campus_activities", "articleId", apply.getString("activityId"));
        if (activity == null) {
            throw new StubServer.Fail(404, "活动不存在");
        }
        String refusal = null;
        if (!"2".equals(activity.getString("activityStatus"))) {
            refusal = "该活动当前不接受报名";
        } else if (isBlank(apply.getString("name")) || isBlank(apply.getString("phoneNum"))) {
            refusal = "请先完善姓名和手机号码";
        } else if (!store.where("activity_applies", a -> a.getLongValue("userId") == userId
                && a.getLongValue("activityId") == activity.getLongValue("articleId")).isEmpty()) {
            refusal = "你已经报过名了";
        }
        if (refusal != null) {
            r.top.put("message", refusal);
            return AccountCommands.result("1");
        }
        apply.put("userId", userId);
        store.insert("activity_applies", apply);
        activity.put("joinNum", activity.getIntValue("joinNum") + 1);
        return AccountCommands.result("0");
    }

    static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The HTML body of a page the module's web views load. */
    static String page(Store store, String kind, String id, String number) throws StubServer.Fail {
        JSONObject row;
        switch (kind) {
            case "rules":
                return "<h3>积分规则</h3><p>每日签到得5积分，邀请好友得50积分；积分可在积分商城兑换商品。</p>";
            case "member":
                return "<h3>会员详情</h3><p>每签到5次升一级，会员可兑换会员专享商品。</p>";
            case "goods":
                row = store.find("integral_goods", "id", id);
                return row == null ? missing() : "<h3>" + row.getString("goodName") + "</h3><p>" + row.getIntValue("pointValue")
                        + "积分，剩余" + row.getIntValue("residualCount") + "件</p>";
            case "prize":
                row = store.find("prizes", "prizeId", id);
                return row == null ? missing() : "<h3>" + row.getString("prizeName") + "</h3><p>" + row.getString("activityName")
                        + " " + row.getString("time") + "</p>";
            case "announcement":
                row = store.where("announcements", a -> a.getString("accountId").equals(id) && a.getString("id").equals(number)).stream().findFirst().orElse(null);
                return row == null ? missing() : "<h3>" + row.getString("title") + "</h3><p>" + row.getString("describeMsg") + "</p>";
            case "news":
                row = store.find("cn_news_items", "id", id);
                return row == null ? missing() : "<h3>" + row.getString("title") + "</h3><p>" + row.getString("body") + "</p>";
            case "activity":
                row = store.find("campus_activities", "articleId", id);
                return row == null ? missing() : "<h3>" + row.getString("articleTitle") + "</h3><p>" + row.getString("articleDescription")
                        + "</p><p>" + row.getString("activityTime") + " " + row.getString("activityPlace") + "</p>";
            case "vote":
                row = store.find("campus_votes", "articleId", id);
                if (row == null) {
                    return missing();
                }
                StringBuilder options = new StringBuilder();
                for (int i = 1; i <= row.getJSONArray("options").size(); i++) {
                    int option = i;
                    options.append("<li><a href=\"").append(AccountCommands.local("/campusinfo/vote/" + id + "/" + option)).append("\">")
                            .append(row.getJSONArray("options").get(option - 1)).append("</a> ").append(store.where("vote_ballots",
                                    b -> b.getString("articleId").equals(id) && b.getIntValue("option") == option).size()).append("票</li>");
                }
                return "<h3>" + row.getString("articleTitle") + "</h3><p>" + row.getString("articleDescription") + "</p><ol>" + options + "</ol>";
            default:
                return missing();
        }
    }

    /** A ballot for option number of the vote, by the user whose permit the vote web view adds: one per user, counted in joinNum. */
    static String vote(Store store, String id, String number, String permit) throws StubServer.Fail {
        JSONObject user = permit == null ? null : store.find("users", "permit", permit);
        JSONObject row = store.find("campus_votes", "articleId", id);
        if (user == null) {
            throw new StubServer.Fail(403, "请先登录");
        } else if (row == null || !number.matches("\\d+") || Integer.parseInt(number) < 1 || Integer.parseInt(number) > row.getJSONArray("options").size()) {
            return missing();
        } else if (!store.where("vote_ballots", b -> b.getString("userId").equals(user.getString("id")) && b.getString("articleId").equals(id)).isEmpty()) {
            return "<p>你已经投过票了</p>";
        }
        JSONObject ballot = new JSONObject();
        ballot.put("userId", user.getString("id"));
        ballot.put("articleId", id);
        ballot.put("option", Integer.parseInt(number));
        store.insert("vote_ballots", ballot);
        row.put("joinNum", row.getIntValue("joinNum") + 1);
        return "<p>投票成功</p>";
    }

    static String missing() throws StubServer.Fail {
        throw new StubServer.Fail(404, "页面不存在");
    }
}
