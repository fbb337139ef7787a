/*
 * Three request kinds. ProjectVersionChecker sets GET on its RequestInfo.
 */
package unnamed;

/**
 * 请求方式
 */
public enum  HttpMethod {
    GET,POST,DOWNLOAD
}
