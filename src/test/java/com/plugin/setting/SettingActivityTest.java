/*
 * Robolectric tests of the settings screen: what it shows at launch, when each switch and the
 * sensitivity bar reach the SettingDao table, the notification and day-mode switches, the entries
 * to other screens, and the results that come back from them. launch builds the intent with the
 * host flags on or off, and seek taps the drawn sensitivity bar at a fraction of its width.
 */
package com.plugin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.plugin.setting.bean.SettingBean;
import com.plugin.setting.widget.SeekBarForBook;
import com.plugin.setting.widget.switchButton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import core.util.SPUtil;
import unnamed.AppContextHolder;
import unnamed.DayNightManager;
import unnamed.SettingDao;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * "1" gives history 1 and passes "1" for both flags; any other value gives history 0 and
     * passes the value itself, null included, as the flags.
     */
    static Intent launch(String enabled) {
        return new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("appKey", "key-123").putExtra("history", "1".equals(enabled) ? 1 : 0)
                .putExtra("canCollect", enabled).putExtra("canClean", enabled);
    }

    /**
     * Runs the whole setup, so the screen is resumed and visible.
     */
    static ActivityController<SettingActivity> open() {
        return Robolectric.buildActivity(SettingActivity.class, launch("1")).setup();
    }

    static SwitchButton switchOf(Activity activity, int id) {
        return (SwitchButton) activity.findViewById(id);
    }

    /**
     * Throws ClassCastException if the background is not a plain colour.
     */
    static int backgroundOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog has been shown or the latest one is closed.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithKeyPackageAndStoredSwitches() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Stored before the screen opens, so the switches show what was saved.
        SettingBean stored = DayNightManager.getInstance().getSetting(true);
        stored.sound = 1;
        stored.debugModel = 1;
        DayNightManager.getInstance().save();

        SettingActivity activity = open().get();
        assertEquals("key-123", ((TextView) activity.findViewById(R.id.tv_appkey)).getText().toString());
        assertEquals("com.plugin.setting", ((TextView) activity.findViewById(R.id.tv_packageName)).getText().toString());
        assertTrue(switchOf(activity, R.id.sb_shak_voice).isChecked());
        assertTrue(switchOf(activity, R.id.sb_rizhi).isChecked());
        // sb_shak_jar is the quake switch, and it stays off.
        assertFalse(switchOf(activity, R.id.sb_shak_jar).isChecked());
        // No X5 core under Robolectric: the row says so and the day switch is not offered.
        assertEquals("否", ((TextView) activity.findViewById(R.id.tv_x5)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_day).getVisibility());
    }

    @Test
    public void debugSavedAtOnceOthersOnPauseAndShownAgain() {
        // The host turns shake on in the table after the screen was opened once.
        open().pause().stop();
        // The host writes shake = 1 straight into the table between two openings; the reopened
        // screen shows the shake row, so it reads the table when it opens.
        SettingDao host = new SettingDao();
        SettingBean stored = host.getSetting();
        stored.shake = 1;
        host.updateSetting(stored);
        ActivityController<SettingActivity> controller = open();
        SettingActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_yaoyiyao).getVisibility());
        switchOf(activity, R.id.sb_rizhi).setChecked(true);
        // The debug switch is written as soon as it changes.
        assertEquals(1, new SettingDao().getSetting().debugModel);

        switchOf(activity, R.id.sb_shak_voice).setChecked(true);
        switchOf(activity, R.id.sb_shak_jar).setChecked(true);
        seek(activity, 1.5f);
        // Sound, quake and the bar are not written yet.
        assertEquals(0, new SettingDao().getSetting().sound);

        // Android opens About before it stops the settings screen.
        activity.findViewById(R.id.rl_about).performClick();
        // Pause comes before About starts and stop after it; when stop has run, the table holds
        // sound 1, quake 1 and 100 percent from the tap at 1.5 widths, which is clamped.
        controller.pause();
        Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        controller.stop();
        SettingBean saved = new SettingDao().getSetting();
        assertEquals(1, saved.shake);
        assertEquals(1, saved.sound);
        assertEquals(1, saved.quake);
        assertEquals(100, saved.shakePercent);

        ActivityController<SettingActivity> again = open();
        assertTrue(switchOf(again.get(), R.id.sb_shak_voice).isChecked());
        assertTrue(switchOf(again.get(), R.id.sb_shak_jar).isChecked());
        seek(again.get(), 0.4f);
        again.pause().stop();
        // A tap at 0.4 of the width stores 40.
        assertEquals(40, new SettingDao().getSetting().shakePercent);

        // The bar keeps its progress in 0..100, and a tap moves it without a listener too.
        SeekBarForBook seekBar = drawnBar(again.get());
        seek(again.get(), 1.5f);
        // Taps past the end clamp to 100.
        assertEquals(100, seekBar.getCurrentProgress());
        seekBar.setCurrentPrecent(0);
        // setCurrentPrecent moves the drawn bar straight to 0.
        assertEquals(0, drawnBar(again.get()).getCurrentProgress());
        seekBar.setSeekbarChangeListener(null);
        seek(again.get(), 0.5f);
        // With no listener, a tap at 0.5 still moves the bar to 50.
        assertEquals(50, drawnBar(again.get()).getCurrentProgress());
    }

    static SeekBarForBook drawnBar(Activity activity) {
        SeekBarForBook seekBar = (SeekBarForBook) activity.findViewById(R.id.sk_lingmingdu);
        // Draws the bar onto a bitmap of its own size; every read and tap in these tests goes
        // through this draw first.
        seekBar.draw(new Canvas(Bitmap.createBitmap(seekBar.getWidth(), seekBar.getHeight(), Bitmap.Config.ARGB_8888)));
        return seekBar;
    }

    /** A tap on the drawn sensitivity bar at this fraction of its width. */
    static void seek(Activity activity, float fraction) {
        SeekBarForBook seekBar = drawnBar(activity);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x, at y = 5 and at the same time, make one tap.
        float x = seekBar.getWidth() * fraction;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void notificationSwitchConfirmsOrGoesBack() {
        SettingActivity activity = open().get();
        SwitchButton message = switchOf(activity, R.id.sb_message);
        // The start state depends on the environment, so each assertion is chosen by it.
        boolean initial = message.isChecked();

        message.performClick();
        assertEquals(initial ? "是否前往设置关闭通知" : "是否前往设置打开通知", dialogText(R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        // Cancel leaves the switch as it was and starts nothing.
        assertEquals(initial, message.isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());

        message.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Ok opens the app's notification settings for this package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.plugin.setting", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void daySwitchStoresModeAndRepaints() {
        ActivityController<SettingActivity> controller = open();
        SettingActivity activity = controller.get();
        View title = activity.findViewById(R.id.tv_title);
        // Title background before day mode is turned on.
        assertEquals(Color.parseColor("#112950"), backgroundOf(title));

        switchOf(activity, R.id.sb_day).setChecked(true);
        // The default passed is 1, so reading 0 proves the switch wrote it.
        assertEquals(0, SPUtil.getInt(activity, "dayModess", 1));
        // A screen shows the mode when it starts: the next one, and this one on its return.
        controller.pause().stop();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A screen started afterwards comes up in day colours.
        assertEquals(Color.parseColor("#12B7F5"), backgroundOf(about.findViewById(R.id.tv_title)));
        controller.restart().resume();
        // This screen repaints only when it comes back through restart and resume.
        assertEquals(Color.parseColor("#12B7F5"), backgroundOf(title));
        // The root gets ThemeManager's day background colour.
        assertEquals(Color.parseColor("#F8F8FA"), backgroundOf(activity.findViewById(R.id.ll_root)));

        switchOf(activity, R.id.sb_day).setChecked(false);
        // The default passed is 0, so reading 1 proves the switch wrote night.
        assertEquals(1, SPUtil.getInt(activity, "dayModess", 0));
        controller.pause().stop().restart().resume();
        assertEquals(Color.parseColor("#112950"), backgroundOf(title));
    }

    @Test
    public void entriesOpenTheirScreensWhenEnabled() {
        SettingActivity activity = open().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.rl_clear).performClick();
        // The clean and history entries use a plain start.
        assertEquals(UserSpaceCleanActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_favorite).performClick();
        ShadowActivity.IntentForResult favourites = shadow.getNextStartedActivityForResult();
        assertEquals(CollectionActivity.class.getName(), favourites.intent.getComponent().getClassName());
        // Favourites uses request code 19 and About uses 18.
        assertEquals(19, favourites.requestCode);
        activity.findViewById(R.id.rl_history).performClick();
        assertEquals(HistoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_about).performClick();
        assertEquals(18, shadow.getNextStartedActivityForResult().requestCode);
        activity.findViewById(R.id.rl_suggestion).performClick();
        assertEquals(SuggestionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entriesSayClosedWhenTheHostTurnsThemOff() {
        // With null flags and history 0, each row only shows the closed dialog.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, launch(null)).setup().get();
        for (int row : new int[]{R.id.rl_clear, R.id.rl_favorite, R.id.rl_history}) {
            activity.findViewById(row).performClick();
            assertEquals("该功能已关闭", dialogText(R.id.tv_content));
            // The only button closes the dialog before the next row, and no screen has started.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_only).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void resultsShowDeveloperSectionOrHandOnTheUrl() {
        SettingActivity activity = open().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_develop).getVisibility());
        activity.findViewById(R.id.rl_about).performClick();
        // About's result 1 with extra result 1 shows the developer section.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, new Intent().putExtra("result", 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_develop).getVisibility());

        activity.findViewById(R.id.rl_favorite).performClick();
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(favourites, 51, new Intent().putExtra("url", ""));
        // An empty URL leaves the screen open.
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(favourites, 51, new Intent().putExtra("url", "http://a.example/x"));
        assertTrue(activity.isFinishing());
        // A non-empty URL finishes the screen and passes code 51 and the URL on.
        assertEquals(51, shadowOf(activity).getResultCode());
        assertEquals("http://a.example/x", shadowOf(activity).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void backFinishes() {
        SettingActivity activity = open().get();
        activity.findViewById(R.id.iv_back).performClick();
        // The back arrow finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
