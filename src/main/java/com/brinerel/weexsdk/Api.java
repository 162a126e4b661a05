/*
 * Every public call goes through request, which starts a new thread, runs send, and posts the
 * result back through one shared main-looper Handler, so callbacks run on the UI thread. send
 * chooses the body from its arguments: a URL-encoded form when form is given, a single-file
 * multipart body when only a path is given, and a plain GET when neither is. A status other than
 * 200, or any exception, yields null, so callers must handle a null answer.
 */
package com.brinerel.weexsdk;

import android.os.Handler;
import android.os.Looper;

import com.brinerel.weexsdk.common.YXConfig;
import com.brinerel.weexsdk.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the app's server. Each runs on a background thread and answers on the main thread with
 * the response body, or null when the request fails.
 */
public class Api {
    private static final String TAG = Api.class.getSimpleName();
    /**
     * Marks where the multipart part starts and ends. The same value is sent in the Content-Type
     * header so the server can split the body.
     */
    private static final String BOUNDARY = "----yxapiboundary";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IWebCallback<T> {
        void returnData(T t);
    }

    /**
     * The newest version name the server offers.
     */
    public static void loadNewVersion(IWebCallback<String> callback) {
        request(YXConfig.SERVER_API_URL + "version/newest", null, null, callback);
    }

    /**
     * Uploads the file as multipart form data under "file"; the answer is the server's.
     */
    public static void upImgFile(String path, String url, IWebCallback<String> callback) {
        request(url, null, path, callback);
    }

    /**
     * Posts the token to an order URL; the answer is the server's JSON.
     */
    public static void postQueryOrder(String url, String token, IWebCallback<String> callback) {
        // A null token is sent as an empty value, giving the body token= rather than token=null.
        request(url, "token=" + (token == null ? "" : token), null, callback);
    }

    /**
     * Each call creates its own thread. The callback is invoked once, with null when send failed.
     */
    private static void request(final String url, final String form, final String filePath, final IWebCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = send(url, form, filePath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.returnData(result);
                    }
                });
            }
        }).start();
    }

    private static String send(String url, String form, String filePath) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read timeouts of 10 s and 20 s limit how long the worker thread can
            // block before send returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // form takes priority over filePath when both are given. upImgFile passes a null form,
            // so its file branch runs.
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            } else if (filePath != null) {
                File file = new File(filePath);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                OutputStream out = conn.getOutputStream();
                // The part header is the boundary line, then a Content-Disposition naming the
                // field "file" with the URL-encoded file name, then the content type and a blank
                // line before the raw bytes.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + URLEncoder.encode(file.getName(), "UTF-8") + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                copy(new FileInputStream(file), out);
                // The closing delimiter appends -- after the boundary, which ends the multipart
                // body.
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes and redirects, is treated as a
            // failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogHelper.e(TAG, url + "返回" + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(conn.getInputStream(), body);
            // The body is decoded as UTF-8, whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            LogHelper.e(TAG, url + "请求失败:" + e);
            return null;
        } finally {
            // disconnect runs after success, after failure and after the early return alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Closes only the input stream; the caller keeps and closes the output. Each read takes at
     * most 8192 bytes, so a 20000-byte file needs at least three reads, for example 8192, 8192 and
     * 3616.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
