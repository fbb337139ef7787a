/*
 * Robolectric tests for the user settings and user info screens, run against the BackendServer
 * that the Backend rule starts for each test and that the app reaches as its HTTP proxy. Screens
 * get the extras built by user(); the token in them decides whether the backend accepts the user.
 * shown() finds popups and dialogs across all windows. The tests check the intents the screens
 * start and the text they show once loaded. They also check the edits the backend keeps in memory
 * and the broadcast and event sent after a save.
 */
package com.plugin.setting;

import static com.plugin.setting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.plugin.setting.widget.wheel.WheelView;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** User settings, user info and its editing, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * JUnit needs the rule field to be public. The server rereads its data file for each test, so
     * edits made in one test do not reach the next.
     */
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    /**
     * uid and appKey are fixed; a token the backend does not hold for user 1001, such as "stale",
     * makes the user info request fail.
     */
    static Intent user(Class<? extends Activity> screen, String token) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("uid", "1001").putExtra("token", token).putExtra("appKey", "key-123");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown window (screen, dialog or popup) that holds this view. */
    static View shown(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Opens user info and waits until it shows the user. */
    static UserInfoActivity openUserInfo() throws InterruptedException {
        // A non-empty nickname is the sign that the backend's answer has reached the screen.
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, user(UserInfoActivity.class, "token-1001")).setup().get();
        waitFor(() -> text(activity, R.id.et_nick).length() > 0);
        return activity;
    }

    @Test
    public void userSettingsLogoutUserInfoPhoneAndInterest() {
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class, user(UserSettingActivity.class, "token-1001")).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The user info row must pass on all three extras unchanged.
        activity.findViewById(R.id.userinfo_ll).performClick();
        Intent info = shadow.getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1001", info.getStringExtra("uid"));
        assertEquals("token-1001", info.getStringExtra("token"));
        assertEquals("key-123", info.getStringExtra("appKey"));

        // Changing the phone is refused through a dialog with a fixed message.
        activity.findViewById(R.id.phone_upd).performClick();
        assertEquals("暂不支持修改", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // The interest row starts a screen of another package for a result, with request code 36.
        activity.findViewById(R.id.ll_intereste_me).performClick();
        ShadowActivity.IntentForResult interest = shadow.getNextStartedActivityForResult();
        assertEquals("com.suimeng.ad", interest.intent.getComponent().getPackageName());
        assertEquals("yzmg.activity.InterestSellfActivity", interest.intent.getComponent().getClassName());
        assertEquals(36, interest.requestCode);

        // Cancelling the logout dialog keeps the screen; confirming finishes it with result code
        // 36.
        activity.findViewById(R.id.un_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.un_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(36, shadow.getResultCode());
    }

    @Test
    public void userInfoShowsTheUser() throws InterruptedException {
        // The threads alive before the screen opens, so that only threads started by the request
        // are looked at below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Opening waits for the nickname, so the fields checked below are already loaded.
        UserInfoActivity activity = openUserInfo();
        // The request's own thread ends with it.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
        assertEquals("小明", text(activity, R.id.et_nick));
        assertEquals("今天也要加油", text(activity, R.id.et_sign));
        assertEquals("男", text(activity, R.id.tv_s));
        assertEquals("1990-5-7", text(activity, R.id.tv_bir));
        // No avatar uploaded yet.
        assertNull(((ImageView) activity.findViewById(R.id.icv_head)).getDrawable());
    }

    @Test
    public void invalidTokenFinishesAndStartsLogin() throws InterruptedException {
        // With a token the backend rejects, user info answers status 2.
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, user(UserInfoActivity.class, "stale")).setup().get();
        // The screen finishes by itself and starts login for a result with request code 35.
        waitFor(activity::isFinishing);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("yzmg.activity.LoginActivity", login.intent.getComponent().getClassName());
        assertEquals(35, login.requestCode);
        // No data was loaded, so the sex field keeps its placeholder text.
        assertEquals("请选择", text(activity, R.id.tv_s));
    }

    @Test
    public void wheelPopupsSetSexAndBirthday() throws InterruptedException {
        UserInfoActivity activity = openUserInfo();
        // Item 1 on the sex wheel is the second option, which OK writes into tv_s.
        activity.findViewById(R.id.tv_s).performClick();
        ((WheelView) shown(R.id.wv_sex)).setCurrentItem(1);
        shown(R.id.bt_ok).performClick();
        assertEquals("女", text(activity, R.id.tv_s));

        activity.findViewById(R.id.tv_bir).performClick();
        WheelView year = (WheelView) shown(R.id.wv_year);
        // The year wheel opens on the stored birth year: item 90 is 1990, so an item is the year
        // minus 1900, and 100 is 2000.
        assertEquals(90, year.getCurrentItem());
        year.setCurrentItem(100);
        ((WheelView) shown(R.id.wv_month)).setCurrentItem(1);
        ((WheelView) shown(R.id.wv_day)).setCurrentItem(28);
        // 2000 is a leap year, so February 29 is kept in the live result.
        assertEquals("2000-2-29", ((TextView) shown(R.id.tv_result)).getText().toString());
        // 2001 is no leap year: the 29th falls back to the 28th.
        year.setCurrentItem(101);
        shown(R.id.bt_ok).performClick();
        // Only what the wheels hold on OK reaches the screen, here the 28th clamped for 2001.
        assertEquals("2001-2-28", text(activity, R.id.tv_bir));
    }

    /**
     * EventBus (greenrobot) delivers events to public methods named onEvent by parameter type;
     * this one keeps the Point events posted while the edit is saved.
     */
    public static class PointCatcher {
        final List<Point> points = new ArrayList<>();

        public void onEvent(Point point) {
            points.add(point);
        }
    }

    @Test
    public void avatarFromAlbumAndEditsAreUploaded() throws InterruptedException {
        UserInfoActivity activity = openUserInfo();
        // The avatar row opens a popup whose choose button starts ACTION_PICK.
        activity.findViewById(R.id.rl_touxiang).performClick();
        shown(R.id.bt_choose).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image's uri must lead the screen to start the crop action on it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 150 × 150 bitmap in "data", which becomes the avatar to
        // upload.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

        ((EditText) activity.findViewById(R.id.et_nick)).setText("小红");
        ((EditText) activity.findViewById(R.id.et_sign)).setText("新签名");
        PointCatcher catcher = new PointCatcher();
        // Registered only around the commit and unregistered in finally, so the catcher never
        // stays on the default bus for later tests, even when waitFor fails.
        EventBus.getDefault().register(catcher);
        try {
            // The commit sends the edits; the screen finishes once the backend answers with
            // success.
            activity.findViewById(R.id.tv_commit).performClick();
            waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        // Reads the record the backend changed in memory during this test.
        JSONObject stored = backend.server.user("1001");
        assertEquals("小红", stored.getString("name"));
        assertEquals("新签名", stored.getString("sign"));
        // Sex and birth date were not touched and must still be stored unchanged.
        assertEquals("男", stored.getString("sex"));
        assertEquals("1990-5-7", stored.getString("birth_month"));
        // BackendServer only sets icon when the icon part arrives as a file, so this shows the
        // bitmap was sent as an upload.
        assertTrue(stored.getString("icon").startsWith("http://www.service.example/upload/"));
        // The first Point posted during the save has x = 1.
        assertEquals(1, catcher.points.get(0).x);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the login action with islogin set to true.
        assertEquals("com.wmcsk.action.login", sent.get(sent.size() - 1).getAction());
        assertTrue(sent.get(sent.size() - 1).getBooleanExtra("islogin", false));

        // Opened again, the screen loads the new avatar from its url.
        UserInfoActivity again = openUserInfo();
        // The same server runs for the whole test, so the second screen loads the saved nickname.
        assertEquals("小红", text(again, R.id.et_nick));
        // The icon url's /upload/ path is served by the test backend through the proxy, so the
        // image really loads.
        waitFor(() -> ((ImageView) again.findViewById(R.id.icv_head)).getDrawable() != null);
    }

    @Test
    public void cameraAvatarAndARefusedEdit() throws InterruptedException {
        UserInfoActivity activity = openUserInfo();
        activity.findViewById(R.id.rl_touxiang).performClick();
        // Taking a photo starts ACTION_IMAGE_CAPTURE with an output uri for the camera to write
        // to.
        shown(R.id.bt_takc_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera's result intent is null, so the screen must use its own output uri.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The next screen started, the crop, gets that same output uri as its data.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(activity).getNextStartedActivity().getData());

        // The session ends on the server before the user saves.
        backend.server.user("1001").put("token", "expired");
        // The backend finds no user for the old token, answers status 0, and the screen shows a
        // toast and stays open.
        activity.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修改失败登录已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
