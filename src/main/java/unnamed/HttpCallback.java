/*
 * One callback type for every kind of request the sender makes. An implementer must supply the
 * text, image and download methods even when it uses only one kind; SimpleHttpCallback gives them
 * empty defaults.
 */
package unnamed;

import com.plugin.setting.bean.RequestInfo;

/**
 * Callback of HttpRequestSender: text responses and failures, plus the image and download
 * callbacks it inherits.
 */
public interface HttpCallback extends ImageCallback, DownloadListener {
    /**
     * A text response: result is the raw body buffer and response its text.
     */
    void onResponse(RequestInfo info, Object result, String response);

    /**
     * Reports a failed text request with its exception and message.
     */
    void onFailure(RequestInfo info, Exception e, String errMsg);
}
