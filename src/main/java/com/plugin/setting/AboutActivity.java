package com.plugin.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.plugin.setting.base.BaseActivity;

import core.dl.internal.DLIntent;

import java.util.Calendar;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.BasePresenter;
import unnamed.BitmapUtils;
import unnamed.Logger;
import unnamed.ThemeColor;

public class AboutActivity extends BaseActivity {

    public LinearLayout llRoot;
    public TextView txtAbout;
    public TextView tvName;
    public ImageView ivLauncher;
    public TextView tvVersionname;
    public TextView tvVersioncode;
    @ThemeColor(dayColor = "#12B7F5", textColor = "#ffffff", nightColor = "#112950")
    public TextView tvTitle;
    /**
     * Holds 1 after a correct password and -1 after a wrong one; it is passed as both the result
     * code and the "result" extra.
     */
    public int code = -1;
    /**
     * Sliding window of the last ten tap timestamps in milliseconds, oldest at index 0. It starts
     * all zero, so the dialog cannot open until ten real taps have been recorded.
     */
    public long[] times = new long[10];
    private String pass = "DEV_PASSWORD_PLACEHOLDER";
    private RelativeLayout aboutAppbar;
    @ThemeColor(dayColor = "#F9F9F9", nightColor = "#09182D")
    private View vLine;
    private ImageView ivBack;
    public static final int clickSpeed = 2000;
    private TextView tvCopyRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    @Override
    public View getBackView() {
        return findViewById(R.id.iv_back);
    }

    @Override
    public BasePresenter[] getPresenter() {
        return new BasePresenter[0];
    }

    private void initView() {
        txtAbout = (TextView) findViewById(R.id.txt_about);
        aboutAppbar = (RelativeLayout) findViewById(R.id.about_appbar);
        ivLauncher = (ImageView) findViewById(R.id.iv_launcher);
        tvVersioncode = (TextView) findViewById(R.id.tv_versioncode);
        tvVersionname = (TextView) findViewById(R.id.tv_versionname);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(AppUtils.getAppName(that));
        // Joins the version name and version code with a dot: name 1.2 and code 5 give "(版本)
        // V1.2.5". The separate version-name line below is filled in but hidden.
        tvVersioncode.setText("(版本)  V" + AppUtils.getVersionName(that) + "." + AppUtils.getVersionCode(that));
        tvVersionname.setText("版本名称：" + AppUtils.getVersionName(that));
        tvVersionname.setVisibility(View.GONE);
        Bitmap appIcon = AppUtils.getAppIcon(that.getApplicationContext());
        Logger.of("AboutActivity").debug("图片bitmap=" + appIcon + "that.getApplication=" + that.getApplicationContext());
        if (appIcon != null) {
            // The icon is rounded with a 15 dp radius converted to pixels. When no icon is
            // returned, the image view keeps whatever the layout gives it.
            Bitmap roundedBitmap = BitmapUtils.toRoundedBitmap(appIcon, AppUtils.dpToPx(that, 15.0F));
            ivLauncher.setImageBitmap(roundedBitmap);
        }
        // Ten clicks within clickSpeed ms open the password dialog
        tvVersioncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the timestamps one slot left, dropping the oldest, then stores this tap
                // last. With taps at 0, 200, …, 1800 ms, newest minus oldest is 1800, which is
                // within clickSpeed, so the dialog opens. Each further tap that is still inside
                // the window opens it again.
                System.arraycopy(times, 1, times, 0, times.length - 1);
                times[times.length - 1] = System.currentTimeMillis();
                if (times[times.length - 1] - times[0] <= clickSpeed) {
                    showTitleDialog();
                }
            }
        });
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        vLine = findViewById(R.id.v_line);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvCopyRight = (TextView) findViewById(R.id.copy_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the view's current text as the format pattern and passes the year as a string.
        // After the first resume the pattern is already filled in, so later calls return the text
        // unchanged as long as it holds no further format specifiers.
        String oldString = tvCopyRight.getText().toString();
        Calendar nowYear = Calendar.getInstance();
        nowYear.setTime(new Date(System.currentTimeMillis()));
        String newString = String.format(oldString, nowYear.get(Calendar.YEAR) + "");
        tvCopyRight.setText(newString);
    }

    public void showTitleDialog() {
        final EditText editText = new EditText(that);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(that);
        // Not cancelable, so only the two buttons close the dialog. The negative button has no
        // listener and simply dismisses it.
        inputDialog.setTitle("请输入密码").setIcon(android.R.drawable.ic_dialog_info).setView(
                editText).setCancelable(false).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String string = editText.getText().toString();
                        // On a match, the result is set and the activity finishes before dismiss
                        // runs. A mismatch resets code to -1 and leaves the screen open.
                        if (pass.equals(string)) {
                            Toast.makeText(that, "开启开发者选项成功", Toast.LENGTH_LONG).show();
                            code = 1;
                            DLIntent intent = new DLIntent();
                            intent.putExtra("result", code);
                            that.setResult(code, intent);
                            finish();
                        } else {
                            Toast.makeText(that, "密码错误", Toast.LENGTH_LONG).show();
                            code = -1;
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消",
                null).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
