/*
 * Sends a local file as the raw body of a POST to the app server's upload/file path and reports
 * the url the server answers. uploadFileCommon takes the token on the calling thread and hands
 * upload to HttpTaskManager, whose Receiver turns an error or a cancellation into onUploadFailure
 * and anything else into onUploadSuccess. While the file is written, progress is posted to the
 * main looper once per chunk.
 */
package com.bellalia.imsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.net.https.HttpTaskManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * Uploads files where the app's Qiniu uploads went: the app server's file store, which keeps the
 * file under a folder and answers the url it is served back from. Callbacks come on the main thread.
 */
public class UploadEngine7Niu {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface UploadObserver7Niu {
        void onUploadSuccess(String url);

        void onUploadFailure(String msg);
    }

    public interface UploadProgress7Niu {
        /** From 0.0 to 1.0. */
        void onProgress(double percent);
    }

    public static void uploadFileCommon(String path, UploadObserver7Niu observer, String dir) {
        uploadFileCommon(path, observer, dir, null);
    }

    /** Uploads the file into the folder dir (e.g. "avatar", "community"). progress may be null. */
    public static void uploadFileCommon(final String path, final UploadObserver7Niu observer, final String dir,
                                        final UploadProgress7Niu progress) {
        // Read before the task starts, so the worker sends the token that was current when the
        // upload was asked for.
        final String token = ImSdk.getInstance().token;
        HttpTaskManager.getInstance().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return upload(new File(path), dir, token, progress);
            }
        }, new HttpTaskManager.Receiver<String>() {
            @Override
            public void receive(String url, Throwable error, boolean cancelled) {
                if (error == null && !cancelled) {
                    observer.onUploadSuccess(url);
                } else {
                    // A cancelled task has no error, so its message is the prefix alone.
                    observer.onUploadFailure("上传失败 " + (error == null ? "" : error.getMessage()));
                }
            }
        });
    }

    private static String upload(File file, String dir, String token, final UploadProgress7Niu progress) throws Exception {
        // dir and the file's name go URL-encoded in the query. dir must not be null, because
        // URLEncoder.encode throws on null.
        String url = ImSdk.getInstance().url("upload/file") + "?dir=" + URLEncoder.encode(dir, "UTF-8")
                + "&name=" + URLEncoder.encode(file.getName(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(60000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            final long length = file.length();
            // Streams with a known Content-Length instead of buffering the whole file. The bytes
            // written must equal length, so a file that changes size while it is read makes the
            // write fail.
            c.setFixedLengthStreamingMode(length);
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[16384];
                long sent = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null) {
                        // Fraction sent so far: a 40000-byte file gives 0.41, 0.82 and 1.0 after
                        // chunks of 16384, 16384 and 7232 bytes. An empty file never enters the
                        // loop, so no progress is posted and nothing is divided by zero.
                        final double percent = (double) sent / length;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.onProgress(percent);
                            }
                        });
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // HttpURLConnection throws here on an error status such as 404 or 500, so such answers
            // end as failures without being parsed.
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            JSONObject answer = JSON.parseObject(bytes.toString("UTF-8"));
            // Only resultCode 1 counts as success. Otherwise resultMsg becomes the exception's
            // message, which the failure text appends when the error reaches the Receiver.
            if (answer.getIntValue("resultCode") != 1) {
                throw new IllegalStateException(answer.getString("resultMsg"));
            }
            return answer.getJSONObject("data").getString("url");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            c.disconnect();
        }
    }
}
