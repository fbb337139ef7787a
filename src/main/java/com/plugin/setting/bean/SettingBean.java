/*
 * Stores setting flags as ints defaulting to 0, plus a settingId fixed at 1 with no setter and a
 * pass string; toString prints every field, pass included.
 */
package com.plugin.setting.bean;

public class SettingBean {
  private int settingId = 1;
  public int day          = 0;
  public int shake        = 0;
  public int quake        = 0;
  public int sound        = 0;
  public int shakePercent = 0;
  public int debugModel   = 0;
  public String pass      = "DEBUG_PASS_PLACEHOLDER";

  @Override
  public String toString() {
    return "SettingBean{" +
        "settingId=" + settingId +
        ", day=" + day +
        ", shake=" + shake +
        ", quake=" + quake +
        ", sound=" + sound +
        ", shakePercent=" + shakePercent +
        ", debugModel=" + debugModel +
        ", pass='" + pass + '\'' +
        '}';
  }
}
