/*
 * Runs one HTTP GET on a background thread and hands the outcome to an HttpCallback on the main
 * thread through AppContextHolder's main handler. send wraps the work in a SendTask, which calls
 * sendRequest; that method builds the URL from the request's params and calls executeGet. If
 * executeGet throws an Exception or OutOfMemoryError, sendRequest reports it as onFailure. On HTTP
 * 200, executeGet takes one of three paths from the RequestInfo flags: it reads text into
 * onResponse, decodes image bytes into onImageLoaded, or streams a download to disk and ends in
 * onSuccess. Other status codes are reported in a way that depends on the request kind.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.Rect;

import com.plugin.setting.bean.RequestInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestSender implements RequestSender {

    /**
     * Returns at once. Results arrive later through callback on the main thread.
     */
    @Override
    public void send(RequestInfo requestInfo, Map<String, String> headers, HttpCallback callback, String tag) {
        // Each call gets its own single-thread executor, so requests do not queue behind one
        // another. It is shut down at once, so its thread ends when the request is done.
        ExecutorService pool = Executors.newSingleThreadExecutor();

        //拿到子线程执行任务
        SendTask sendTask = new SendTask(this, callback, requestInfo);
        pool.execute(sendTask);
        // shutdown still lets the task already queued run to completion. It only stops the
        // executor from accepting more work.
        pool.shutdown();
    }

    /**
     * android网络请求
     */
    private void sendRequest(final RequestInfo reqInfo, final HttpCallback callback) {

        //拼接参数
        String url = UrlUtils.buildUrl(reqInfo.getUrl(), reqInfo.getParams()).toString();

        //输出请求url
        Logger.of("getUserInfo").debug(url);
        try {
            //执行请求
            executeGet(url, callback, reqInfo.isImage(), reqInfo);
        } catch (final OutOfMemoryError error) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(reqInfo, null, error.getMessage());
                    }
                }
            });
        } catch (final Exception e) {

            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(reqInfo, e, e.getMessage());
                    }
                }
            });
        }
    }

    private void executeGet(String api, final HttpCallback callback, final boolean isImage, final RequestInfo reqInfo) throws IOException {

        // Only the read timeout of 5000 ms is set below, so connecting uses the connection's
        // default timeout.
        URL url = new URL(api);
        //创建连接实体，初始化URL
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置请求方式
        conn.setRequestMethod("GET");
        //设置连接超时时间
        conn.setReadTimeout(5000);
        //准备接收数据的流
        InputStream is;
        final StringBuilder sb = new StringBuilder();
        // getResponseCode sends the request. A network failure throws here and is handled by
        // sendRequest's catch.
        final int code = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK == code) {
            //是否是下载请求
            if (!reqInfo.isDownload()) {
                if (!isImage) {
                    is = conn.getInputStream();
                    // The body is decoded with reqInfo.getEncode(), for example "utf-8". readLine
                    // drops line breaks, so a body of "a\nb" arrives as "ab".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, reqInfo.getEncode()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    AppContextHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            //回调
                            callback.onResponse(reqInfo, sb, sb.toString());
                        }
                    });
                } else {
                    try {
                        is = conn.getInputStream();
                        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
                        // The whole body is held in memory. A 3000-byte image takes three reads of
                        // 1024, 1024 and 952 bytes.
                        byte[] buff = new byte[1024]; //buff用于存放循环读取的临时数据
                        int rc = 0;
                        while ((rc = is.read(buff)) != -1) {
                            swapStream.write(buff, 0, rc);
                        }
                        final byte[] data = swapStream.toByteArray();

                        final Bitmap bitmap;

                        // Data that Movie can decode is treated as GIF: no bitmap is made, and
                        // only bounds from BitmapUtils.getGifBounds are passed on. Any other data
                        // is decoded by BitmapUtils.decode, and bounds stay null.
                        final boolean isGif = Movie.decodeByteArray(data, 0, data.length) != null;

                        Rect bounds = null;
                        if (!isGif) {
                            bitmap = BitmapUtils.decode(data);
                        } else {
                            bounds = BitmapUtils.getGifBounds(data);
                            bitmap = null;
                        }

                        //解析完成，回馈
                        final Rect finalBounds = bounds;
                        AppContextHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                //回调
                                if (callback != null) {
                                    callback.onImageLoaded(bitmap, isGif, data, finalBounds);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        AppContextHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(reqInfo, e, e.getMessage());
                                    callback.onError(-1, e.getMessage(), e);
                                }
                            }
                        });
                    }
                }
            } else {
                is = conn.getInputStream();

                // getContentLength returns -1 when the server sends no length. That value goes
                // unchanged to onStatus and to the copy.
                final int len = conn.getContentLength();

                if (callback != null) {
                    AppContextHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStatus(len);
                        }
                    });
                }

                String downloadPath = reqInfo.getDownloadPath();

                try {
                    File doFile = new File(downloadPath);

                    String downloadFileName = reqInfo.getDownloadFileName();

                    // mkdirs creates downloadPath together with any missing parent directories.
                    if (!doFile.exists()) {
                        doFile.mkdirs();
                    }

                    //最后要保存的文件名
                    final File saveFile = new File(doFile, downloadFileName);

                    //临时文件
                    File tempFile = new File(downloadPath, downloadFileName + ".bak");

                    // The length and callback are passed along so the copy can report progress as
                    // it writes.
                    FileUtils.copyStreamWithProgress(is, tempFile, len, callback);

                    tempFile.renameTo(saveFile);

                    if (callback != null) {
                        AppContextHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                //回调
                                callback.onSuccess(saveFile.getAbsolutePath());
                            }
                        });
                    }

                } catch (final Exception e) {
                    if (callback != null) {
                        AppContextHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                //回调
                                callback.onError(e, e.getMessage());
                            }
                        });
                    }
                }
            }
        } else {
            // A 404, for example, builds the message "网络请求失败HttpGetSend404". Downloads receive
            // onError(e, msg), image requests onError(-1, ...), and all others onFailure. The
            // non-download cases post a second Runnable, so their callback runs one main-loop turn
            // later.
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    //回调
                    if (callback != null) {
                        final RuntimeException e = new RuntimeException("网络请求失败HttpGetSend" + code);
                        if (reqInfo.isDownload()) {
                            callback.onError(e, e.getMessage());
                        } else {
                            AppContextHolder.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                    if (isImage) {
                                        if (callback != null) {
                                            callback.onError(-1, e.getMessage(), e);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onFailure(reqInfo, e, e.getMessage());
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // This log runs on the worker thread right away, before the posted callbacks.
            Logger.of("HttpGetSend").error("网络请求失败" + code);
        }
    }

    /**
     * Carries the sender, callback and request onto the worker thread. send always passes its own
     * instance, so the null-sender branch runs only when a SendTask is constructed with null
     * directly.
     */
    static class SendTask implements Runnable {
        private HttpRequestSender sender;
        private HttpCallback callback;
        private RequestInfo info;

        public SendTask(HttpRequestSender sender,
                        HttpCallback callback, RequestInfo info) {
            this.sender = sender;
            this.callback = callback;
            this.info = info;
        }

        @Override
        public void run() {
            if (sender != null) {
                sender.sendRequest(info, callback);
            } else {
                //网络执行失败
                AppContextHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // As in the other error paths, image requests get onError(-1, ...) and all
                        // others get onFailure.
                        boolean isImage = info.isImage();
                        final RuntimeException e = new RuntimeException("http getSendWeakReference is null");
                        if (isImage) {
                            if (callback != null) {
                                callback.onError(-1, e.getMessage(), e);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(info, e, e.getMessage());
                            }
                        }
                    }
                });
            }
        }
    }
}
