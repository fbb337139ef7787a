/*
 * Mutable holder for one picture: its bitmap, bounds, creation time, gif flag, suffix type and raw
 * bytes. Every setter returns this, so values can be chained, as in new
 * PictrueInfo().setGif(true).setCreateTime(t). Unset fields stay null, false or 0.
 */
package com.plugin.setting.bean;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class PictrueInfo {
  protected boolean isGif; // 是不是动图
  protected Rect rect;
  protected Bitmap bitmap;
  protected long createTime;
  protected String type; // 后缀
  /**
   * The array and bitmap are stored as the same references the setters receive, so callers' later
   * changes show through.
   */
  protected byte[] arr;

  public Rect getRect() {
    return rect;
  }

  public PictrueInfo setRect(Rect rect) {
    this.rect = rect;
    return this;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public PictrueInfo setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    return this;
  }

  public long getCreateTime() {
    return createTime;
  }

  public PictrueInfo setCreateTime(long createTime) {
    this.createTime = createTime;
    return this;
  }

  public boolean isGif() {
    return isGif;
  }

  public PictrueInfo setGif(boolean gif) {
    isGif = gif;
    return this;
  }

  public String getType() {
    return type;
  }

  public PictrueInfo setType(String type) {
    this.type = type;
    return this;
  }

  public byte[] getArr() {
    return arr;
  }

  public PictrueInfo setArr(byte[] arr) {
    this.arr = arr;
    return this;
  }
}
