/*
 * History entries reuse every FavroteBean field and its toString unchanged.
 */
package com.plugin.setting.bean;

public class HistoryBean extends FavroteBean{
}
