/* Part of the stand-in backend server: the campus library (43: book search by title/keyword or author with copies on loan, a reader's loans behind the library login) and the reading library (55: categories, articles page by page, article pages under /reading/). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LibraryCommands {

    static final int BOOK_PAGE = 5;
    static final int ARTICLE_PAGE = 5;

    private LibraryCommands() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(43, r -> {
            String action = r.param("action");
            if ("1".equals(action) || "4".equals(action)) {
                return AccountCommands.result(AccountCommands.base64(search(store, r).toJSONString()));
            }
            if (!"2".equals(action) && !"5".equals(action)) {
                throw new StubServer.Fail(400, "不支持的操作");
            }
            Map<String, String> extra = new HashMap<String, String>();
            JSONObject reader = readerLogin(store, r, extra);
            if (reader != null && "2".equals(action)) {
                extra.put("result", AccountCommands.base64(loans(store, reader.getString("number")).toJSONString()));
            }
            return extra;
        });
        s.on(55, r -> {
            String campus = r.param("collegeCode");
            if ("1".equals(r.param("action"))) {
                List<JSONObject> categories = store.where("reading_categories", c -> c.getString("campusCode").equals(campus));
                categories.sort(Comparator.comparingInt(c -> c.getIntValue("orderId")));
                if (categories.isEmpty()) {
                    r.top.put("message", "暂无分类");
                }
                return AccountCommands.result(AccountCommands.base64(new JSONArray(new ArrayList<Object>(categories)).toJSONString()));
            }
            return articles(store, r);
        });
        s.route("/reading/", (params, exchange) -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            JSONObject article = store.find("reading_articles", "id", path[path.length - 1]);
            if (article == null) {
                throw new StubServer.Fail(404, "文章不存在");
            }
            StubServer.send(exchange, 200, ("<html><head><meta charset=\"utf-8\"><title>" + article.getString("title") + "</title></head><body><h1>"
                    + article.getString("title") + "</h1><p>" + article.getString("content") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return null;
        });
    }

    /** Books of the campus whose title or keywords (type "1") or author (type "2") hold the keyword, one page with the copies free to lend. */
    static JSONObject search(Store store, StubServer.Request r) throws StubServer.Fail {
        String keyword = r.required("keyword", "请输入检索内容").trim();
        String type = r.param("type");
        String campus = r.param("campusCode");
        List<JSONObject> found = store.where("library_books", b -> b.getString("campusCode").equals(campus)
                && ("2".equals(type) ? b.getString("author").contains(keyword)
                        : b.getString("name").contains(keyword) || b.getJSONArray("keywords").contains(keyword)));
        found.sort(Comparator.comparingLong(b -> b.getLongValue("id")));
        int page = Math.max(1, r.intParam("pageNumber", 1));
        JSONArray list = new JSONArray();
        for (JSONObject book : Store.page(found, page, BOOK_PAGE)) {
            JSONObject info = new JSONObject();
            for (String key : new String[] {"name", "author", "press", "year", "country", "type", "location"}) {
                info.put(key, book.getString(key));
            }
            int copies = book.getIntValue("copies");
            info.put("sum", copies);
            info.put("available", copies - store.where("library_loans", l -> l.getLongValue("bookId") == book.getLongValue("id")
                    && l.getString("returned") == null).size());
            list.add(info);
        }
        JSONObject result = new JSONObject();
        result.put("totalCount", found.size());
        result.put("pageSize", BOOK_PAGE);
        result.put("pageIndex", page);
        result.put("list", list);
        return result;
    }

    /**
     * The library reader that loginAccount/loginPassword log in as on the campus: verifyResult "0";
     * otherwise verifyResult "1" with the login form (account and password, no picture code) and a
     * message, and null.
     */
    static JSONObject readerLogin(Store store, StubServer.Request r, Map<String, String> extra) {
        String account = r.param("loginAccount");
        String password = r.param("loginPassword");
        for (JSONObject reader : store.where("library_readers", row -> row.getString("number").equals(account)
                && row.getString("campusCode").equals(r.param("campusCode") != null ? r.param("campusCode") : r.param("collegeCode")))) {
            if (reader.getString("password").equals(password)) {
                extra.put("verifyResult", "0");
                return reader;
            }
        }
        CourseCommands.askLogin(r, extra, "请登录图书馆", "借书证号", "图书馆密码",
                password == null || password.isEmpty() ? "请输入图书馆密码" : "借书证号或密码错误");
        return null;
    }

    /** The reader's books not yet returned, by due date, with the server's date. */
    static JSONObject loans(Store store, String number) {
        List<JSONObject> loans = store.where("library_loans", l -> l.getString("reader").equals(number) && l.getString("returned") == null);
        loans.sort(Comparator.comparing(l -> l.getString("dueDate")));
        JSONArray list = new JSONArray();
        for (JSONObject loan : loans) {
            JSONObject item = new JSONObject();
            item.put("name", store.find("library_books", "id", loan.get("bookId")).getString("name"));
            item.put("dueDate", loan.getString("dueDate"));
            item.put("currentDate", LocalDate.now().toString());
            list.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        return result;
    }

    /**
     * Articles of a category, newest first: action "3" the first page, action "2" the page after
     * pageNumber (the page the app holds); the answer's pageNumber is the page sent. Past the last
     * page the result is empty, with a message.
     */
    static Map<String, String> articles(Store store, StubServer.Request r) throws StubServer.Fail {
        long category = Long.parseLong(r.required("id", "请选择分类").trim());
        int page = "2".equals(r.param("action")) ? r.intParam("pageNumber", 1) + 1 : 1;
        List<JSONObject> all = store.where("reading_articles", a -> a.getLongValue("categoryId") == category);
        all.sort(Comparator.comparing((JSONObject a) -> a.getString("date")).reversed());
        List<JSONObject> rows = Store.page(all, page, ARTICLE_PAGE);
        Map<String, String> extra = new HashMap<String, String>();
        if (rows.isEmpty()) {
            r.top.put("message", all.isEmpty() ? "该分类暂无文章" : "没有更多文章了");
            extra.put("result", "");
            return extra;
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : rows) {
            JSONObject article = new JSONObject();
            article.put("title", a.getString("title"));
            article.put("date", a.getString("date"));
            article.put("contentUrl", AccountCommands.local("/reading/" + a.getString("id")));
            list.add(article);
        }
        extra.put("result", AccountCommands.base64(list.toJSONString()));
        extra.put("pageNumber", String.valueOf(page));
        return extra;
    }
}
