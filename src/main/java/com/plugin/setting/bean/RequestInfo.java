/*
 * Describes one HTTP request: url, method, params, the class to parse the reply into, the callback
 * mode and its arguments, plus download, image, encoding and wifi-only options. It is built either
 * with the full constructor, which stamps startTime with the current time, or with the no-arg
 * constructor and chained setters. In the second case startTime stays 0 unless setStartTime is
 * called. toString lists the core fields but leaves out the download, image and encoding settings.
 */
package com.plugin.setting.bean;

import java.util.Arrays;
import java.util.Map;

import unnamed.CallbackMode;
import unnamed.HttpMethod;

public class RequestInfo {
  private boolean log;       // 是否打log
  private String url;        // 地址
  private HttpMethod requestType; // 请求类型
  /**
   * Stored by reference, so entries the caller adds after setting are part of the request.
   */
  private Map<String, Object> params;  // 请求参数
  private Class responseClass; // 解析返回值的类
  private CallbackMode handleType; // 回调类型
  private Object[] args;// 回调参数
  private long startTime;
  private String downloadFileName;
  private String downloadPath; // 下载文件的地址
  private boolean isDownload = false;
  private boolean isImage;
  /**
   * Neither constructor touches encode, isDownload or isImage, so only their setters change these
   * defaults.
   */
  private String encode = "utf-8";
  private boolean mustWifi = false;

  public RequestInfo setLog(boolean log) {
    this.log = log;
    return this;
  }

  public RequestInfo setUrl(String url) {
    this.url = url;
    return this;
  }

  public RequestInfo setRequestType(HttpMethod requestType) {
    this.requestType = requestType;
    return this;
  }

  public RequestInfo setParams(Map<String, Object> params) {
    this.params = params;
    return this;
  }

  public RequestInfo setResponseClass(Class responseClass) {
    this.responseClass = responseClass;
    return this;
  }

  /**
   * Unlike the other setters this returns void, so it cannot sit inside a chain and must be called
   * as its own statement.
   */
  public void setHandleType(CallbackMode handleType) {
    this.handleType = handleType;
  }

  public RequestInfo setArgs(Object[] args) {
    this.args = args;
    return this;
  }

  public RequestInfo setStartTime(long startTime) {
    this.startTime = startTime;
    return this;
  }

  public RequestInfo setDownloadFileName(String downloadFileName) {
    this.downloadFileName = downloadFileName;
    return this;
  }

  public RequestInfo setDownloadPath(String downloadPath) {
    this.downloadPath = downloadPath;
    return this;
  }

  public RequestInfo setDownload(boolean download) {
    isDownload = download;
    return this;
  }

  public RequestInfo setImage(boolean image) {
    isImage = image;
    return this;
  }

  public RequestInfo setEncode(String encode) {
    this.encode = encode;
    return this;
  }

  public RequestInfo setMustWifi(boolean mustWifi) {
    this.mustWifi = mustWifi;
    return this;
  }

  public String getDownloadFileName() {
    return downloadFileName;
  }

  public String getDownloadPath() {
    return downloadPath;
  }

  public boolean isDownload() {
    return isDownload;
  }

  /**
   * Leaves every field at its default, including null url, method and handle type and a startTime
   * of 0.
   */
  public RequestInfo() {
  }

  public RequestInfo(boolean log, String url, HttpMethod requestType, Map<String, Object> params, Class responseClass, CallbackMode handleType,
                     Object[] args, boolean mustWifi) {
    this.log = log;
    this.url = url;
    this.requestType = requestType;
    this.params = params;
    this.responseClass = responseClass;
    this.handleType = handleType;
    this.args = args;
    // Timing starts when the object is built, not when the request is sent.
    this.startTime = System.currentTimeMillis();
    this.mustWifi = mustWifi;
  }

  public boolean isImage() {
    return isImage;
  }

  public String getEncode() {
    return encode;
  }

  public boolean isMustWifi() {
    return mustWifi;
  }

  public long getStartTime() {
    return startTime;
  }

  public boolean isLog() {
    return log;
  }

  public String getUrl() {
    return url;
  }

  public HttpMethod getRequestType() {
    return requestType;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  public Class getResponseClass() {
    return responseClass;
  }

  public CallbackMode getHandleType() {
    return handleType;
  }

  public Object[] getArgs() {
    return args;
  }

  @Override
  public String toString() {
    return "RequestInfo{" +
        "log=" + log +
        ", url='" + url + '\'' +
        ", requestType=" + requestType +
        ", params=" + params +
        ", responseClass=" + responseClass +
        ", handleType=" + handleType +
        ", args=" + Arrays.toString(args) +
        ", startTime=" + startTime +
        ", mustWifi=" + mustWifi +
        '}';
  }
}
