/*
 * Sends a RequestInfo with headers and a tag, and reports the result through an HttpCallback.
 */
package unnamed;

import com.plugin.setting.bean.RequestInfo;

import java.util.Map;

public interface RequestSender {
    void send(RequestInfo info, Map<String, String> headers, HttpCallback callback, String tag);
}
