/*
 * Receives either a loaded image or an error. For GIF data, HttpRequestSender passes a null bitmap
 * with the raw bytes and bounds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 图片请求回调
 */

public interface ImageCallback {

    void onImageLoaded(Bitmap bitmap, boolean isGif, byte[] imgData, Rect bounds);

    void onError(int errCode,String errMsg,Exception e);
}
