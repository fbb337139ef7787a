/*
 * Adapter for HttpCallback, so subclasses override only what they need. Text responses pass from
 * onResponse into onSuccess, whose default just logs them. Failures and both error callbacks log
 * at error level, while the image, status, progress and download-success callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.plugin.setting.bean.RequestInfo;

/**
 * HttpCallback for text requests: override the callbacks you need. A text response is handed on
 * to onSuccess.
 */
public class SimpleHttpCallback implements HttpCallback {
    /**
     * Each instance has its own logger, tagged SimpleHttpCallback.
     */
    private final Logger logger = Logger.of("SimpleHttpCallback");

    @Override
    public void onResponse(RequestInfo info, Object result, String response) {
        // A subclass that overrides onSuccess keeps this hand-off; one that overrides onResponse
        // bypasses onSuccess entirely.
        onSuccess(info, result, response);
    }

    /**
     * The default only logs the URL and body, so a subclass that needs the data must override
     * this.
     */
    public void onSuccess(RequestInfo info, Object result, String response) {
        logger.debug(info.getUrl() + " -> " + response);
    }

    @Override
    public void onFailure(RequestInfo info, Exception e, String errMsg) {
        logger.error(info.getUrl() + " failed: " + errMsg);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, boolean isGif, byte[] imgData, Rect bounds) {
    }

    /**
     * The two onError overloads come from the two inherited interfaces; this one carries a code.
     */
    @Override
    public void onError(int errCode, String errMsg, Exception e) {
        logger.error(errCode + " " + errMsg);
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onProgress(long startLen, long progress) {
    }

    @Override
    public void onError(Exception e, String errMsg) {
        logger.error(errMsg);
    }

    @Override
    public void onSuccess(String saveFilePath) {
    }
}
