/* Part of the stand-in backend server: its data, tables of JSON rows seeded from stubs/server/data/<table>.json and changed in memory. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public final class Store {

    private final File dir;
    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();

    Store(File dir) {
        this.dir = dir;
    }

    /** Forgets every change: each table is read again from its seed file on next use. */
    public synchronized void reset() {
        tables.clear();
    }

    /** The rows of a table, loaded from its seed file on first use (empty when there is none). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            File seed = new File(dir, name + ".json");
            if (seed.isFile()) {
                try {
                    JSONArray array = JSON.parseArray(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
                    for (int i = 0; i < array.size(); i++) {
                        rows.add(array.getJSONObject(i));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose field equals value (compared as text), or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            if (Objects.equals(row.getString(field), value == null ? null : String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** The first row of a table seeded from a file that names text as one of its values (nested ones too), or null. */
    public synchronized JSONObject naming(String text) {
        for (File seed : dir.listFiles((d, name) -> name.endsWith(".json"))) {
            for (JSONObject row : table(seed.getName().replace(".json", ""))) {
                if (row.toJSONString().contains("\"" + text + "\"")) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Adds a row, giving it the next numeric "id" when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        List<JSONObject> rows = table(table);
        if (!row.containsKey("id")) {
            long max = 0;
            for (JSONObject other : rows) {
                max = Math.max(max, other.getLongValue("id"));
            }
            row.put("id", max + 1);
        }
        rows.add(row);
        return row;
    }

    public synchronized boolean remove(String table, Predicate<JSONObject> test) {
        return table(table).removeIf(test);
    }

    /** Page number page (counted from 1) of size rows. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
