/*
 * Robolectric tests for the space clean screen. Each test fakes external storage with 1000 blocks
 * of 4096 bytes, 400 of them free, writes files into the app's files and cache folders, and starts
 * UserSpaceCleanActivity. waitFor then pumps the main looper until the background scan re-enables
 * the clean button. The sizes the screen shows are checked against sizes summed from disk with
 * sizeOf. The clean test goes through the button and its confirmation popup, then waits for the
 * rescan.
 */
package com.plugin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.plugin.setting.TestSupport.waitFor;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.plugin.setting.widget.CircleSpaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import unnamed.DayNightManager;

@RunWith(RobolectricTestRunner.class)
public class SpaceCleanTest {
    /**
     * Set afresh before each test; the files, cache and database folders the tests write and sum
     * are all taken from it.
     */
    private Application app;

    @Before
    public void storage() {
        app = RuntimeEnvironment.getApplication();
        // 1000 blocks of 4 KB, 400 of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
    }

    /**
     * Parent folders are made first so nested paths such as a/b.dat can be written; the file holds
     * size zero bytes, so its length is exactly size.
     */
    static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /**
     * Adds up the lengths of all files below dir, recursing into anything that is not a plain
     * file. A null from listFiles (not a folder, unreadable, or a link whose target is gone)
     * counts as 0, so such entries add nothing.
     */
    static long sizeOf(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isFile() ? child.length() : sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(UserSpaceCleanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanShowsAppOtherAndFreeSizes() throws Exception {
        // The two files give at least 50,000 + 30,000 = 80,000 bytes of app data, which the
        // assertion on appData below relies on.
        write(new File(app.getFilesDir(), "a/b.dat"), 50_000);
        write(new File(app.getCacheDir(), "c.tmp"), 30_000);
        // A folder that can't be read (its target is gone) adds nothing and stops nothing.
        Files.createSymbolicLink(new File(app.getFilesDir(), "gone").toPath(), new File(app.getFilesDir(), "missing").toPath());
        // setup() runs the screen through create, start and resume, which starts the scan.
        UserSpaceCleanActivity activity = Robolectric.buildActivity(UserSpaceCleanActivity.class).setup().get();
        // The button stays disabled while the scan runs.
        assertFalse(activity.btClean.isEnabled());
        waitFor(() -> activity.btClean.isEnabled());

        // App data is summed over the files, cache and database folders; "x" only serves to locate
        // the database folder through its parent.
        long appData = sizeOf(app.getFilesDir()) + sizeOf(app.getCacheDir()) + sizeOf(app.getDatabasePath("x").getParentFile());
        assertTrue(appData >= 80_000);
        assertEquals(Formatter.formatFileSize(app, appData), text(activity, R.id.tv_kuaiyan));
        // Used space is 4096 × (1000 − 400) = 2,457,600 bytes, and "other" is that minus app data:
        // with exactly 80,000 bytes of app data it would be 2,377,600.
        assertEquals(Formatter.formatFileSize(app, 4096L * 600 - appData), text(activity, R.id.tv_other));
        // Free space is 4096 × 400 = 1,638,400 bytes.
        assertEquals(Formatter.formatFileSize(app, 4096L * 400), text(activity, R.id.tv_canuse));
        assertEquals(CircleSpaceView.ScanState.COMPLATE, activity.csvClean.state);
        // The result ring sweeps round once.
        waitFor(() -> activity.csvClean.finished);
        // After the sweep the angle stays at a full 360.
        assertEquals(360, activity.csvClean.scanAngle);
        assertEquals("设置", text(activity, R.id.tv_name_kuaiyan));

        // Measured again to fit its content, the ring keeps its size.
        int wrap = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        // Measuring twice checks that a second measure pass does not change the size the first one
        // gave.
        for (int i = 0; i < 2; i++) {
            activity.csvClean.measure(wrap, wrap);
            assertEquals(activity.csvClean.getWidth(), activity.csvClean.getMeasuredWidth());
        }
    }

    /**
     * NATIVE graphics mode makes the bitmap's pixels really drawn, so single pixels can be read
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void legendDotsAreRound() {
        UserSpaceCleanActivity activity = Robolectric.buildActivity(UserSpaceCleanActivity.class).setup().get();
        // The cast expects the legend dot's drawable to be a BitmapDrawable.
        Bitmap dot = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.cir_yuan)).getDrawable()).getBitmap();
        // Outside the circle the corner is at most touched by its edge.
        assertTrue(Color.alpha(dot.getPixel(0, 0)) < 128);
        // The centre pixel must match colorPrimary exactly, alpha included.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2));
    }

    @Test
    public void cleanDeletesAppFilesAndRescans() throws Exception {
        write(new File(app.getFilesDir(), "a/b.dat"), 50_000);
        write(new File(app.getCacheDir(), "c.tmp"), 30_000);
        UserSpaceCleanActivity activity = Robolectric.buildActivity(UserSpaceCleanActivity.class).setup().get();
        waitFor(() -> activity.btClean.isEnabled());
        String before = text(activity, R.id.tv_kuaiyan);

        // The click only opens the confirmation popup; nothing is deleted yet.
        activity.btClean.performClick();
        assertTrue(activity.deleteCountPopupWindow.isShowing());
        // Confirming in the popup starts the delete and disables the button until the rescan is
        // done.
        activity.deleteCountPopupWindow.getContentView().findViewById(R.id.tv_delete_count).performClick();
        assertFalse(activity.btClean.isEnabled());
        // Waiting also for the app data text to change makes sure the rescan's result is shown,
        // not only the re-enabled button.
        waitFor(() -> activity.btClean.isEnabled() && !before.equals(text(activity, R.id.tv_kuaiyan)));

        // Files and cache hold no bytes afterwards; emptied subfolders such as a count as 0 in
        // sizeOf.
        assertEquals(0, sizeOf(app.getFilesDir()) + sizeOf(app.getCacheDir()));
        // The database folder is left alone, so the shown app data is its size alone.
        assertEquals(Formatter.formatFileSize(app, sizeOf(app.getDatabasePath("x").getParentFile())), text(activity, R.id.tv_kuaiyan));
        // The settings table is still there and in use.
        assertEquals(0, DayNightManager.getInstance().getSetting(true).debugModel);
    }
}
