/*
 * Shows browsing history as groups in an expandable list and lets the user open, copy or delete an
 * entry, or clear all of it. onCreate builds the confirm dialog, the three-option popup and the
 * clear button. initView puts a LoadingPagerFrameLayout into fmContent, which swaps between
 * loading, error, empty and success views as initData reloads. initData waits a second on a
 * background thread, fetches the grouped map from HistoryManager and rebuilds the adapter on the
 * UI thread. A long press stores the chosen entry in historyBean for the popup callback to read,
 * and opening an entry returns its url with result code 51.
 */
package com.plugin.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.plugin.setting.base.BaseActivity;
import com.plugin.setting.bean.HistoryBean;
import com.plugin.setting.widget.AllViewRefreshLayout;
import com.plugin.setting.widget.LoadingPagerFrameLayout;

import core.dl.internal.DLIntent;

import java.util.List;
import java.util.Map;

import unnamed.HistoryDao;
import unnamed.LoadingDialog;
import unnamed.HintDialog;
import unnamed.PopupCallback;
import unnamed.HistoryManager;
import unnamed.DayNightManager;
import unnamed.DeleteCountPopup;
import unnamed.BasePresenter;
import unnamed.FavoriteExpandAdapter;
import unnamed.ThemeColor;

public class HistoryActivity extends BaseActivity {

    /**
     * Placed inside fmContent; its LoadingState picks which of the four views created below is
     * shown.
     */
    public LoadingPagerFrameLayout loadingPagerFrameLayout;
    /**
     * Assigned only when the pager calls createSuccessView, which is why showHistory checks it for
     * null.
     */
    public AllViewRefreshLayout allViewRefreshLayout;

    /**
     * Assigned in createSuccessView along with the refresh layout; showHistory replaces its
     * adapter and listeners on every successful load.
     */
    public ExpandableListView expandableListView;

    @ThemeColor(dayColor = "#12B7F5", textColor = "#ffffff", nightColor = "#112950")
    public TextView tvCollection;
    /**
     * Recreated on each successful load; the long-press and child-click handlers read entries from
     * whichever instance is current.
     */
    public FavoriteExpandAdapter historyExpandAdapter;
    /**
     * Its button ids 0, 1 and 2 are labelled delete, copy and open at the end of onCreate,
     * matching the branches of the callback.
     */
    public DeleteCountPopup deleteCountPopupWindow;
    @ThemeColor(dayColor = "#F9F9F9", nightColor = "#09182D")
    private View vLine;
    private LinearLayout llRoot;
    private RelativeLayout aboutAppbar;
    public FrameLayout fmContent;
    @Override
    public BasePresenter[] getPresenter() {
        return new BasePresenter[]{};
    }

