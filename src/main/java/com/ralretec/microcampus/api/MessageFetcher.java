/*
 * Fetches pending messages from the message server with a plain HttpURLConnection GET and reports
 * them through a Callback. fetch builds the URL, stores the callback on the instance and runs a
 * FetchTask on TaskExecutor2, while fetchSynchronously runs the same GET on the calling thread.
 * executeGet then reads and parses the JSON and calls onSuccess or onError. The static helpers
 * pair a new fetcher with a FetchCallback that saves progress and retries through this same
 * instance.
 */
package com.ralretec.microcampus.api;

import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;
import com.ralretec.zhangshangxiyou.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFetcher {

    /**
     * 消息获取 URL 地址
     */
    public static final String BASE_URL;

    private static final String TAG = MessageFetcher.class.getSimpleName();

    static {
        // Runs the ServerConfig constructor before msgServerUrl is read.
        new ServerConfig();
        BASE_URL = ServerConfig.msgServerUrl;
    }

    public void fetch(String start, String end, int size, Callback callback) {
        String targetUrl;
        try {
            // If buildUrl throws, for instance with no stored token, the method returns and the
            // callback is never called.
            targetUrl = buildUrl(start, end, size);
        } catch (Exception e) {
            return;
        }
        // 地址中含有 token，日志中只记录基础地址
        Logger.debug(TAG, BASE_URL);

        // The callback lives in one instance field, so a second fetch on the same instance
        // replaces the first one's callback.
        this.callback = callback;
        TaskExecutor2.getInstance().execute(new FetchTask(this, targetUrl));
    }

    /** 默认获取最新消息，重试 3 次 */
    public static void fetchLatest() {
        fetchWithCount(3);
    }

    public static void fetchWithCount(int count) {
        /** 最后接收完成的消息 ID */
        String lastMsgId = UserPreferences.getInstance().getLastMessageCount();

        // 如果 lastMsgId 为空，则重置为 -1
        String start = TextUtils.isEmpty(lastMsgId) ? "-1" : lastMsgId;
        String end = "-1";

        fetchMessages(start, end, 0, count, true);
    }

    /** 获取消息，成功后默认会启动消息接收服务。 */
    public static void fetchMessages(String start, String end, int size, int count, boolean notifyOnSuccess) {
        MessageFetcher fetcher = new MessageFetcher();
        FetchCallback callback = new FetchCallback(notifyOnSuccess, start, count, fetcher, end, size);
        fetcher.fetch(start, end, size, callback);
    }

    public void fetchSynchronously(String start, String end, int size, Callback callback) {
        String targetUrl;
        try {
            targetUrl = buildUrl(start, end, size);
        } catch (Exception e) {
            return;
        }
        // 地址中含有 token，日志中只记录基础地址
        Logger.debug(TAG, BASE_URL);

        this.callback = callback;
        executeGet(targetUrl);
    }

    void executeGet(String targetUrl) {
        HttpURLConnection urlConnection = null /* 连接对象 */;
        int responseCode = -1; /* 响应码 */
        try {
            URL url = new URL(targetUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            // 连接超时时间为80秒
            urlConnection.setConnectTimeout(80 * 1000);
            // 读取数据超时时间为120秒
            urlConnection.setReadTimeout(120 * 1000);
            urlConnection.setUseCaches(false);
            // responseCode stays -1 when opening or connecting throws before a status arrives, and
            // that -1 is passed to onError.
            responseCode = urlConnection.getResponseCode();

            switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                String responseString = readStream(urlConnection.getInputStream());
                Logger.debug(TAG, responseString);
                parseResponse(responseString);

                break;

            default:
                callback.onError(responseCode, null);
                break;
            }
        } catch (Throwable e) {
            // Catches everything, including JSONException from parseResponse and exceptions thrown
            // inside callback.onSuccess, which are then reported through onError with status 200.
            callback.onError(responseCode, e);
        } finally {
            // Runs after both outcomes, so the connection is released either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private String readStream(InputStream inputStream) throws IOException {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder sBuilder = new StringBuilder();
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            // Lines are joined without their terminators, which JSON parsing does not need.
            while ((line = bufferedReader.readLine()) != null) {
                sBuilder.append(line);
            }
            sBuilder.trimToSize();
            return sBuilder.toString();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
        }
    }

    private void parseResponse(String responseString) throws JSONException {

        JSONObject responseJSONObject = new JSONObject(responseString);
        int code = responseJSONObject.getInt("code");

        switch (code) {
        case 200:
            JSONArray dataArray = responseJSONObject.getJSONArray("result");
            ArrayList<MessageEvent> events = new ArrayList<MessageEvent>();
            int length = dataArray.length();
            String newMessageCount = null;
            for (int i = 0; i < length; i++) {
                MessageEvent event = parseMessageEvent(dataArray.getString(i));
                events.add(event);
                // The count passed on is the state of the last event; with an empty result array
                // it stays null.
                if (i == (length - 1)) {
                    newMessageCount = event.getState();
                }
            }
            callback.onSuccess(newMessageCount, events);

            break;
        default:
            // Any other JSON code, such as 201, goes to onError with no throwable.
            callback.onError(code, null);
            break;
        }
    }

    private MessageEvent parseMessageEvent(String string) throws JSONException {
        MessageEvent event = new MessageEvent();
        JSONObject jsonObject = new JSONObject(string);
        event.setType(jsonObject.getString("type"));
        event.setState(jsonObject.getString("state"));
        // Only type and state are required for MSG_NOT_FOUND; every other type must also have
        // action, body and to, or getString throws.
        if (!"MSG_NOT_FOUND".equals(event.getType())) {
            event.setAction(jsonObject.getString("action"));
            event.setBody(jsonObject.getString("body"));
            event.setTo(jsonObject.getString("to"));
        }
        return event;
    }

    private String buildUrl(String start, String end, int size) throws Exception {
        // A missing bound resets both start and end together.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            start = "-1";
            end = "";
        }

        // Clamps size into 1..100: 0 or 150 become 100, while 20 stays 20.
        if (size <= 0 || size > 100) {
            size = 100;
        }

        StringBuffer stringBuffer = new StringBuffer(BASE_URL);
        String clientVersion = MicroCampusApp.getInstance().getString(R.string.app_version);
        // Server versions other than 3 send app_version followed by a dot and extension_version.
        if (MicroCampusApp.serverVersion != 3) {
            clientVersion += "." + MicroCampusApp.getInstance().getString(R.string.extension_version);
        }

        String accessToken = UserPreferences.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            throw new Exception("token is null or empty.");
        }
        // Every value except the integer maxSize is URL-encoded, e.g. the tail reads
        // &start=-1&end=-1&maxSize=100.
        stringBuffer.append("?token=").append(encodeParam(accessToken)).append("&clientType=").append(encodeParam("2"))
                .append("&clientVersion=").append(encodeParam(clientVersion)).append("&start=")
                .append(encodeParam(start)).append("&end=").append(encodeParam(end)).append("&maxSize=").append(size);
        stringBuffer.trimToSize();
        return stringBuffer.toString();
    }

    private String encodeParam(String source) {
        String target = source;
        try {
            // On an unsupported charset the raw source is returned.
            target = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return target;
    }

    private Callback callback;

    public interface Callback {

        /**
         * newMessageCount is the state of the last event, or null when none arrived.
         */
        void onSuccess(String newMessageCount, ArrayList<MessageEvent> events);

        /**
         * errorCode is the HTTP status, the JSON code, or -1 when no status was received.
         */
        void onError(int errorCode, Throwable throwable);

    }
}
