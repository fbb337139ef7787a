/*
 * Lists saved favorites grouped under headings in an expandable list. They are loaded off the main
 * thread into a frame that switches between loading, error, empty and content views. Tapping an
 * entry, or choosing the third option in the long-press popup, returns its url in the "url" extra
 * with result code 51 and closes the screen. The popup can also delete the entry or copy its url,
 * and the clear button empties all favorites after confirmation. A successful delete and any clear
 * attempt reload the list through initData, which rebuilds the adapter and its listeners from a
 * fresh grouped map.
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
import com.plugin.setting.bean.FavroteBean;
import com.plugin.setting.widget.AllViewRefreshLayout;
import com.plugin.setting.widget.LoadingPagerFrameLayout;

import core.dl.internal.DLIntent;

import java.util.List;
import java.util.Map;

import unnamed.BasePresenter;
import unnamed.DayNightManager;
import unnamed.DeleteCountPopup;
import unnamed.FavroteDao;
import unnamed.FavroteDataManager;
import unnamed.FavoriteExpandAdapter;
import unnamed.HintDialog;
import unnamed.LoadingDialog;
import unnamed.PopupCallback;
import unnamed.ThemeColor;

public class CollectionActivity extends BaseActivity {
    public FrameLayout fmContent;
    public LoadingPagerFrameLayout loadingPagerFrameLayout;
    public ExpandableListView expandableListView;
    public AllViewRefreshLayout allViewRefreshLayout;
    public FavoriteExpandAdapter favorateExpandAdapter;
    private RelativeLayout aboutAppbar;
    /**
     * The entry last long-pressed. It is set just before the popup opens and is read by each popup
     * action.
     */
    private FavroteBean favroteBean;
    private FavroteDao favroteDao;
    public DeleteCountPopup deleteCountPopupWindow;
    private LinearLayout llRoot;
    private LoadingDialog loadingDialog;
    private TextView tvClear;
    private HintDialog updateHintDialog;
    @ThemeColor(dayColor = "#12B7F5", textColor = "#ffffff", nightColor = "#112950")
    public TextView tvCollection;
    @ThemeColor(dayColor = "#F9F9F9", nightColor = "#09182D")
    private View vLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // initView already starts the first load here, before loadingDialog is assigned below.
        // This works because onPostExecute runs on the main thread and can only run after onCreate
        // returns, and it dismisses loadingDialog.
        initView();
        updateHintDialog=new HintDialog(that );
        updateHintDialog.setTitle("提示");
        updateHintDialog.setContent("确定要清空收藏吗?");

        favroteDao = new FavroteDao();
        loadingDialog = new LoadingDialog(that);
        deleteCountPopupWindow = new DeleteCountPopup(that);
        deleteCountPopupWindow.setTitle("操作");
        final ClipboardManager clipboardManager = (ClipboardManager) that.getSystemService(Context.CLIPBOARD_SERVICE);
        deleteCountPopupWindow.setOnOptionSelectedListener(new PopupCallback() {
            @Override
            public void onPopup(int pos, final PopupWindow popup) {
                // Position 0 deletes favroteBean by id. Only if the removal succeeds does it show
                // the loading dialog and reload; a failed removal changes nothing on screen.
                if (pos == 0) {
                	if(favroteDao.removeById(favroteBean.id)){
                		loadingDialog.show();
                		initData();
                	}
                } else if (pos == 1) {
                    // Copies only the raw url text to the clipboard.
                    clipboardManager.setText(favroteBean.url);
                    Toast.makeText(that, "复制成功", Toast.LENGTH_LONG).show();
                } else if (pos == 2) {
                    DLIntent intent = new DLIntent();
                    intent.putExtra("url", favroteBean.url);
                    // Hands the url back to the caller with result code 51, the same code a plain
                    // tap on an entry uses.
                    that.setResult(51, intent);
                    finish();
                }
            }
        });
		tvClear = (TextView) findViewById(R.id.tv_clear);
		tvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog buttons are reattached on each click of the clear button. The
				// positive one dismisses the dialog first, then starts clearCollection.
				updateHintDialog.setButton(DialogInterface.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						clearCollection();
					}
				});
				updateHintDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				updateHintDialog.show();

			}
		});
        //设置删除
        deleteCountPopupWindow.limitVisibleCount(3);
        deleteCountPopupWindow.setTitleVisible(false);
        deleteCountPopupWindow.setDeleteCountText("删除", Color.RED);
        deleteCountPopupWindow.setDeleteThreeText("复制", Color.RED);
        deleteCountPopupWindow.setDeleteAllText("打开", Color.RED);
    }

    /**
     * Removes all favorites on a background thread while the loading dialog shows and the clear
     * button is disabled, so it cannot be pressed twice. Afterwards the list reloads whatever the
     * outcome, the button is re-enabled, and a toast reports success or failure from the returned
     * Boolean.
     */
    private void clearCollection() {
        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return favroteDao.removeAll();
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
                initData();
                tvClear.setEnabled(true);
                String text;
                if (aBoolean) {
                    text = "已经清空收藏记录";
                } else {
                    text = "清空失败";
                }
                Toast.makeText(that, text, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    @Override
    public BasePresenter[] getPresenter() {
        return new BasePresenter[0];
    }

    private void initView() {
        aboutAppbar = (RelativeLayout) findViewById(R.id.about_appbar);
        fmContent = (FrameLayout) findViewById(R.id.fm_content);
        // Anonymous subclass supplying the four state views. The error and empty views each carry
        // a reload button that switches back to LOADING and runs initData again.
        loadingPagerFrameLayout = new LoadingPagerFrameLayout(that) {
            @Override
            public View createLoadingView() {
                return View.inflate(that, R.layout.layout_loading, null);
            }

            @Override
            public View createErrorView() {
                View errorView = View.inflate(that, R.layout.layout_error, null);
                Button btnReload = (Button) errorView.findViewById(R.id.btn_reload);
                btnReload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(LoadingPagerFrameLayout.LoadingState.LOADING);
                        initData();
                    }
                });
                return errorView;
            }

            @Override
            public View createEmptyView() {
                View errorView = View.inflate(that, R.layout.layout_empty, null);
                Button btnReload = (Button) errorView.findViewById(R.id.btn_reload);
                btnReload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(LoadingPagerFrameLayout.LoadingState.LOADING);
                        initData();
                    }
                });
                return errorView;
            }

            @Override
            public View createSuccessView() {
                // This is the only place expandableListView and allViewRefreshLayout are assigned,
                // so initData's success path depends on it having run. Pull-to-refresh and
                // load-more are both switched off here.
                View fmView = View.inflate(that, R.layout.layout_success_favorate, null);
                expandableListView = (ExpandableListView) fmView.findViewById(R.id.elv);
                allViewRefreshLayout = (AllViewRefreshLayout) fmView.findViewById(R.id.all_layout_refresh);
                allViewRefreshLayout.setCanLoadMore(false);
                allViewRefreshLayout.setCanRefresh(false);
                allViewRefreshLayout.setOnRefreshListener(new AllViewRefreshLayout.RefreshListener() {
                    @Override
                    public void onRefresh(AllViewRefreshLayout layout) {
                        initData();
                    }

                    @Override
                    public void onLoadMore(AllViewRefreshLayout layout) {

                    }
                });
                return fmView;
            }
        };
        fmContent.addView(loadingPagerFrameLayout);
        // Starts in LOADING and kicks off the first load before the header views below are looked
        // up.
        loadingPagerFrameLayout.setState(LoadingPagerFrameLayout.LoadingState.LOADING);
        initData();
        vLine = findViewById(R.id.v_line);
        tvCollection = (TextView) findViewById(R.id.tv_collection);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
    }

    /**
     * Fetches the grouped map in the background, then on the main thread hides the loading dialog.
     * A null or empty map shows EMPTY; otherwise it shows SUCCEED and installs a freshly built
     * adapter with new listeners.
     */
    public void initData() {
        new AsyncTask<String, Integer, Map<String, List<FavroteBean>>>() {
            @Override
            protected Map<String, List<FavroteBean>> doInBackground(String... params) {
                // Fixed one-second delay, so the loading state stays visible at least that long
                // even when the data is ready at once.
                SystemClock.sleep(1000);
                return FavroteDataManager.getInstance().loadGrouped();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Map<String, List<FavroteBean>> map) {
                super.onPostExecute(map);
                loadingDialog.dismiss();
                if (map == null || map.size() == 0) {
                    loadingPagerFrameLayout.setState(LoadingPagerFrameLayout.LoadingState.EMPTY);
                } else {
                    loadingPagerFrameLayout.setState(LoadingPagerFrameLayout.LoadingState.SUCCEED);
                    if (allViewRefreshLayout != null) {
                        try {
                            // Ends any refresh in progress. Exceptions from it are printed and
                            // ignored so the list is still populated.
                            allViewRefreshLayout.onRefreshComplete(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    favorateExpandAdapter = new FavoriteExpandAdapter(that, map);
                    // The adapter's edit mode is on only when the day-night setting's day value is
                    // 1.
                    favorateExpandAdapter.setEditMode(DayNightManager.getInstance().getSetting().day == 1);
                    expandableListView.setAdapter(favorateExpandAdapter);
                    // Expands each group by index, so a map with 3 headings expands groups 0, 1
                    // and 2.
                    for (int i = 0; i < map.size(); i++) {
                        expandableListView.expandGroup(i);
                    }
                    // Returning true consumes group clicks, so tapping a heading never collapses
                    // its group.
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });
                    expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            // Converts the flat row position into a packed group/child position. A
                            // heading row yields INVALID_POSITION as its child, so that long press
                            // is not consumed and no popup shows.
                            long pos = expandableListView.getExpandableListPosition(position);
                            int gp = ExpandableListView.getPackedPositionGroup(pos);
                            int cp = ExpandableListView.getPackedPositionChild(pos);
                            if (cp != AdapterView.INVALID_POSITION) {
                                //将当前对象代为删除的对象
                                favroteBean = (FavroteBean) favorateExpandAdapter.getChild(gp, cp);
                                deleteCountPopupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                        @Override
                        public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, int childPosition, long l) {
                            // A null child is ignored, but the click is still consumed.
                            FavroteBean item = (FavroteBean) favorateExpandAdapter.getChild(groupPosition, childPosition);
                            if (item != null) {
                                DLIntent intent = new DLIntent();
                                intent.putExtra("url", item.url);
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

    @Override
    public View getBackView() {
        return findViewById(R.id.iv_back);
    }
}
