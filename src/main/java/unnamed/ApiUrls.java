/*
 * Holds the server endpoints as mutable static strings. Relative paths become full URLs once, when
 * the class is first initialized, by substituting each into a test or production host template
 * chosen by isTest. The getters and direct field reads both see the prefixed values.
 */
package unnamed;

import core.dl.utils.DL;

public class ApiUrls {

    /**
     * Read only by the static block during class initialization, so changing it afterwards does
     * not re-prefix any URL.
     */
    public static boolean isTest = false;

    public static String userInfoUrl = "mobile/index.php?e=mobile/index.user_info";
    public static String editUserInfoUrl = "mobile/index.php?e=mobile/index.edit_userinfo";



    public static String stopTimeUrl = "api/api.php?type=stoptime";
    public static String appLoadUrl = "APP_LOAD_URL";
    public static String androidInfoUrl = "get_androidinfo.php";
    public static String appUrl = "app.php";
    public static String statsUrl = "stats.php";
    public static String adUrl = "index.php?e=aff/siteapp.getad";
    public static String installUrl = "api/api.php?type=install";
    public static String statisticsUrl = "api/api.php?type=statistics";
    public static String advertisingUrl = "api/api.php?type=advertising"; // 广告请求接口
    public static String pushUrl = "api/api.php?type=push"; // 推送接口
    /**
     * Already absolute, so the static block leaves this and the next field unformatted, as it does
     * appLoadUrl.
     */
    public static String baiduIpUrl = "http://api.map.baidu.com/location/ip"; //百度定位ip
    public static String amapIpUrl = "http://restapi.amap.com/v3/ip"; //高德定位ip
    public static String limitedAdAccessUrl = "api/api.php?type=limited_adaccess"; //广告定向接口
    public static String configureUrl = "api/api.php?type=configure";
    public static String downChangeUrl = "api/api.php?type=downchange";
    public static String editionUrl = "api/api.php?type=edition"; //获取更新接口
    public static String versionUrl = "api/api.php?type=ver";
    public static String appInfoUrl = "api/api.php?type=appinfo";
    public static String advStyleUrl ="api/api_getAdvStyle.php";
    public static String advUrl ="api/api_getAdv.php";
    public static String userInfoPageUrl = "mobile/index.php?e=mobile/index.user_info";
    public static String feedbackUrl = "mobile/index.php?e=mobile/taobao.feedback";



    // Prefix the relative paths with the test or production host
    static {
        DL.e("isTest:" + isTest);
        // The template has one %s slot; for example versionUrl, "api/api.php?type=ver", becomes
        // the chosen host followed by that path.
        String str = "http://test.service.example/%s";
        if (!isTest) {
            str = "http://www.service.example/%s";
        }
        // Each field listed here is formatted exactly once; a field left out of this list stays a
        // bare relative path.
        userInfoUrl = String.format(str, userInfoUrl);
        advUrl = String.format(str, advUrl);

        editUserInfoUrl = String.format(str, editUserInfoUrl);
        androidInfoUrl = String.format(str, androidInfoUrl);
        appUrl = String.format(str, appUrl);
        statsUrl = String.format(str, statsUrl);
        adUrl = String.format(str, adUrl);
        advertisingUrl = String.format(str, advertisingUrl);
        pushUrl = String.format(str, pushUrl);
        editionUrl = String.format(str, editionUrl);
        statisticsUrl = String.format(str, statisticsUrl);
        limitedAdAccessUrl = String.format(str, limitedAdAccessUrl);
        configureUrl = String.format(str, configureUrl);
        downChangeUrl = String.format(str, downChangeUrl);
        stopTimeUrl = String.format(str, stopTimeUrl);
        versionUrl = String.format(str, versionUrl);
        installUrl = String.format(str, installUrl);
        appInfoUrl = String.format(str, appInfoUrl);
        advStyleUrl = String.format(str, advStyleUrl);
        userInfoPageUrl = String.format(str, userInfoPageUrl);
        feedbackUrl=String.format(str,feedbackUrl);
    }

    /**
     * The getters return whatever the fields hold at call time, which includes any later
     * reassignment, since the fields are public and not final.
     */
    public static String getFeedbackUrl() {
        return feedbackUrl;
    }

    public static String getUserInfoPageUrl() {
        return userInfoPageUrl;
    }

    public static String getVersionUrl() {
        return versionUrl;
    }
}
