/*
 * Shows how storage splits between this app, other data and free space, and lets the user clear
 * the app's cache. SpaceCleanPresenter reports back through the CleanScanCallback methods. A scan
 * starts in onCreate and keeps the clean button disabled, then updates the progress and the three
 * size labels. When the scan finishes, it enables the button and draws the ring chart. Confirming
 * in the popup disables the button, shows the loading dialog and calls the presenter.
 * cleanSpaceResult then hides the dialog and starts a fresh scan.
 */
package com.plugin.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.plugin.setting.base.BaseActivity;
import com.plugin.setting.widget.CircleImageView;
import com.plugin.setting.widget.CircleSpaceView;

import unnamed.AppUtils;
import unnamed.BasePresenter;
import unnamed.BitmapUtils;
import unnamed.CleanScanCallback;
import unnamed.DeleteCountPopup;
import unnamed.LoadingDialog;
import unnamed.PopupCallback;
import unnamed.SpaceCleanPresenter;
import unnamed.ThemeColor;
import unnamed.ThemeDrawable;

/*
* 清理缓存占用空间页面
* */
public class UserSpaceCleanActivity extends BaseActivity implements CleanScanCallback {

    public LinearLayout llRoot;
    private RelativeLayout aboutAppbar;
    public CircleSpaceView csvClean;
    public CircleImageView cirYuan;
    public TextView tvNameKuaiyan;
    public TextView tvKuaiyan;
    public CircleImageView cirYuanOther;
    public TextView tvNameOther;
    public TextView tvOther;
    public CircleImageView cirYuanCanuse;
    public TextView tvNameCanuse;
    public TextView tvCanuse;

    /**
     * Created with this activity as its callback and returned from getPresenter.
     */
    public SpaceCleanPresenter spaceCleanPresenter;

    public LoadingDialog loadingDialog;

