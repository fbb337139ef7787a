/*
 * Supplies shared setup for the plugin's activities. onCreate removes the title bar, locks
 * portrait, caches the four day/night colours from ThemeManager and builds a TintManager for the
 * status and navigation bars, using a fixed colour in day mode and the night background otherwise.
 * On every start, onStart applies the day or night theme and wires the subclass's back view.
 * Subclasses must supply getBackView and getPresenter, and onDestroy releases each non-null
 * presenter. handleInvilidateToken lets callers spot a status of 2 in a JSON reply and send the
 * user to a login plugin.
 */
package com.plugin.setting.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import core.dl.DLActivity;
import core.dl.internal.DLIntent;
import core.util.StartKnownPlugin;

import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.BasePresenter;
import unnamed.DayNightManager;
import unnamed.StatusBarUtils;
import unnamed.TintManager;
import unnamed.ThemeManager;

public abstract class BaseActivity extends DLActivity {

  /**
   * Filled from ThemeManager in onCreate, so subclasses can read them only after calling
   * super.onCreate.
   */
  protected int dayBgColor, dayTextColor, nightBgColor, nightTextColor;
  protected String color;

  protected TintManager tintManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Title removal is requested before any content is set, which Android requires for window
    // features.
    that.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
    that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    dayBgColor = ThemeManager.getInstance().getDayBgColor();
    dayTextColor = ThemeManager.getInstance().getDayTextColor();
    nightBgColor = ThemeManager.getInstance().getNightBgColor();
    nightTextColor = ThemeManager.getInstance().getNightTextColor();

    StatusBarUtils.setTranslucentStatus(true, that);

    tintManager = new TintManager(that);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setNavigationBarTintEnabled(true);
    AppContextHolder.init(that.getApplicationContext());
    // Only a day value of exactly 1 counts as day; 0 or any other value selects the night tint.
    boolean dayMode = DayNightManager.getInstance().getSetting(true).day == 1;//是否为白天
    String tintColor = "#12B7F5";
    if (tintColor == null) {
      tintColor = AppContextHolder.cachedColor;
    } else {
      AppContextHolder.cachedColor = tintColor;
    }
    if (dayMode) {
      if (tintColor != null) {
        try {
          // parseColor throws on a malformed string, and the catch leaves the bars on the
          // manager's default tint.
          tintManager.setTintColor(Color.parseColor(tintColor));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      try {
        tintManager.setTintColor(nightBgColor);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // A null array, an empty array and null entries are all skipped, so getPresenter may return
    // any of them.
    BasePresenter[] pres = getPresenter();
    if (pres != null && pres.length > 0) {
      for (BasePresenter b : pres) {
        if (b != null) {
          b.release();
        }
      }
    }
  }

  public abstract BasePresenter[] getPresenter();


  public void initDay() {
    ThemeManager.getInstance().applyDay(this);
  }

  public void initNight() {
    ThemeManager.getInstance().applyNight(this);
  }

  public void initBackView() {
    View view = getBackView();
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
  }

  public abstract View getBackView();

  @Override
  public void onStart() {
    super.onStart();
    // This is rechecked on every start, so a mode switched while the activity was hidden is
    // applied when it returns.
    boolean dayMode = DayNightManager.getInstance().getSetting().day == 1;//是否为白天
    if (dayMode) {
      initDay();
    } else {
      initNight();
    }
    initBackView();
  }

  /**
   * Returns true only when the text parses as JSON whose status is 2; the activity then finishes
   * and opens a fixed login plugin with request code 35. Unparseable text or a missing status
   * (optInt gives 0) returns false with nothing finished.
   */
  public boolean handleInvilidateToken(String response) {
    boolean invalid = false;
    try {
      JSONObject json = new JSONObject(response);
      if (json.optInt("status") == 2) {
        finish();
        DLIntent intent = new DLIntent();
        StartKnownPlugin.startPluginForResult(that, 35, "com.suimeng.ad", "yzmg.activity.LoginActivity", intent);
        invalid = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return invalid;
  }
}
