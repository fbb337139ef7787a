/*
 * Builds a settings screen that binds its switches and seek bar to the shared DayNightManager
 * settings object, opens the about, suggestion, favorites, history and cleaning screens as plugin
 * activities through DLPluginManager, and runs an update check. onCreate reads the launch extras
 * and calls initView to bind every view field, then installs the listeners, which use the fields
 * initView fills. onStart re-syncs the notification switch with the system permission each time
 * the screen becomes visible, and onPause persists the settings object. Results from the about
 * screen toggle the developer section, and a non-empty url returned by favorites or history is
 * passed back to this screen's caller.
 */
package com.plugin.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.plugin.setting.base.BaseActivity;
import com.plugin.setting.bean.AppProjectVersionBean;
import com.plugin.setting.bean.SettingBean;
import com.plugin.setting.widget.SeekBarForBook;
import com.plugin.setting.widget.switchButton.SwitchButton;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;

import core.dl.internal.DLIntent;
import core.dl.internal.DLPluginManager;
import core.util.SPUtil;

import unnamed.LoadingDialog;
import unnamed.HintDialog;
import unnamed.ProjectVersionChecker;
import unnamed.VersionCallback;
import unnamed.DayNightManager;
import unnamed.BasePresenter;
import unnamed.DialogUtils;
import unnamed.AppUtils;
import unnamed.ThemeColor;
import unnamed.AppContextHolder;

/**
 * Settings screen. Its launch extras gate three entries: "history" must be 1, and "canCollect" and
 * "canClean" must be "1". The switches and the seek bar write into the shared DayNightManager
 * settings object. Only the debug switch saves at once; the rest are saved in onPause.
 */
public class SettingActivity extends BaseActivity {

    private RelativeLayout rlTitle;
    @ThemeColor(dayColor = "#12B7F5", textColor = "#ffffff", nightColor = "#112950")
    public TextView tvTitle;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine;
    public RelativeLayout rlSuggestion;
    public RelativeLayout rlFavorite;
    public RelativeLayout rlHistory;
    public RelativeLayout rlClear;
    public RelativeLayout rlUpdate;
    public RelativeLayout rlAbout;
    public TextView tvCheckUpdate;
    public TextView tvAbout;
    public TextView tvSuggestion;
    public TextView tvHistory;
    public TextView tvClean;
    public TextView tvSoucan;
    public RelativeLayout rlMessage;
    public RelativeLayout rlRizhi;
    public RelativeLayout rlToast;
    public RelativeLayout rlDebugFile;
    @ThemeColor(dayColor = "#F8F8FA", nightColor = "#09182D")
    public TextView tvDeveloper;

    public RelativeLayout rlYaoyiyao;
    public RelativeLayout rlZhengdong;
    public RelativeLayout rlLingmingdu;
    /**
     * Shown by the update row before checkUpdate starts, and dismissed in both the success and the
     * error callback of checkUpdate.
     */
    public LoadingDialog loadingDialog;
    public SwitchButton sbShakVoice;
    public SwitchButton sbShakJar;
    /**
     * Container of the whole shake section; onCreate sets its visibility only from the stored
     * shake flag.
     */
    private LinearLayout llYaoyiyao;
    public TextView tvLingmingdu;
    public SeekBarForBook skLingmingdu;
    @ThemeColor(dayColor = "#F8F8FA", nightColor = "#09182D")
    public TextView tongyong;
    public TextView tvMessage;
    @ThemeColor(dayColor = "#F8F8FA", nightColor = "#09182D")
    public TextView tvYaoyiyao;
    public TextView tvSound;
    public TextView tvZhengdong;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine1;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine2;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine3;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine4;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine5;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLineDay;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine6;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine7;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine8;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine9;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine10;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine11;
    public SwitchButton sbMessage;
    public SwitchButton sbRizhi;
    public TextView tvRizhi;
    public TextView tvToast;
    public TextView tvFileDebug;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine12;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine13;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine14;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine15;
    public TextView tvAppkey;
    public TextView tvPackageName;
    /**
     * Request code for the about screen; onActivityResult compares against it to decide whether to
     * show the developer section.
     */
    public int about = 18;

