/*
 * Receives either the fetched version bean or an error code, exception and message.
 */
package unnamed;

import com.plugin.setting.bean.AppProjectVersionBean;

public interface VersionCallback {
    void onVersionFetched(AppProjectVersionBean versionBean);

    void onError(int errorCode, Exception e, String errMsg);

}
