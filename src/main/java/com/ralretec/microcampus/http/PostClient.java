/*
 * Sends one request string to the server and returns the decoded reply. The body is
 * gzip-compressed, then XOR-ciphered, and posted as a fixed-length octet stream. The reply is
 * undone in reverse order: XOR first, then gunzip. Network and decoding failures both leave as
 * AppExceptionHandler, and the connection is disconnected on every path.
 */
package com.ralretec.microcampus.http;

import android.os.Build;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.util.GzipUtils;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ConnectivityUtils;
import com.ralretec.microcampus.util.XorCipher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class PostClient {

    private static final String logTag = PostClient.class.getSimpleName();

    public static String post(String url, String requestBoy) throws AppExceptionHandler {
        Logger.debug(logTag, url);

        // Sets a process-wide system property, so it affects every HttpURLConnection in the app,
        // not only this one.
        System.setProperty("http.keepAlive", "false");
        ConnectivityUtils.ensureNetworkConnected();

        // Encoded before connecting so the exact byte length is known for fixed-length streaming.
        byte[] bytesToPost = encrypt(requestBoy);

        HttpURLConnection httpURLConnection = null;
        try {
            URL urlClient = new URL(url);
            // When isCMWAP reports true, the connection goes through a fixed HTTP proxy on port 80
            // instead of connecting directly.
            if (ConnectivityUtils.isCMWAP()) {
                Logger.debug(logTag, "It's cmwap");
                httpURLConnection = (HttpURLConnection) urlClient.openConnection(
                        new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
            } else {
                Logger.debug(logTag, "It's not cmwap");
                httpURLConnection = (HttpURLConnection) urlClient.openConnection();
            }

            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            // Must equal the number of bytes written below, or the write fails.
            httpURLConnection.setFixedLengthStreamingMode(bytesToPost.length);
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            // On API levels above 13, asks the server to close the connection after this exchange.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                httpURLConnection.setRequestProperty("Connection", "close");
            }

            OutputStream out = httpURLConnection.getOutputStream();
            out.write(bytesToPost);
            out.flush();
            out.close();

            return decrypt(httpURLConnection.getInputStream());

        } catch (IOException e) {
            e.printStackTrace();
            throw AppExceptionHandler.fromException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw AppExceptionHandler.fromException(e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    private static byte[] encrypt(String originText) {
        // getBytes here and new String in decrypt both use the platform default charset.
        byte[] originBytes = originText.getBytes();
        byte[] zipBytes = GzipUtils.compress(originBytes);
        byte[] encryptBytes = XorCipher.xorBytes(zipBytes, "CIPHER_KEY_PLACEHOLDER");
        return encryptBytes;
    }

    private static String decrypt(InputStream inputStream) {
        byte[] decryptBytes = XorCipher.xorStream(inputStream, "CIPHER_KEY_PLACEHOLDER");
        byte[] unzipBytes = GzipUtils.decompress(decryptBytes);
        return new String(unzipBytes);
    }

}
