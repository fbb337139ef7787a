/*
 * Robolectric tests of the favourites and history screens, which both use FavoriteExpandAdapter to
 * group rows by day. TestRows writes rows straight into the tables and the screens load them in
 * the background. waitFor polls until the LoadingPagerFrameLayout shows the expected view or a
 * rebuilt adapter appears. longPressFirst opens the DeleteCountPopup on the first entry and taps
 * one of its options.
 */
package com.plugin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.plugin.setting.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.plugin.setting.bean.FavroteBean;
import com.plugin.setting.widget.CircleLoadingView;
import com.plugin.setting.widget.LoadingPagerFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppContextHolder;
import unnamed.DeleteCountPopup;
import unnamed.FavoriteExpandAdapter;
import unnamed.FavroteDao;
import unnamed.HistoryDao;
import unnamed.TestRows;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 3600 * 1000;
    /**
     * Fixed base time in epoch milliseconds; every row's time is this value plus whole days or
     * seconds, so the group dates are fixed too.
     */
    static final long OLD = 1_700_000_000_000L;

    @Before
    public void initContext() {
        // Runs before every test, so each test starts with the holder set to the Robolectric
        // application.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /**
     * EMPTY checks the empty view and every other state checks the success view; the result is
     * true only when that view exists and is VISIBLE.
     */
    static boolean shows(LoadingPagerFrameLayout pager, LoadingPagerFrameLayout.LoadingState state) {
        View view = state == LoadingPagerFrameLayout.LoadingState.EMPTY ? pager.getEmptyView() : pager.getSuccessView();
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    static String date(long time) {
        // Group titles are compared against this yyyy-MM-dd string in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** Long-presses the first entry of the first group and picks a popup option. */
    static void longPressFirst(ExpandableListView list, DeleteCountPopup popup, int option) {
        // Flat position 1 is the row just below the first group's header, which is its first child
        // while that group is expanded; the clicked view is passed as null.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(option).performClick();
    }

    @Test
    public void favouritesListTapAndPopupActions() throws InterruptedException {
        TestRows.insert("yzmg_favrote", "Old", OLD, "http://old.example/");
        TestRows.insert("yzmg_favrote", "New", OLD + 2 * DAY, "http://new.example/");
        // Two rows fall on the same day, 60 s apart, and one row is two days older, so the adapter
        // must build two groups.
        TestRows.insert("yzmg_favrote", "New 2", OLD + 2 * DAY + 60_000, "http://new2.example/");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> shows(activity.loadingPagerFrameLayout, LoadingPagerFrameLayout.LoadingState.SUCCEED));

        // Newest day first; in a day, the DAO's order (oldest first).
        FavoriteExpandAdapter adapter = activity.favorateExpandAdapter;
        assertEquals(2, adapter.getGroupCount());
        assertEquals(date(OLD + 2 * DAY), adapter.getGroup(0));
        assertEquals(date(OLD), adapter.getGroup(1));
        // Within the newest day the earlier row, at OLD + 2 days, comes before the one a minute
        // later.
        assertEquals("http://new.example/", ((FavroteBean) adapter.getChild(0, 0)).url);
        assertEquals("http://new2.example/", ((FavroteBean) adapter.getChild(0, 1)).url);

        // copy
        longPressFirst(activity.expandableListView, activity.deleteCountPopupWindow, R.id.tv_delete_three);
        // The tv_delete_three option copied the first entry's URL and toasted.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://new.example/", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // delete
        longPressFirst(activity.expandableListView, activity.deleteCountPopupWindow, R.id.tv_delete_count);
        // Deleting builds a new adapter, so a changed field marks the end of the reload.
        waitFor(() -> activity.favorateExpandAdapter != adapter);
        assertEquals(1, activity.favorateExpandAdapter.getChildrenCount(0));
        // Three rows minus the deleted one leaves two in the table.
        assertEquals(2, new FavroteDao().getFavrotes().size());

        // open
        longPressFirst(activity.expandableListView, activity.deleteCountPopupWindow, R.id.tv_delete_all);
        // The first entry is now new2; the tv_delete_all option finishes with result code 51 and
        // its URL.
        assertTrue(activity.isFinishing());
        assertEquals(51, shadowOf(activity).getResultCode());
        assertEquals("http://new2.example/", shadowOf(activity).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void favouritesTapReturnsUrlAndClearAllEmptiesTheList() throws InterruptedException {
        TestRows.insert("yzmg_favrote", "A", OLD, "http://a.example/");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> shows(activity.loadingPagerFrameLayout, LoadingPagerFrameLayout.LoadingState.SUCCEED));

        activity.findViewById(R.id.tv_clear).performClick();
        // Cancel leaves the row in place; only the ok button clears the table.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertEquals(1, new FavroteDao().getFavrotes().size());
        activity.findViewById(R.id.tv_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Clearing switches the pager to the empty view.
        waitFor(() -> shows(activity.loadingPagerFrameLayout, LoadingPagerFrameLayout.LoadingState.EMPTY));
        assertEquals(0, new FavroteDao().getFavrotes().size());
        assertEquals("已经清空收藏记录", ShadowToast.getTextOfLatestToast());

        TestRows.insert("yzmg_favrote", "B", OLD, "http://b.example/");
        // A new screen is built so that the newly inserted row is loaded.
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> shows(again.loadingPagerFrameLayout, LoadingPagerFrameLayout.LoadingState.SUCCEED));
        // Flat position 1 is the only entry; a plain tap returns its URL and finishes.
        again.expandableListView.performItemClick(new View(again), 1, 0);
        assertTrue(again.isFinishing());
        assertEquals("http://b.example/", shadowOf(again).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void emptyFavouritesShowTheEmptyView() throws InterruptedException {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> shows(activity.loadingPagerFrameLayout, LoadingPagerFrameLayout.LoadingState.EMPTY));
        // An empty list shows the empty view and does not close the screen.
        assertFalse(activity.isFinishing());

        // A view set in place of the empty view follows the state from then on.
        View custom = new View(activity);
        activity.loadingPagerFrameLayout.setEmptyView(custom);
        // Set while the state is EMPTY, the new view is shown at once.
        assertEquals(View.VISIBLE, custom.getVisibility());
        activity.loadingPagerFrameLayout.setState(LoadingPagerFrameLayout.LoadingState.LOADING);
        // Leaving EMPTY hides it as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, custom.getVisibility());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void refreshSpinnerKeepsItsDefaultSizeOnLowDensity() {
        CircleLoadingView spinner = new CircleLoadingView(RuntimeEnvironment.getApplication());
        // Both specs are UNSPECIFIED, so the view reports its own default size; on the ldpi screen
        // that must be 22 px.
        spinner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(22, spinner.getMeasuredWidth());
    }

    @Test
    public void historyNewestFirstWithTapDeleteAndClear() throws InterruptedException {
        TestRows.insert("yzmg_history", "Old", OLD, "http://old.example/");
        TestRows.insert("yzmg_history", "New", OLD + 2 * DAY, "http://new.example/");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> shows(activity.loadingPagerFrameLayout, LoadingPagerFrameLayout.LoadingState.SUCCEED));
        // The history screen reuses the tv_collection title view.
        assertEquals("浏览历史", ((android.widget.TextView) activity.findViewById(R.id.tv_collection)).getText().toString());
        FavoriteExpandAdapter adapter = activity.historyExpandAdapter;
        // Two rows two days apart: the newer day is group 0.
        assertEquals(date(OLD + 2 * DAY), adapter.getGroup(0));
        assertEquals("http://new.example/", ((FavroteBean) adapter.getChild(0, 0)).url);

        longPressFirst(activity.expandableListView, activity.deleteCountPopupWindow, R.id.tv_delete_count);
        waitFor(() -> activity.historyExpandAdapter != adapter);
        // Deleting the first entry leaves one of the two history rows.
        assertEquals(1, new HistoryDao().getHistoryList().size());

        activity.findViewById(R.id.tv_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        waitFor(() -> shows(activity.loadingPagerFrameLayout, LoadingPagerFrameLayout.LoadingState.EMPTY));
        assertEquals(0, new HistoryDao().getHistoryList().size());
        assertEquals("已经清空历史记录", ShadowToast.getTextOfLatestToast());

        TestRows.insert("yzmg_history", "C", OLD, "http://c.example/");
        HistoryActivity again = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> shows(again.loadingPagerFrameLayout, LoadingPagerFrameLayout.LoadingState.SUCCEED));
        again.expandableListView.performItemClick(new View(again), 1, 0);
        // A tap on a history entry returns the same result code 51 as favourites.
        assertEquals(51, shadowOf(again).getResultCode());
        assertEquals("http://c.example/", shadowOf(again).getResultIntent().getStringExtra("url"));
    }
}