    @Override
    public View getBackView() {
        return findViewById(R.id.iv_back);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        initView();
        // Only the title and text are set here; the buttons are attached on each click of
        // tv_clear.
        updateHintDialog = new HintDialog(that);
        updateHintDialog.setTitle("提示");
        updateHintDialog.setContent("确定要清空历史记录吗?");
        historyDao = new HistoryDao();
        loadingDialog = new LoadingDialog(that);
        // 长按历史条目后弹出的操作popup
        deleteCountPopupWindow = new DeleteCountPopup(that);
        deleteCountPopupWindow.setTitle("操作");
        // Fetched once and captured as final by the popup callback below.
        final ClipboardManager clipboardManager = (ClipboardManager) that.getSystemService(Context.CLIPBOARD_SERVICE);
        deleteCountPopupWindow.setOnOptionSelectedListener(new PopupCallback() {

            @Override
            public void onPopup(int buttonId, PopupWindow window) {
                // Acts on historyBean, which onItemLongClick sets just before showing the popup.
                // If deleteHistory returns false nothing happens; on success the loading dialog
                // stays up until showHistory dismisses it at the end of the reload.
                if (buttonId == 0) {
                    if (historyDao.deleteHistory(historyBean.id)) {
                        // 显示loading
                        loadingDialog.show();
                        // 刷新数据
                        initData();
                    }
                } else if (buttonId == 1) {
                    clipboardManager.setText(historyBean.url);
                    Toast.makeText(that, "复制成功", Toast.LENGTH_LONG).show();
                } else if (buttonId == 2) {
                    // Same result as tapping a child row: the url goes back under result code 51
                    // and the screen closes.
                    DLIntent intent = new DLIntent();
                    intent.putExtra("url", historyBean.url);
                    that.setResult(51, intent);
                    finish();
                }
            }
        });
        tvClear = (TextView) findViewById(R.id.tv_clear);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are set again on every click of tv_clear; confirming dismisses the
                // dialog before the background clear starts.
                updateHintDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearHistory();
                    }
                });
                updateHintDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                updateHintDialog.show();

            }
        });
        // Three options are visible, and the setters below relabel them delete, copy and open, in
        // the order the callback handles ids 0, 1 and 2.
        deleteCountPopupWindow.limitVisibleCount(3);
        deleteCountPopupWindow.setTitleVisible(false);
        deleteCountPopupWindow.setDeleteCountText("删除", Color.RED);
        deleteCountPopupWindow.setDeleteThreeText("复制", Color.RED);
        deleteCountPopupWindow.setDeleteAllText("打开", Color.RED);
    }
    /**
     * Runs HistoryDao.clearHistory on a background thread, shows the loading dialog and disables
     * tv_clear until it finishes, so the clear cannot start twice at once.
     */
    private void clearHistory(){

        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return historyDao.clearHistory();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();

                tvClear.setEnabled(false);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Reloads whether or not the clear worked; the loading dialog shown in
                // onPreExecute is dismissed by showHistory when that reload ends.
                initData();

                tvClear.setEnabled(true);
                String title = "已经清空历史记录";
                // A false result from the DAO replaces the success message with the failure text.
                if (!aBoolean){
                    title = "清空失败";
                }
                Toast.makeText(that, title, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }
    private HistoryDao historyDao;
    private TextView tvClear;
    private void initView() {
        aboutAppbar = (RelativeLayout) findViewById(R.id.about_appbar);
        fmContent = (FrameLayout) findViewById(R.id.fm_content);
        // Anonymous subclass that supplies one view per state; the success view also wires up the
        // list and refresh layout fields.
        loadingPagerFrameLayout = new LoadingPagerFrameLayout(that) {
            @Override
            public View createLoadingView() {
                return View.inflate(that, R.layout.layout_loading, null);
            }

            @Override
            public View createErrorView() {
                View view = View.inflate(that, R.layout.layout_error, null);
                Button btnRetry = (Button) view.findViewById(R.id.btn_reload);
                //重试按钮
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes back to the loading view and repeats the whole load.
                        setState(LoadingState.LOADING);
                        initData();
                    }
                });
                return view;
            }

            @Override
            public View createEmptyView() {
                View view = View.inflate(that, R.layout.layout_empty, null);
                Button btnRetry = (Button) view.findViewById(R.id.btn_reload);
                //重试按钮
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(LoadingState.LOADING);
                        initData();
                    }
                });
                return view;
            }

            @Override
            public View createSuccessView() {
                View view = View.inflate(that, R.layout.layout_success_favorate, null);

                expandableListView = (ExpandableListView) view.findViewById(R.id.elv);
                allViewRefreshLayout = (AllViewRefreshLayout) view.findViewById(R.id.all_layout_refresh);
                // Pull-to-refresh and load-more are both switched off, so reloads arrive through
                // initData from the other paths.
                allViewRefreshLayout.setCanLoadMore(false);
                allViewRefreshLayout.setCanRefresh(false);
                allViewRefreshLayout.setOnRefreshListener(new AllViewRefreshLayout.RefreshListener() {
                    @Override
                    public void onRefresh(AllViewRefreshLayout allViewRefreshLayout) {
                        //数据初始化
                        initData();
                    }

                    @Override
                    public void onLoadMore(AllViewRefreshLayout allViewRefreshLayout) {
                    }
                });
                return view;
            }
        };

        // Added to fmContent before the state is set so the loading view has a parent to show in.
        fmContent.addView(loadingPagerFrameLayout);

        loadingPagerFrameLayout.setState(LoadingPagerFrameLayout.LoadingState.LOADING);
        //数据初始化
        initData();
        // These lookups run after initData starts, but its result is posted to the UI thread after
        // onCreate returns, so llRoot is set before any long press uses it.
        vLine = findViewById(R.id.v_line);
        tvCollection = (TextView) findViewById(R.id.tv_collection);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        tvCollection.setText("浏览历史");
    }

    // dialog
    private HintDialog updateHintDialog;

    /**
     * Each call starts a new AsyncTask; the string passed to execute is not used by loadHistory.
     */
    public void initData() {
        new AsyncTask<String, Void, Map<String, List<HistoryBean>>>() {
            @Override
            protected Map<String, List<HistoryBean>> doInBackground(String... params) {
                // A fixed one-second pause before the query, so the loading view stays visible at
                // least that long.
                SystemClock.sleep(1000);
                return loadHistory(params);
            }


            @Override
            protected void onPostExecute(Map<String, List<HistoryBean>> maps) {
                showHistory(maps);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            private Map<String, List<HistoryBean>> loadHistory(String... params) {
                return HistoryManager.getInstance().getGroupedHistory();
            }


            // Runs on the UI thread from onPostExecute. It always dismisses the loading dialog,
            // shows EMPTY for a null or empty map, and otherwise shows SUCCEED and builds a fresh
            // adapter.
            protected void showHistory(Map<String, List<HistoryBean>> maps) {
                super.onPostExecute(maps);
                loadingDialog.dismiss();
                if (maps == null || maps.size() == 0) {
                    loadingPagerFrameLayout.setState(LoadingPagerFrameLayout.LoadingState.EMPTY);
                } else {
                    loadingPagerFrameLayout.setState(LoadingPagerFrameLayout.LoadingState.SUCCEED);
                    if (allViewRefreshLayout != null) {
                        // Ends any refresh animation; an exception here is printed and the adapter
                        // is still set.
                        try {
                            allViewRefreshLayout.onRefreshComplete(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    historyExpandAdapter = new FavoriteExpandAdapter(that, maps);
                    // Edit mode is on only when the day setting equals 1.
                    historyExpandAdapter.setEditMode(DayNightManager.getInstance().getSetting().day == 1);
                    expandableListView.setAdapter(historyExpandAdapter);
                    // Expands groups 0 to size minus 1; a map with three groups expands 0, 1 and
                    // 2.
                    for (int i = 0; i < maps.size(); i++) {//默认展开所有组
                        expandableListView.expandGroup(i);
                    }
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning true consumes group header clicks, so groups stay
                            // expanded.
                            return true;
                        }
                    });
                    expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {//长按选定操作项目
                            boolean ret = false;

                            // Turns the flat row index into a packed group/child pair. With group
                            // 0 holding two entries, flat 0 is its header (child is
                            // INVALID_POSITION), flats 1 and 2 are children 0 and 1, and flat 3 is
                            // group 1's header; headers return false and show no popup.
                            long pos = expandableListView.getExpandableListPosition(position);
                            final int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                            final int childPos = ExpandableListView.getPackedPositionChild(pos);

                            if (childPos != AdapterView.INVALID_POSITION) {
                                historyBean = (HistoryBean) historyExpandAdapter.getChild(groupPos, childPos);
                                // 弹出popup
                                deleteCountPopupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                                ret = true;
                            }
                            return ret;
                        }
                    });
                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {//点击后将该条目的url作为结果返回
                            // This local shadows the field, so a tap does not change the entry
                            // chosen by the last long press.
                            HistoryBean historyBean = (HistoryBean) historyExpandAdapter.getChild(groupPosition, childPosition);
                            if (null != historyBean) {
                                DLIntent intent = new DLIntent();
                                intent.putExtra("url", historyBean.url);
                                that.setResult(51, intent);
                                finish();
                            }
                            return true;
                        }

                    });
                }
            }
        }.execute("");
    }
    /**
     * Written by onItemLongClick and read by the popup callback; it holds the last long-pressed
     * entry.
     */
    private HistoryBean historyBean;
    private LoadingDialog loadingDialog;
}
