/* Part of the stand-in backend server: card top-up (command 20): cards on sale, orders, cancelling, pay failures, trade records; and the BestPay client's version check (/MEPF_INF2/httppost). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class YixunCommands {

    static final int PAGE = 10;
    /** Orders in these states are still to be paid: a new order waits until they are paid or cancelled. */
    static final List<String> PENDING = Arrays.asList("WAIT_PAY", "PAYING", "PAY_FAILED");

    private YixunCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(20, r -> {
            String user = OrientationCommands.me(store, r);
            switch (r.param("action") == null ? "" : r.param("action")) {
                case "1": return cards(store, r);
                case "3": return records(store, user, r.intParam("pageIndex", 1));
                case "4": return newOrder(store, user, r.required("sn", "请选择充值面额"));
                case "5": return answer(config(store, "alipay").toJSONString());
                case "6":
                    store.where("yixun_orders", o -> o.getString("userId").equals(user)).forEach(o -> o.put("cleared", true));
                    return answer("");
                case "7": {
                    JSONObject order = order(store, user, r);
                    if (PENDING.contains(order.getString("status"))) {
                        order.put("status", "PAY_FAILED");
                        order.put("payFailed", r.param("payFailed"));
                    }
                    return answer("");
                }
                case "9": // "不提醒" on a sold-out card cancels with no order: nothing to cancel
                    return r.param("outTradeNo") == null || r.param("outTradeNo").isEmpty() ? answer("") : cancel(store, order(store, user, r));
                case "10": return payOrder(store, user, order(store, user, r));
                case "11": return remind(store, user, r.required("sn", "请选择充值面额"));
                case "": return answer(trade(order(store, user, r), "YOUR_DES_KEY").toJSONString());
                default: throw new StubServer.Fail(400, "unknown action " + r.param("action"));
            }
        });
        s.route("/MEPF_INF2/httppost", (params, exchange) -> {
            JSONObject answer = new JSONObject();
            if (!"clientupdate.v2".equals(params.get("method"))) {
                answer.put("ERRORCODE", "090001");
                answer.put("ERRORMSG", "不支持的请求");
                return answer.toJSONString();
            }
            JSONObject client = config(store, "bestpay_client");
            answer.put("ERRORCODE", "000000");
            answer.put("ERRORMSG", "");
            answer.put("VERSION", client.getString("version"));
            answer.put("URL", AccountCommands.local(client.getString("url")));
            answer.put("ISOPTIONAL", "1");
            answer.put("FORCEUPGRADE", older(params.get("CURRENTVERSION"), client.getString("minVersion")) ? "1" : "0");
            return answer.toJSONString();
        });
    }

    /** The extra of an answer whose result is the Base64 of text. */
    static Map<String, String> answer(String text) {
        return AccountCommands.result(AccountCommands.base64(text));
    }

    /** A row of the seller's settings, its paths made URLs of this server. */
    static JSONObject config(Store store, String name) {
        JSONObject config = new JSONObject(new java.util.HashMap<String, Object>(store.find("yixun_config", "name", name)));
        config.put("notifyUrl", AccountCommands.local(config.getString("notifyUrl")));
        return config;
    }

    static boolean older(String version, String than) {
        String[] a = (version == null ? "" : version).split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** 1: the schools of the user's campus that sell cards, with their cards; the app stores them (hasUpdate). */
    static Map<String, String> cards(Store store, StubServer.Request r) throws StubServer.Fail {
        List<JSONObject> schools = store.where("yixun_campuses", c -> c.getString("campusCode").equals(r.param("collegeCode")));
        if (schools.isEmpty()) {
            throw new StubServer.Fail(6, "您所在的学校暂未开通翼讯卡充值");
        }
        JSONArray list = JSON.parseArray(JSON.toJSONString(schools));
        for (Object school : list) {
            for (Object card : ((JSONObject) school).getJSONArray("cards")) {
                ((JSONObject) card).remove("stock");
            }
        }
        r.top.put("hasUpdate", true);
        return answer(list.toJSONString());
    }

    /** The school and card of a card number, or null. */
    static JSONObject[] card(Store store, String sn) {
        for (JSONObject school : store.table("yixun_campuses")) {
            for (Object card : school.getJSONArray("cards")) {
                if (((JSONObject) card).getString("sn").equals(sn)) {
                    return new JSONObject[] {school, (JSONObject) card};
                }
            }
        }
        return null;
    }

    /** 4: the user's unpaid order if there is one (with the seller), else a new order of the card, or a sold-out tip. */
    static Map<String, String> newOrder(Store store, String user, String sn) throws StubServer.Fail {
        JSONObject info = new JSONObject();
        List<JSONObject> pending = store.where("yixun_orders", o -> o.getString("userId").equals(user) && PENDING.contains(o.getString("status")));
        if (!pending.isEmpty()) {
            JSONObject order = pending.get(0);
            JSONObject[] card = card(store, order.getString("cardSn"));
            info.putAll(config(store, "alipay"));
            info.remove("name");
            info.put("outSn", order.getString("outSn"));
            info.put("cardName", card[1].getString("name"));
            info.put("campusName", card[0].getString("name"));
            info.put("parValue", card[1].getString("parValue"));
            info.put("cardPrice", card[1].getFloatValue("price"));
            return answer(info.toJSONString());
        }
        JSONObject[] card = card(store, sn);
        if (card == null) {
            throw new StubServer.Fail(10, "该面额的翼讯卡已停售");
        }
        if (card[1].getJSONArray("stock").isEmpty()) {
            info.put("outSn", "");
            info.put("tipMessage", card[1].getString("name") + "已售完，是否在到货时提醒您？");
            return answer(info.toJSONString());
        }
        JSONObject order = new JSONObject();
        order.put("userId", user);
        order.put("cardSn", sn);
        order.put("subject", card[1].getString("name"));
        order.put("totalFee", card[1].getString("price"));
        order.put("status", "WAIT_PAY");
        order.put("createTime", System.currentTimeMillis());
        store.insert("yixun_orders", order);
        order.put("outSn", "YX" + (100000 + order.getLongValue("id")));
        info.put("outSn", order.getString("outSn"));
        return answer(info.toJSONString());
    }

    static JSONObject order(Store store, String user, StubServer.Request r) throws StubServer.Fail {
        JSONObject order = store.find("yixun_orders", "outSn", r.required("outTradeNo", "缺少订单号"));
        if (order == null || !order.getString("userId").equals(user)) {
            throw new StubServer.Fail(404, "订单不存在");
        }
        return order;
    }

    /** 9: cancels an order not yet paid. */
    static Map<String, String> cancel(Store store, JSONObject order) throws StubServer.Fail {
        if (!PENDING.contains(order.getString("status"))) {
            throw new StubServer.Fail(400, "TRADE_SUCCESS".equals(order.getString("status")) ? "订单已付款，无法取消" : "订单已取消");
        }
        order.put("status", "CANCELLED");
        return answer("订单" + order.getString("outSn") + "已取消");
    }

    /** 10: the BestPay order of an unpaid order, signed (MD5 over its fields and the merchant key). */
    static Map<String, String> payOrder(Store store, String user, JSONObject order) throws StubServer.Fail {
        if (!PENDING.contains(order.getString("status"))) {
            throw new StubServer.Fail(11, "订单已失效");
        }
        order.put("status", "PAYING");
        JSONObject[] card = card(store, order.getString("cardSn"));
        JSONObject merchant = config(store, "bestpay");
        JSONObject pay = new JSONObject(true);
        pay.put("partnerId", merchant.getString("partnerId"));
        pay.put("partnerName", merchant.getString("partnerName"));
        for (int i = 1; i <= 4; i++) {
            pay.put("supplyOrgCode" + i, merchant.getString("supplyOrgCode" + i));
        }
        JSONObject caller = store.find("users", "id", user);
        pay.put("productNo", caller == null ? "" : caller.getString("mobile"));
        pay.put("partnerOrderId", order.getString("outSn"));
        pay.put("orderId", order.getString("outSn"));
        pay.put("txnAmount", String.valueOf(Math.round(card[1].getFloatValue("price") * 100)));
        pay.put("rating", "0");
        pay.put("goodsName", card[1].getString("name"));
        pay.put("goodsCount", "1");
        StringBuilder signed = new StringBuilder();
        for (Object value : pay.values()) {
            signed.append(value);
        }
        pay.put("sig", AccountCommands.md5(signed.append(merchant.getString("key")).toString()));
        return answer(pay.toJSONString());
    }

    /** 11: remembers that the user wants to hear when the card is back in stock. */
    static Map<String, String> remind(Store store, String user, String sn) throws StubServer.Fail {
        JSONObject[] card = card(store, sn);
        if (card == null) {
            throw new StubServer.Fail(10, "该面额的翼讯卡已停售");
        }
        if (store.where("yixun_reminders", m -> m.getString("userId").equals(user) && m.getString("cardSn").equals(sn)).isEmpty()) {
            JSONObject reminder = new JSONObject();
            reminder.put("userId", user);
            reminder.put("cardSn", sn);
            store.insert("yixun_reminders", reminder);
        }
        return answer(JSON.toJSONString(card[1].getString("name") + "到货后将提醒您"));
    }

    /** 3: the user's paid trades not cleared, newest first, page by page. */
    static Map<String, String> records(Store store, String user, int page) {
        List<JSONObject> paid = store.where("yixun_orders", o -> o.getString("userId").equals(user)
                && "TRADE_SUCCESS".equals(o.getString("status")) && !o.getBooleanValue("cleared"));
        paid.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("notifyRegTime")).reversed());
        JSONArray trades = new JSONArray();
        for (JSONObject order : Store.page(paid, page, PAGE)) {
            trades.add(trade(order, "YOUR_KEY"));
        }
        JSONObject list = new JSONObject();
        list.put("totalCount", paid.size());
        list.put("pageSize", PAGE);
        list.put("pageIndex", page);
        list.put("trade", trades);
        return answer(list.toJSONString());
    }

    /** A trade as the app reads it; the card and its password (DES under key) only once paid. */
    static JSONObject trade(JSONObject order, String key) {
        JSONObject trade = new JSONObject();
        trade.put("tradeStatus", order.getString("status"));
        trade.put("outTradeNo", order.getString("outSn"));
        trade.put("subject", order.getString("subject"));
        trade.put("totalFee", order.getString("totalFee"));
        trade.put("notifyRegTime", order.get("notifyRegTime"));
        if ("TRADE_SUCCESS".equals(order.getString("status"))) {
            trade.put("tradeNo", order.getString("tradeNo"));
            trade.put("cardNo", order.getString("cardNo"));
            try {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                        new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
                trade.put("cardPasswd", Base64.getEncoder().encodeToString(
                        cipher.doFinal(order.getString("cardPasswd").getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return trade;
    }
}
