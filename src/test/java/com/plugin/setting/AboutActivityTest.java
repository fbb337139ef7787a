package com.plugin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    static String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sleeps before every tap, so n taps take about n times gapMillis. Returns the latest
     * AlertDialog shown anywhere, or null while none has been shown.
     */
    static AlertDialog tapVersion(AboutActivity activity, int taps, long gapMillis) throws InterruptedException {
        for (int i = 0; i < taps; i++) {
            Thread.sleep(gapMillis);
            activity.findViewById(R.id.tv_versioncode).performClick();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void enter(AlertDialog dialog, String password) {
        ((EditText) shadowOf(dialog).getView()).setText(password);
        // The dialog's custom view must be the EditText, or the cast above fails.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the finish or toast
        // is in place for the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsNameVersionIconAndYear() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("设置", text(activity, R.id.tv_name));
        assertEquals("(版本)  V1.0.1", text(activity, R.id.tv_versioncode));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_launcher)).getDrawable());
        // The year is read when the test runs, so the check follows the clock rather than a fixed
        // year.
        assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR), text(activity, R.id.copy_right));

        // A launcher icon that is no bitmap (here a vector) is shown too.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.icon = R.drawable.ic_back;
        // A new activity is built after the change, so the icon comes from the altered package
        // info.
        AboutActivity vector = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(((ImageView) vector.findViewById(R.id.iv_launcher)).getDrawable());
    }

    @Test
    public void tenQuickTapsAndTheRightPasswordReturnResultOne() throws InterruptedException {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Nine taps 10 ms apart open nothing; the tenth, in a separate call, completes the count.
        assertNull(tapVersion(activity, 9, 10));
        AlertDialog dialog = tapVersion(activity, 1, 10);
        assertTrue(dialog.isShowing());
        enter(dialog, "DEV_PASSWORD_PLACEHOLDER");
        assertTrue(activity.isFinishing());
        // Result code 1 together with result extra 1 is the pair that makes SettingActivity show
        // its developer section.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
    }

    @Test
    public void slowTapsOpenNothingAndAWrongPasswordIsRefused() throws InterruptedException {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Ten taps spread over 2.25 s are too slow.
        assertNull(tapVersion(activity, 10, 250));
        // Ten quick taps after the slow run still open the dialog.
        AlertDialog dialog = tapVersion(activity, 10, 10);
        enter(dialog, "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password only toasts, and the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
