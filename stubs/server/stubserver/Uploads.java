/* Part of the stand-in backend server: multipart uploads, kept in memory and served back under /files/, where the files its data names are served too (a plain picture, or a package for an .apk). */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Uploads {

    /** Stored files by name. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();

    private Uploads() {
    }

    static void register(StubServer server) {
        server.route("/files/", (params, exchange) -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            byte[] data = FILES.get(name);
            JSONObject row = data == null ? server.store.naming("/files/" + name) : null;
            if (data != null) {
                StubServer.send(exchange, 200, data, "application/octet-stream");
            } else if (row == null) {
                throw new StubServer.Fail(404, "no such file");
            } else if (name.endsWith(".apk")) {
                StubServer.send(exchange, 200, CommonCommands.apk(row), "application/vnd.android.package-archive");
            } else {
                StubServer.send(exchange, 200, picture(name), "image/png");
            }
            return null;
        });
    }

    /** A plain picture for a file the data names: 160x120 of one colour, taken from the name. */
    static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                image.setRGB(x, y, name.hashCode());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Stores a file and answers the URL it is served at, on the host and port the request came to. */
    public static String store(HttpExchange exchange, String fileName, byte[] data) {
        String name = FILES.size() + 1 + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        FILES.put(name, data);
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + name;
    }

    /** One part of a multipart/form-data body: its text, or its file name and bytes. */
    public static class Part {
        public String fileName;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of the request's multipart/form-data body, by field name (repeats as name#2...). */
    public static Map<String, Part> parts(HttpExchange exchange) throws IOException {
        Map<String, Part> parts = new LinkedHashMap<String, Part>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = (byte[]) exchange.getAttribute("body");
        if (type == null || body == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, marker, 0);
        while (at >= 0) {
            int headStart = at + marker.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, marker, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = attribute(head, "name");
            part.fileName = attribute(head, "filename");
            int dataEnd = next - 2;
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            if (name != null) {
                // a name sent again (several files under one field) is kept as name#2, name#3...
                String key = name;
                for (int n = 2; parts.containsKey(key); n++) {
                    key = name + "#" + n;
                }
                parts.put(key, part);
            }
            at = next;
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
