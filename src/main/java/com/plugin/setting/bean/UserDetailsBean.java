/*
 * Holds the parsed user-info answer: the outer object keeps only data, and Data keeps the five
 * profile strings, each field named exactly after its JSON key. The getters return the fields
 * unchanged.
 */
package com.plugin.setting.bean;

/**
 * The user info answer: {"status":1,"data":{"icon":..,"name":..,"sign":..,"sex":..,"birth_month":..}}.
 */
public class UserDetailsBean {
  public Data data;

  public Data getData() {
    return data;
  }

  public static class Data {
    public String icon;
    public String name;
    public String sign;
    public String sex;
    public String birth_month;

    public String getIcon() {
      return icon;
    }

    public String getName() {
      return name;
    }

    public String getSign() {
      return sign;
    }

    public String getSex() {
      return sex;
    }

    public String getBirth_month() {
      return birth_month;
    }
  }
}