    /**
     * Request code used by both the favorites and the history screens, so onActivityResult handles
     * both with the same url-forwarding branch.
     */
    public int collection = 19;
    @ThemeColor(dayColor = "#F8F8FA", nightColor = "#09182D")
    public LinearLayout llDevelop;
    @ThemeColor(dayColor = "#F8F8FA", nightColor = "#09182D")
    public LinearLayout llRoot;
    @ThemeColor(dayColor = "#F8F8FA", nightColor = "#09182D")
    public TextView tvHelp;
    /**
     * Taken from the appKey launch extra and may be null; in that case tvAppkey shows an empty
     * string, and the null is still handed to AppContextHolder.
     */
    public String appKey;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine16;
    @ThemeColor(dayColor = "#E6E7E7", nightColor = "#09182D")
    public View vLine20;

    public SwitchButton sbDay;
    public RelativeLayout rlDebugX5;
    public TextView tvFileDebugX5;
    public TextView tvX5;

    /**
     * Single-button notice built once in onCreate and reused by the clear, favorites and history
     * rows whenever their launch flag does not allow the screen.
     */
    private HintDialog updateHintDialog;


    public RelativeLayout rlDay;
    public TextView tvDay;
    public TextView tvLightNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The notice dialog is prepared before any click listener is installed, because three of
        // those listeners show it.
        updateHintDialog = new HintDialog(that);
        updateHintDialog.setSingleButtonMode(true);
        updateHintDialog.setTitle("提示");
        updateHintDialog.setContent("该功能已关闭");
        updateHintDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        appKey = getIntent().getStringExtra("appKey");
        // A missing history extra reads as -1 and so fails the history == 1 test; the two string
        // flags are compared with "1".equals, so a missing extra (null) also counts as disabled.
        int history = getIntent().getIntExtra("history", -1);
        String canCollect = getIntent().getStringExtra("canCollect");
        String canClean = getIntent().getStringExtra("canClean");
        // Publishes the key before the views are bound; the value can be null when the extra is
        // absent.
        AppContextHolder.setAppKey(appKey);
        initView();
        // The shake section is visible only when the stored shake value is exactly 1; 0 or any
        // other value hides it.
        llYaoyiyao.setVisibility(DayNightManager.getInstance().getSetting().shake == 1 ? View.VISIBLE : View.GONE);
        // The developer section starts hidden and is only revealed by a result from the about
        // screen.
        llDevelop.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(that);
        loadingDialog.setTip("正在检查更新，请稍后...");

        // The switches and the seek bar are seeded from this object before their listeners are
        // attached, so setting their initial state writes nothing back to the settings.
        SettingBean settingBean = DayNightManager.getInstance().getSetting(true);

        // Each flag is stored as an int, and only the value 1 turns its switch on.
        sbRizhi.setChecked(settingBean.debugModel == 1);
        sbShakVoice.setChecked(settingBean.sound == 1);
        sbShakJar.setChecked(settingBean.quake == 1);

        // The seek bar starts at shakePercent, which onSeekEnd keeps within 0 to 100.
        skLingmingdu.setCurrentPrecent(settingBean.shakePercent);
        tvAppkey.setText(appKey == null ? "" : appKey);
        tvPackageName.setText(that.getPackageName());

        rlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleaning opens only when canClean is exactly "1"; any other value, including
                // null, shows the shared notice dialog instead.
                if ("1".equals(canClean)) {
                    DLIntent intent = new DLIntent(null, UserSpaceCleanActivity.class);
                    DLPluginManager.getInstance(that).startPluginActivity(that, intent);
                } else {
                    updateHintDialog.show();
                }
            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DLIntent intent = new DLIntent(null, AboutActivity.class);
                // Started for result with request code about (18), so the returned result extra
                // can reveal the developer section.
                DLPluginManager.getInstance(that).startPluginActivityForResult(that, intent, about);
            }
        });

        rlSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DLIntent intent = new DLIntent(null, SuggestionActivity.class);
                // Started without a result; nothing on this screen depends on how the suggestion
                // screen closes.
                DLPluginManager.getInstance(that).startPluginActivity(that, intent);
            }
        });
        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is shown before the request so it covers the wait;
                // checkUpdate is responsible for dismissing it.
                loadingDialog.show();
                checkUpdate();
            }
        });

        skLingmingdu.setSeekbarChangeListener(new SeekBarForBook.SeekBarListener() {
            @Override
            public void onSeekStart(SeekBarForBook seekBarForBook) {

            }

            @Override
            public void onSeekEnd(SeekBarForBook seekBarForBook) {

            }

            @Override
            public void onProgressChanged(SeekBarForBook seekBarForBook, int progress, boolean isUser) {
                // Logs every progress change under the tag skLingmingdu; it does not store the
                // value.
                Log.e("skLingmingdu", progress + "");
            }
        });
        rlFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(canCollect)) {
                    DLIntent intent = new DLIntent(null, CollectionActivity.class);
                    // Favorites uses request code collection (19), so a url it returns is
                    // forwarded to this screen's caller.
                    DLPluginManager.getInstance(that).startPluginActivityForResult(that, intent, collection);
                } else {
                    updateHintDialog.show();
                }
            }
        });

        sbShakJar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Maps the switch to 1 for on and 0 for off, the same encoding the seeding code
                // reads back with == 1.
                int i = b ? 1 : 0;
                // This only changes the in-memory settings. It reaches storage through save() in
                // onPause.
                DayNightManager.getInstance().getSetting().quake = i;
            }
        });

        sbShakVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = b ? 1 : 0;
                // Only the in-memory settings change here; the value reaches storage through
                // save() in onPause.
                DayNightManager.getInstance().getSetting().sound = i;
            }
        });

        sbRizhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int i = b ? 1 : 0;
                DayNightManager.getInstance().getSetting().debugModel = i;
                // Unlike the other switches, the debug mode is saved immediately instead of
                // waiting for onPause.
                DayNightManager.getInstance().save();
            }
        });
        skLingmingdu.setSeekbarChangeListener(new SeekBarForBook.SeekBarListener() {
            @Override
            public void onSeekStart(SeekBarForBook seekBarForBook) {

            }

            @Override
            public void onSeekEnd(SeekBarForBook seekBarForBook) {
                // Progress is clamped to 0..100 before it is stored, so a reported 104 is stored
                // as 100 and -3 as 0; the value is written only when the drag ends, not on every
                // change.
                int progress = seekBarForBook.getCurrentProgress();
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > 100) {
                    progress = 100;
                }
                DayNightManager.getInstance().getSetting().shakePercent = progress;
            }

            @Override
            public void onProgressChanged(SeekBarForBook seekBarForBook, int i, boolean b) {

            }
        });
        rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (history == 1) {
                    DLIntent intent = new DLIntent(null, HistoryActivity.class);
                    // History reuses the collection request code, so a url it returns is forwarded
                    // to the caller exactly as one from favorites would be.
                    DLPluginManager.getInstance(that).startPluginActivityForResult(that, intent, collection);
                } else {
                    updateHintDialog.show();
                }
            }
        });
        // The day mode switch is only offered when the X5 kernel is available
        WebView webView  = new WebView(that);
        String x5Text;
        // A throwaway WebView is created only to ask for its X5 extension and is destroyed at
        // once; a null extension selects the "no" label.
        IX5WebViewExtension x5 = webView.getX5WebViewExtension();
        webView.destroy();
        if (x5 == null)  {
            x5Text = "否";
        } else{
            x5Text = "是";
        }
        // The day row and its divider follow the same label comparison, so they always appear or
        // disappear together.
        rlDay.setVisibility(x5Text.equals("是") ? View.VISIBLE : View.GONE);
        vLineDay.setVisibility(x5Text.equals("是") ? View.VISIBLE : View.GONE);
        // "dayModess" stores 0 when day mode is on
        sbDay.setChecked(SPUtil.getInt(that, "dayModess", 1) == 0);
        // The listener is attached after the initial setChecked, so seeding does not rewrite the
        // preference; a missing key reads as 1, which leaves the switch off. Each later toggle is
        // saved to SPUtil at once, separately from the DayNightManager settings.
        sbDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads isChecked rather than the callback argument; checked stores 0 and
                // unchecked stores 1.
                int daymodess = sbDay.isChecked() ? 0 : 1;
                SPUtil.saveInt(that, "dayModess", daymodess);
            }
        });
        // Shows the same yes/no label that decided the day row's visibility.
        tvX5.setText(x5Text);
    }


    /**
     * Asks ProjectVersionChecker for the version and reacts in one of two callbacks, each of which
     * first dismisses the loading dialog the update row showed.
     */
    public void checkUpdate() {
        //check update
        ProjectVersionChecker.recheckVersion(that, new VersionCallback() {
            @Override
            public void onVersionFetched(final AppProjectVersionBean versionBean) {
                loadingDialog.dismiss();
                // Uses version_msg as the prompt when it is non-empty and a default update
                // question otherwise.
                DialogUtils.showConfirmDialog(that, "提示", TextUtils.isEmpty(versionBean.version_msg) ? "是否更新版本?" :
                                versionBean.version_msg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only a positive answer starts anything; dismissing or a negative
                                // answer just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The download is handed off as a broadcast with the link in
                                    // the url extra; this screen does nothing further besides the
                                    // toast.
                                    Intent intent = new Intent("com.wmcsk.download");
                                    intent.putExtra("url", versionBean.downlink);
                                    that.sendBroadcast(intent);
                                    Toast.makeText(that, "应用正在后台下载", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                loadingDialog.dismiss();
                // On error the message from the checker is shown in a cancelable dialog whose
                // button only closes it.
                DialogUtils.showCancelableConfirmDialog(that, "提示", msg, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists every change made on this screen, including the shake, sound and sensitivity
        // values that were only changed in memory, before the next screen reads the table.
        DayNightManager.getInstance().save();
    }

    @Override
    public void onStart() {
        // Runs each time the screen becomes visible, including on return from the system settings
        // opened by the notification dialog, so the switch reflects the current permission.
        super.onStart();
        boolean enable = AppUtils.canPostNotifications(that);
        // The listener is detached around setChecked so that reflecting the real state does not
        // open the confirmation dialog.
        sbMessage.setOnCheckedChangeListener(null);
        sbMessage.setChecked(enable);
        sbMessage.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public BasePresenter[] getPresenter() {
        // This screen supplies no presenters and returns null rather than an empty array.
        return null;
    }

    /**
     * Binds every view field from activity_main; onCreate must call it before using any view.
     * tvDay is bound to the id tv_date and tvLightNight to tv_day.
     */
    private void initView() {
        rlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        sbMessage = (SwitchButton) findViewById(R.id.sb_message);
        rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        rlSuggestion = (RelativeLayout) findViewById(R.id.rl_suggestion);
        rlRizhi = (RelativeLayout) findViewById(R.id.rl_rizhi);
        sbRizhi = (SwitchButton) findViewById(R.id.sb_rizhi);
        rlToast = (RelativeLayout) findViewById(R.id.rl_toast);
        rlDebugFile = (RelativeLayout) findViewById(R.id.rl_debug_file);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        vLine = findViewById(R.id.v_line);
        sbShakVoice = (SwitchButton) findViewById(R.id.sb_shak_voice);
        sbShakJar = (SwitchButton) findViewById(R.id.sb_shak_jar);
        tvLingmingdu = (TextView) findViewById(R.id.tv_lingmingdu);
        skLingmingdu = (SeekBarForBook) findViewById(R.id.sk_lingmingdu);
        rlFavorite = (RelativeLayout) findViewById(R.id.rl_favorite);
        llDevelop = (LinearLayout) findViewById(R.id.ll_develop);
        rlYaoyiyao = (RelativeLayout) findViewById(R.id.rl_yaoyiyao);
        rlZhengdong = (RelativeLayout) findViewById(R.id.rl_zhengdong);
        rlLingmingdu = (RelativeLayout) findViewById(R.id.rl_lingmingdu);
        tongyong = (TextView) findViewById(R.id.tongyong);
        rlMessage = (RelativeLayout) findViewById(R.id.rl_message);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvClean = (TextView) findViewById(R.id.tv_clean);
        tvSoucan = (TextView) findViewById(R.id.tv_soucan);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        tvCheckUpdate = (TextView) findViewById(R.id.tv_check_update);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvSuggestion = (TextView) findViewById(R.id.tv_suggestion);
        tvDeveloper = (TextView) findViewById(R.id.tv_developer);
        tvRizhi = (TextView) findViewById(R.id.tv_rizhi);
        tvToast = (TextView) findViewById(R.id.tv_toast);
        tvFileDebug = (TextView) findViewById(R.id.tv_file_debug);
        vLine1 = findViewById(R.id.v_line1);
        vLine2 = findViewById(R.id.v_line2);
        vLine3 = findViewById(R.id.v_line3);
        vLine4 = findViewById(R.id.v_line4);
        vLine5 = findViewById(R.id.v_line5);
        vLine6 = findViewById(R.id.v_line6);
        vLine7 = findViewById(R.id.v_line7);
        vLine8 = findViewById(R.id.v_line8);
        vLine9 = findViewById(R.id.v_line9);
        vLine10 = findViewById(R.id.v_line10);
        vLine11 = findViewById(R.id.v_line11);
        vLineDay = findViewById(R.id.v_lineday);
        tvYaoyiyao = (TextView) findViewById(R.id.tv_yaoyiyao);
        tvSound = (TextView) findViewById(R.id.tv_sound);
        tvZhengdong = (TextView) findViewById(R.id.tv_zhengdong);
        vLine12 = findViewById(R.id.v_line12);
        vLine13 = findViewById(R.id.v_line13);
        vLine14 = findViewById(R.id.v_line14);
        vLine15 = findViewById(R.id.v_line15);
        tvAppkey = (TextView) findViewById(R.id.tv_appkey);
        tvPackageName = (TextView) findViewById(R.id.tv_packageName);
        llYaoyiyao = (LinearLayout) findViewById(R.id.ll_yaoyiyao);
        rlHistory = (RelativeLayout) findViewById(R.id.rl_history);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        vLine16 = findViewById(R.id.v_line16);
        vLine20 = findViewById(R.id.v_line20);
        rlDebugX5 = (RelativeLayout) findViewById(R.id.rl_debug_x5);
        tvFileDebugX5 = (TextView) findViewById(R.id.tv_file_debug_x5);
        tvX5 = (TextView) findViewById(R.id.tv_x5);
        rlDay = (RelativeLayout) findViewById(R.id.rl_day);
        tvDay = (TextView) findViewById(R.id.tv_date);
        sbDay = (SwitchButton) findViewById(R.id.sb_day);
        tvLightNight = (TextView) findViewById(R.id.tv_day);

    }


    /**
     * Fires only on user toggles, because onStart and the cancel branch detach it before calling
     * setChecked. It never changes the permission itself: it asks whether to go to the system
     * settings, with wording for turning notifications on or off, and a positive answer opens
     * them.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
            String str = b ? "是否前往设置打开通知" : "是否前往设置关闭通知";
            DialogUtils.showConfirmDialog(that, "提示", str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        AppUtils.openSettings(that);
                    } else {
                        // Any non-positive answer puts the switch back to its previous state (!b)
                        // without calling this listener again.
                        sbMessage.setOnCheckedChangeListener(null);
                        sbMessage.setChecked(!b);
                        sbMessage.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }
            });
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For about, a missing result extra (-1) hides the developer section and any other value
        // shows it; a null data intent leaves the section as it is.
        if (requestCode == about) {
            if (data != null) {
                int result = data.getIntExtra("result", -1);
                if (result == -1) {
                    llDevelop.setVisibility(View.GONE);
                } else {
                    llDevelop.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == collection) {
            // For favorites and history, only a non-empty url passes the result code and data back
            // to this screen's caller and closes it; an empty or missing url keeps the settings
            // screen open.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("url"))) {
                that.setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public View getBackView() {
        // Returns the iv_back view from this screen's layout.
        return findViewById(R.id.iv_back);
    }
}