    public DeleteCountPopup deleteCountPopupWindow;
    //构建清理按钮
    @ThemeDrawable(dayDrawable = R.drawable.selector_button_dialog, nightDrawable = R.drawable.selector_button_dialog_night)
    @ThemeColor(textColor = "#ffffff")
    public Button btClean;
    /**
     * The day and night colours for the title bar, with white text in both.
     */
    @ThemeColor(dayColor = "#12B7F5", textColor = "#ffffff", nightColor = "#112950")
    public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);

        // Views are bound first because the legend dots, the popup anchor and btClean are all used
        // further down in onCreate.
        initView();

        loadingDialog = new LoadingDialog(that);
        loadingDialog.setTip("正在清除,请稍等...");

        spaceCleanPresenter = new SpaceCleanPresenter(this, that);

        //设置参数
        cirYuan.setImageBitmap(BitmapUtils.createCircleBitmap(AppUtils.dpToPx(that, 5.0F), AppUtils.dpToPx(that, 5.0F), getResources().getColor(R.color.colorPrimary)));
        // Each legend dot is a 5 dp circle in the same colour as its ring segment in
        // updateProgressFroAllScaned, so the legend matches the chart.
        cirYuanOther.setImageBitmap(BitmapUtils.createCircleBitmap(AppUtils.dpToPx(that, 5.0F), AppUtils.dpToPx(that, 5.0F), getResources().getColor(R.color.color_back_rangking_one)));
        cirYuanCanuse.setImageBitmap(BitmapUtils.createCircleBitmap(AppUtils.dpToPx(that, 5.0F), AppUtils.dpToPx(that, 5.0F), getResources().getColor(R.color.color_ranking_line)));

        deleteCountPopupWindow = new DeleteCountPopup(that);
        // Only one option is shown, so position 0 is the "清空缓存数据" entry.
        deleteCountPopupWindow.limitVisibleCount(1);
        deleteCountPopupWindow.setDeleteCountText("清空缓存数据", Color.RED);
        deleteCountPopupWindow.setTitle("确定清空缓存数据");
        deleteCountPopupWindow.setOnOptionSelectedListener(new PopupCallback() {
            @Override
            public void onPopup(int position, PopupWindow sourcePopup) {
                // Other positions do nothing. The clearing is requested through cancelClean, and
                // the loading dialog stays up until cleanSpaceResult runs.
                if (position == 0) {
                    loadingDialog.show();
                    // Disabled so a second clear cannot start. It is enabled again only when the
                    // follow-up scan reaches updateProgressFroAllScaned.
                    btClean.setEnabled(false);
                    spaceCleanPresenter.cancelClean();
                }

            }
        });
        //清理
        btClean.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteCountPopupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            }
        });
        tvNameKuaiyan.setText(AppUtils.getAppName(that));
        // The button stays disabled during the first scan, because the chart has no data to act on
        // yet.
        btClean.setEnabled(false);
        spaceCleanPresenter.startClean();
    }

    @Override
    public void initDay(){
        // Only delegates to the base theme switch.
        super.initDay();
    }
    @Override
    public void initNight(){
        // Only delegates to the base theme switch.
        super.initNight();
    }
    @Override
    public View getBackView() {
        return findViewById(R.id.iv_back);
    }

    @Override
    public BasePresenter[] getPresenter() {
        // Returns the presenter field, which is already set by the time onCreate ends.
        return new BasePresenter[]{
                spaceCleanPresenter
        };
    }

    @Override
    public void updateProgress(int progress) {
        // Progress goes straight to the ring view; its range is whatever the presenter sends.
        csvClean.setCurrentProgress(progress);
    }

    @Override
    public void updateKuaiyanSize(String formattedSize, long length) {
        // Only the formatted text is shown; the raw byte length is ignored here and in the two
        // methods below.
        tvKuaiyan.setText(formattedSize);
    }

    @Override
    public void updateOtherSize(String formattedSize, long length) {
        tvOther.setText(formattedSize);
    }

    @Override
    public void updateAvaliableSize(String formattedSize, long length) {
        tvCanuse.setText(formattedSize);
    }

    @Override
    public void updateProgressFroAllScaned(long kuaiyan, long other, long available) {
        // Re-enabled only here, once all three sizes are known.
        btClean.setEnabled(true);
        // The byte counts become ring segments: the app's own data in the primary colour, other
        // data and free space in the two legend colours.
        CircleSpaceView.ScanItem kuaiyanItem = new CircleSpaceView.ScanItem(kuaiyan, getResources().getColor(R.color.colorPrimary));
        CircleSpaceView.ScanItem others = new CircleSpaceView.ScanItem(other, getResources().getColor(R.color.color_back_rangking_one));
        CircleSpaceView.ScanItem availableBg = new CircleSpaceView.ScanItem(available, getResources().getColor(R.color.color_ranking_line));

        csvClean.setScanResult(kuaiyanItem, others, availableBg);
    }

    @Override
    public void cleanSpaceResult(String message) {
        // The message is ignored. The rescan refreshes all three sizes and the chart, and keeps
        // the button disabled until it finishes.
        loadingDialog.dismiss();
        //重新扫描一遍
        spaceCleanPresenter.startClean();
    }


    /**
     * Binds every view by id. Because the fields are filled here, it must run before any callback
     * or listener touches them.
     */
    public void initView() {

        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        aboutAppbar = (RelativeLayout) findViewById(R.id.about_appbar);
        csvClean = (CircleSpaceView) findViewById(R.id.csv_clean);
        cirYuan = (CircleImageView) findViewById(R.id.cir_yuan);
        tvNameKuaiyan = (TextView) findViewById(R.id.tv_name_kuaiyan);
        tvKuaiyan = (TextView) findViewById(R.id.tv_kuaiyan);
        cirYuanOther = (CircleImageView) findViewById(R.id.cir_yuan_other);
        tvNameOther = (TextView) findViewById(R.id.tv_name_other);
        tvOther = (TextView) findViewById(R.id.tv_other);
        cirYuanCanuse = (CircleImageView) findViewById(R.id.cir_yuan_canuse);
        tvNameCanuse = (TextView) findViewById(R.id.tv_name_canuse);
        tvCanuse = (TextView) findViewById(R.id.tv_canuse);
        btClean = (Button) findViewById(R.id.bt_clean);
        tvTitle = (TextView) findViewById(R.id.tv_title);

    }


}
