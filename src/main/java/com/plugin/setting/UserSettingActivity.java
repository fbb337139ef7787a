/*
 * A settings menu that reads token, uid and appKey from its intent and routes each row to an
 * action. The profile row opens UserInfoActivity through the DL plugin manager and forwards those
 * three extras. The interest row starts another plugin's activity for a result with request code
 * 36. The phone row shows a notice that changing is not supported. The logout row asks for
 * confirmation, then finishes with result code 36.
 */
package com.plugin.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.plugin.setting.base.BaseActivity;

import core.dl.internal.DLIntent;
import core.dl.internal.DLPluginManager;
import core.util.StartKnownPlugin;

import unnamed.BasePresenter;
import unnamed.HintDialog;

public class UserSettingActivity extends BaseActivity {


    private LinearLayout userinfoLl;
    private LinearLayout phoneUpd;
    private LinearLayout clearCache;
    private LinearLayout unLogin;

    private ImageView ivBack;
    private RelativeLayout rlTitle;
    /**
     * Only forwarded to UserInfoActivity as the "appKey" extra.
     */
    private String appKey;
    private HintDialog updateHintDialog;
    private LinearLayout llInteresteMe;
    private String token;
    private String userid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting);
        token = getIntent().getStringExtra("token");
        userid = getIntent().getStringExtra("uid");
        appKey = this.getIntent().getStringExtra("appKey");
        // Must run before the listeners below are set, because unLogin and userinfoLl are only
        // assigned inside initView.
        initView();
        // Built once and reused for every logout click.
        updateHintDialog = new HintDialog(that);
        updateHintDialog.setTitle("提示");
        updateHintDialog.setContent("确定要退出登录吗?");

        updateHintDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Result code 36 with no data is how the caller learns that the user chose
                        // to log out. It is the same number used as the request code for the
                        // interest plugin below.
                        that.setResult(36, null);
                        finish();
                    }
                }
        );
        updateHintDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

        unLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateHintDialog.show();

            }
        });

        userinfoLl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // UserInfoActivity reads the "uid" and "token" extras set here. A missing one
                // reaches it as null.
                DLIntent intent = new DLIntent(null, UserInfoActivity.class);
                intent.putExtra("appKey", appKey);
                intent.putExtra("uid", userid);
                intent.putExtra("token", token);
                DLPluginManager.getInstance(that).startPluginActivity(that, intent);
            }
        });
    }

    @Override
    public View getBackView() {
        return findViewById(R.id.iv_back);
    }

    @Override
    public BasePresenter[] getPresenter() {
        // This screen registers no presenters.
        return new BasePresenter[0];
    }

    private void initView() {
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        userinfoLl = (LinearLayout) findViewById(R.id.userinfo_ll);
        phoneUpd = (LinearLayout) findViewById(R.id.phone_upd);
        clearCache = (LinearLayout) findViewById(R.id.clear_cache);
        unLogin = (LinearLayout) findViewById(R.id.un_login);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        llInteresteMe= (LinearLayout) findViewById(R.id.ll_intereste_me);
        llInteresteMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLIntent intent=new DLIntent();
                // Starts the named activity in the named plugin package for a result, with request
                // code 36 and an empty intent.
                StartKnownPlugin.startPluginForResult(that, 36, "com.suimeng.ad", "yzmg.activity.InterestSellfActivity",intent);
            }
        });

        //修改手机号
        phoneUpd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new dialog is built on every click, unlike the reused logout dialog.
                HintDialog hintDialog = new HintDialog(that);
                hintDialog.setTitle("提示");
                hintDialog.setContent("暂不支持修改");

                // Single-button mode, so only the positive "确定" button is set.
                hintDialog.setSingleButtonMode(true);
                hintDialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }
                );
                hintDialog.show();
            }
        });

        }


}
