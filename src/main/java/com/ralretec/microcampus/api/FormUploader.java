/*
 * Sends multipart form posts through one shared, lazily built Apache HttpClient and returns the
 * response body as a string. Each public method first turns the request parameters into UTF-8 text
 * parts. postFile and postImage then append the file as a part named "data". postImage also
 * measures the full body length and attaches a RecordProgressCallback, which the entity's counting
 * stream feeds with running byte totals while the body is written. Every path ends in executePost,
 * which turns a non-200 status or any failure into an ApiException.
 */
package com.ralretec.microcampus.api;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.Logger;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FormUploader {
    /**
     * Package-visible so RecordProgressCallback can log under the same tag.
     */
    static String tag = FormUploader.class.getSimpleName();
    /**
     * Built once by getHttpClient and shared by every post; reads and writes happen under the
     * class lock.
     */
    private static HttpClient httpClient;

    /**
     * A failure while building the text parts becomes an ApiException with code 0; network and
     * status errors come from executePost.
     */
    public static String postForm(String url, RequestParams params) throws ApiException {
        String result = null;
        UploadEntity uploadEntity;
        try {
            uploadEntity = buildEntity(params, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw ApiException.createCodeException(0);
        }

        result = executePost(url, uploadEntity);

        return result;
    }

    public static String postFile(String url, RequestParams params, File file) throws ApiException {
        String result = null;
        UploadEntity uploadEntity;
        try {
            uploadEntity = buildEntity(params, null);
        } catch (Exception e) {
            throw ApiException.createCodeException(0);
        }
        // Added after the text parts, so the file is written last in the body.
        uploadEntity.addPart("data", new FileBody(file, "application/octet-stream"));
        Logger.debug(tag, "add file: " + file.getAbsolutePath());

        result = executePost(url, uploadEntity);

        return result;
    }

    /**
     * The record is handed back to the listener as progress advances; with a null listener the
     * callback never reports.
     */
    public static String postImage(String url, RequestParams params, File file, final MessageRecord record, final RecordProgressListener listener) throws ApiException {
        String result = null;
        UploadEntity uploadEntity;
        try {
            uploadEntity = buildEntity(params, null);
        } catch (Exception e) {
            throw ApiException.createCodeException(0);
        }

        uploadEntity.addPart("data", new FileBody(file, "image/jpg"));
        Logger.debug(tag, "add file: " + file.getAbsolutePath() + ", file length is: " + file.length());

        // Measured after the file part is added so percentages cover the whole body, text parts
        // and boundaries included; RecordProgressCallback divides the running byte count by this
        // total.
        long totalBytes = uploadEntity.getContentLength();
        Logger.debug(tag, "content length is: " + totalBytes);

        RecordProgressCallback callback = new RecordProgressCallback(totalBytes, listener, record);
        // Set here rather than passed to buildEntity because the total is only known once every
        // part is in place.
        uploadEntity.setUploadDataSizeChangedListener(callback);
        result = FormUploader.executePost(url, uploadEntity);
        return result;

    }


    /**
     * Returns the body only for status 200; any other status throws, so callers never get an error
     * body as a result.
     */
    private static String executePost(String url, MultipartEntity uploadEntity) throws ApiException {
        String result = null;
        HttpPost httpPost = new HttpPost(url);
        Logger.debug(tag, "post url: " + url);
        httpPost.setEntity(uploadEntity);
        try {
            HttpResponse httpResponse = getHttpClient().execute(httpPost, new BasicHttpContext());
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // The body is read before the status check so an error response can be parsed below.
            result = EntityUtils.toString(httpResponse.getEntity());
            Logger.debug(tag, "status code: " + statusCode);
            if (statusCode != 200) {
                // A 401 is reported by its code alone, without reading the body's JSON.
                if (statusCode == 401) {
                    throw ApiException.createCodeException(401);
                } else {
                    Logger.debug(tag, "[error result]" + result);
                    // Two error shapes are accepted: message with code, or error_description with
                    // error. If neither key exists, code stays null and Integer.valueOf throws,
                    // which the catch below turns into code 0; a body that is not JSON ends the
                    // same way.
                    JSONObject jsonObject = new JSONObject(result);

                    String code = null;
                    String message = null;
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                        code = jsonObject.getString("code");
                    } else if (jsonObject.has("error_description")) {
                        message = jsonObject.getString("error_description");
                        code = jsonObject.getString("error");
                    }
                    throw ApiException.createException(Integer.valueOf(code).intValue(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // ApiExceptions thrown above pass through unchanged; anything else, such as an I/O
            // error or a parse failure, becomes code 0.
            if (e instanceof ApiException) {
                throw (ApiException) e;
            }
            throw ApiException.createCodeException(0);
        } finally {
            // Runs on every path, so the request is ended whether it returned or threw.
            httpPost.abort();
        }
        return result;

    }

    private static HttpClient getHttpClient() {

        // The class lock covers both the null check and the build, so concurrent first callers
        // still create only one client.
        synchronized (FormUploader.class) {
            if (httpClient == null) {

                BasicHttpParams params = new BasicHttpParams();

                // Waits 30 s to connect and 120 s between reads. The 10 s manager timeout bounds
                // the wait for a pooled connection, with at most 3 per route and 5 in all.
                HttpConnectionParams.setConnectionTimeout(params, 1000 * 30);
                HttpConnectionParams.setSoTimeout(params, 1000 * 120);
                HttpConnectionParams.setStaleCheckingEnabled(params, false);
                HttpConnectionParams.setTcpNoDelay(params, true);
                HttpConnectionParams.setSocketBufferSize(params, 8096);
                ConnManagerParams.setTimeout(params, 1000 * 10);
                ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(3));
                ConnManagerParams.setMaxTotalConnections(params, 5);
                HttpProtocolParams.setUseExpectContinue(params, true);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
                // Redirects are not followed, so a 3xx reply reaches executePost as a non-200
                // status and is treated as an error.
                HttpClientParams.setRedirecting(params, false);

                SchemeRegistry schReg = new SchemeRegistry();
                schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

                // The thread-safe manager lets several uploads share the one client at once,
                // within the limits above.
                ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schReg);

                httpClient = new DefaultHttpClient(cm, params);
            }
            return httpClient;
        }

    }

    /**
     * Every call shown passes null for listener; postImage attaches its listener later. Each
     * parameter becomes a text part in index order, and empty params give an entity with no parts
     * yet.
     */
    private static UploadEntity buildEntity(RequestParams params, ByteCountListener listener) throws UnsupportedEncodingException {
        UploadEntity uploadEntity;
        uploadEntity = new UploadEntity(listener);
        for (int i = 0; i < params.size(); i++) {
            String key = params.getKey(i);
            String value = params.getValue(key);
            Logger.debug(tag, "key=" + key + ", value=" + value);
            uploadEntity.addPart(key, getStringBody(value));
        }
        return uploadEntity;
    }

    /**
     * The listener in this field when writeTo runs is the one used, so it can be replaced until
     * the body is sent.
     */
    private static class UploadEntity extends MultipartEntity {

        private ByteCountListener listener;

        public UploadEntity(ByteCountListener listener) {
            this.listener = listener;
        }

        public void setUploadDataSizeChangedListener(ByteCountListener listener) {
            this.listener = listener;
        }

        /**
         * A new counting stream is made on each call, so the byte count starts again at zero
         * whenever the body is written.
         */
        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            // wrap the target stream so the listener sees every written byte
            ProgressOutputStream progressOutputStream = new ProgressOutputStream(outstream, listener);
            super.writeTo(progressOutputStream);
        }

        /**
         * Forwards bytes to the wrapped stream and reports the running total after each write.
         */
        private static class ProgressOutputStream extends FilterOutputStream {

            private ByteCountListener listener;

            /**
             * Cumulative over every write to this stream; listeners get this total, not the size
             * of each chunk.
             */
            private long bytesWritten = 0;

            public ProgressOutputStream(OutputStream out, ByteCountListener listener) {
                super(out);
                this.listener = listener;
            }

            /**
             * Overridden because FilterOutputStream's own array write sends one byte at a time;
             * this forwards the whole slice in one call and reports once. For example, writing
             * 4096 bytes after 1000 reports 5096.
             */
            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                out.write(buffer, offset, length);
                bytesWritten += length;
                notifyListener(bytesWritten);
            }

            @Override
            public void write(int oneByte) throws IOException {
                out.write(oneByte);
                bytesWritten++;
                notifyListener(bytesWritten);
            }

            /**
             * With a null listener, as when buildEntity got null and nothing was set later,
             * writing stays silent.
             */
            private void notifyListener(long bytesWritten2) {
                if (listener != null) {
                    listener.onBytesTransferred(bytesWritten2);
                }
            }
        }
    }

    /**
     * String.valueOf turns a null value into the text "null" rather than failing.
     */
    private static StringBody getStringBody(Object value) throws UnsupportedEncodingException {
        return new StringBody(String.valueOf(value), "text/plain", Charset.forName("UTF-8"));
    }

    /**
     * Receives the running total of body bytes written so far.
     */
    public interface ByteCountListener {
        public void onBytesTransferred(long bytesWritten);
    }

    /**
     * RecordProgressCallback stores the percentage on the record with setProgress before calling
     * this.
     */
    public interface RecordProgressListener {
        public void onProgress(MessageRecord record, int progress);
    }
}
