/*
 * Carries an update-check result: two int flags defaulting to 0, a message and a download link.
 */
package com.plugin.setting.bean;

public class AppProjectVersionBean {

  public int     update      = 0;
  public int     status      = 0;
  public String  version_msg;
  public String  downlink;
}
