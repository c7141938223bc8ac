/*
 * Uploads one local file in the background and hands the server's URL to a callback on the thread
 * that built the uploader. The constructor links an UploadRunnable and an UploadHandler to this
 * instance, stores the path, name and callback, then starts a new thread at once. That thread
 * calls uploadFile, parses the reply and posts a message. The handler turns the message into
 * onUploadSuccess or onUploadFailed.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.ui.homepage.more.MomentUploader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class PhotoUploader extends ApiRequest {
    String fileName;
    String filePath;
    Handler handler;
    MomentUploader.UploadCallback uploadCallback;
    Runnable uploadRunnable;

    public PhotoUploader(String filePath, String fileName, MomentUploader.UploadCallback uploadCallback) {
        // The runnable and handler are created before the fields are set, but the thread only
        // starts on the last line, so run() sees filePath, fileName and uploadCallback already
        // assigned.
        this.uploadRunnable = new UploadRunnable(this);
        // The handler is created here, so it binds to the Looper of the constructing thread; the
        // constructor must run on a thread that has a Looper, such as the main thread.
        this.handler = new UploadHandler(this);
        this.filePath = filePath;
        this.fileName = fileName;
        this.uploadCallback = uploadCallback;
        new Thread(this.uploadRunnable).start();
    }

    // Posts the file as multipart/form-data and returns the response body, or null on failure.
    String uploadFile(String path, String name) {
        String result = null;
        // A fresh random UUID is used as the multipart boundary, which makes it unlikely to appear
        // inside the file's bytes.
        String uuid = UUID.randomUUID().toString();
        DataOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            // Reads may wait up to 300 seconds for the server to answer a large upload, while
            // connecting gives up after 10 seconds.
            httpURLConnection.setReadTimeout(300000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + uuid);
            outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // With an empty path nothing is sent or read and null is returned, which
            // UploadRunnable reports as a failure.
            if (!TextUtils.isEmpty(path)) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("--").append(uuid).append("\r\n");
                stringBuffer.append("Content-Disposition: form-data; " + "name=\"file\"" + "; filename=\"" + name + "\"" + "\r\n");
                stringBuffer.append("Content-Type: application/octet-stream; charset=UTF-8" + "\r\n");
                stringBuffer.append("\r\n");
                outputStream.write(stringBuffer.toString().getBytes());
                inputStream = new FileInputStream(new File(path));
                // The file is streamed in 1024-byte chunks, with a flush after each, so the whole
                // file is never held in memory.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    outputStream.flush();
                }
                // The CRLF ends the file part, and the boundary with a trailing "--" closes the
                // multipart body.
                outputStream.write("\r\n".getBytes());
                outputStream.write(("--" + uuid + "--" + "\r\n").getBytes());
                outputStream.flush();
                // getResponseCode sends the request and waits for the status, which is only
                // logged; for an error status getInputStream below throws an IOException, so the
                // method returns null.
                Log.d("Upload", "response code:" + httpURLConnection.getResponseCode());
                Log.e("Upload", "request success");
                InputStream responseStream = httpURLConnection.getInputStream();
                InputStreamReader responseReader = new InputStreamReader(responseStream, "UTF-8");
                StringBuffer response = new StringBuffer();
                // The reply is decoded as UTF-8 one char at a time, and the full text becomes the
                // result.
                while (true) {
                    int ch = responseReader.read();
                    if (ch == -1) {
                        break;
                    }
                    response.append((char) ch);
                }
                responseReader.close();
                httpURLConnection.disconnect();
                result = response.toString();
                Log.e("Upload", "result : " + result);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // either stream may still be null if the upload stopped early
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
