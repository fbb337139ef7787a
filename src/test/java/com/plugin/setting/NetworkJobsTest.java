/*
 * Robolectric tests of the update check on the settings screen and of feedback posting, with
 * TestSupport.Backend serving the replies and recording the posted feedback. Each test first runs
 * against the live server, then stops it and checks the error path.
 */
package com.plugin.setting;

import static com.plugin.setting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Update check and feedback, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * A JUnit rule, so its set-up and tear-down wrap every test in this class.
     */
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    /**
     * Returns null unless the latest dialog is showing and has a tv_content view, so waitFor can
     * poll until the result dialog is up.
     */
    static String latestDialogContent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_content) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    static SettingActivity checkUpdate(String appKey) throws InterruptedException {
        // Starts from the enabled settings intent; putExtra replaces its appKey with the one under
        // test.
        Intent intent = SettingActivityTest.launch("1").putExtra("appKey", appKey);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        activity.findViewById(R.id.rl_update).performClick();
        // The loading dialog must already show right after the click, before the reply arrives.
        assertTrue(activity.loadingDialog.isShowing());
        // Waits for the loading dialog to close and a content dialog to appear.
        waitFor(() -> !activity.loadingDialog.isShowing() && latestDialogContent() != null);
        return activity;
    }

    @Test
    public void updateCheckOffersTheNewVersionAndHandsOnItsUrl() throws InterruptedException {
        checkUpdate("key-123");
        assertEquals("发现新版本 1.1：修复了已知问题", latestDialogContent());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the one sent by the ok click.
        Intent download = sent.get(sent.size() - 1);
        assertEquals("com.wmcsk.download", download.getAction());
        assertEquals("http://www.service.example/download/setting-1.1.apk", download.getStringExtra("url"));
        assertEquals("应用正在后台下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckSaysNoUpdateOrTheNetworkError() throws InterruptedException {
        checkUpdate("other-key");
        assertEquals("当前已是最新版本", latestDialogContent());
        // Closing this dialog matters: while it still shows, the next check's wait would pass on
        // this old dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_only).performClick();

        backend.server.stop();
        checkUpdate("key-123");
        // With the server stopped, the dialog shows the connection error, which must mention
        // "refused"; the text is also the failure message.
        assertTrue(latestDialogContent(), latestDialogContent().contains("refused"));
    }

    @Test
    public void feedbackNeedsContentAndPostsItWithTheContact() throws InterruptedException {
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        activity.submitButton.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Empty content is refused before any request is made.
        assertTrue(backend.server.feedbacks.isEmpty());

        ((EditText) activity.findViewById(R.id.feedback_content_edit)).setText("页面打不开");
        ((EditText) activity.findViewById(R.id.feedback_contact_edit)).setText("13800000000");
        // Both fields are filled before the post.
        activity.submitButton.performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server receives the content, then the contact label, then the contact, in one
        // string.
        assertEquals("页面打不开联系方式：13800000000", backend.server.feedbacks.get(0));

        backend.server.stop();
        activity.submitButton.performClick();
        // With the server gone, the toast begins with the failure prefix.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("提交失败"));
    }
}
