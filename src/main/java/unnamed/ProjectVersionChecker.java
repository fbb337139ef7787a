/*
 * Asks the server whether a newer version of the app exists. It builds a GET RequestInfo holding
 * the app key, package name and version code, sends it through HttpRequestSender, and parses the
 * JSON reply into an AppProjectVersionBean. Results go to VersionCallback on the main thread,
 * where HttpRequestSender delivers them. Only status 1 with update 1 reaches onVersionFetched.
 * Every other outcome, including an up-to-date app, a parse failure or a network failure, goes to
 * onError with code 1 or -1.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.plugin.setting.bean.AppProjectVersionBean;
import com.plugin.setting.bean.RequestInfo;

import java.util.HashMap;

public class ProjectVersionChecker {
    public static Logger logger = Logger.of("ProjectVersionInit");

    public static void checkVersion(final Context context, final VersionCallback callback) {
        logger.debug("init");
        final RequestInfo versionReq = new RequestInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", AppContextHolder.getAppKey());
        params.put("pakname", context.getPackageName());
        // The version code is sent as a decimal string, so 12 becomes "12".
        params.put("ver", AppUtils.getVersionCode(context) + "");
        // setDownload(false) keeps the request out of HttpRequestSender's file-download branch,
        // and "utf-8" decodes the reply text.
        versionReq.setLog(true).setDownload(false).setEncode("utf-8").setParams(params).setUrl(ApiUrls.getVersionUrl()).setRequestType(HttpMethod.GET);
        HttpRequestSender httpRequestSender = new HttpRequestSender();
        HttpCallback httpCallback = new SimpleHttpCallback() {
            @Override
            public void onResponse(RequestInfo info, Object result, String response) {
                super.onResponse(info, result, response);
                try {
                    //解析版本信息json数据
                    logger.debug("正常获取数据");
                    // A malformed body throws here and is reported as onError(-1). A null result
                    // fails at the status check below and is caught the same way.
                    AppProjectVersionBean appProjectVersionBean = JSON.parseObject(response, AppProjectVersionBean.class);
                    logger.debug("转换结果" + appProjectVersionBean);
                    // When status is not 1, or update is not 1, onError receives code 1. Its
                    // message is version_msg, or "当前已是最新版本" when version_msg is null.
                    if (appProjectVersionBean.status == 1) {
                        if (appProjectVersionBean.update == 1) {
                            if (callback != null) {
                                callback.onVersionFetched(appProjectVersionBean);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(1, new RuntimeException(appProjectVersionBean.version_msg == null ? "当前已是最新版本" : appProjectVersionBean.version_msg), appProjectVersionBean.version_msg == null ? "当前已是最新版本" : appProjectVersionBean.version_msg);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(1, new RuntimeException(appProjectVersionBean.version_msg == null ? "当前已是最新版本" : appProjectVersionBean.version_msg), appProjectVersionBean.version_msg == null ? "当前已是最新版本" : appProjectVersionBean.version_msg);
                        }
                    }
                } catch (Exception e) {
                    // Errors from parsing or reading fields use code -1, which keeps them apart
                    // from the "no update" code 1.
                    if (callback != null) {
                        callback.onError(-1, e, e.getMessage());
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(RequestInfo info, Exception e, String errMsg) {
                super.onFailure(info, e, errMsg);
                if (callback != null) {
                    callback.onError(-1, e, e.getMessage());
                }
            }
        };
        // The version URL also serves as the request tag.
        httpRequestSender.send(versionReq, null, httpCallback, ApiUrls.getVersionUrl());
    }

    /**
     * Sends a new request, exactly as checkVersion does.
     */
    public static void recheckVersion(final Context context, final VersionCallback callback) {
        checkVersion(context, callback);
    }
}
