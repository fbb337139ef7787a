/*
 * Records a saved page: id, title, access time, url and local path. Each instance also copies
 * AppContextHolder's day-mode flag at construction, which toString leaves out.
 */
package com.plugin.setting.bean;

import unnamed.AppContextHolder;

public class FavroteBean {
  public long id;

  public String title;
  // 添加或者访问的时间
  public long time;

  public String url;

  public String localPath;
  public boolean day = AppContextHolder.isDayMode();
  @Override public String toString() {
    return "FavroteBean{" +
        "id=" + id +
        ", title='" + title + '\'' +
        ", time=" + time +
        ", url='" + url + '\'' +
        ", localPath='" + localPath + '\'' +
        '}';
  }
}
