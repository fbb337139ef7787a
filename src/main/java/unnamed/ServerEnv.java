/*
 * Two server environments, each holding the base URL that getUrl returns.
 */
package unnamed;

public enum ServerEnv {
    ONLINE("http://www.baidu.com"),
    TEST("http://192.168.0.96");

    private String url;

    public String getUrl() {
        return url;
    }

    ServerEnv(String url) {
        this.url = url;
    }
}
