/*
 * Lets the user view and edit their profile. On creation it reads the token and uid from the
 * launching intent, fetches the current profile, and fills the avatar, nickname, signature, sex
 * and birthday views from it. Sex and birthday are picked in bottom popups that write the chosen
 * text back into tvS and tvBir. A new avatar arrives through saveImageBitmap, which stores its
 * file path for later. Submitting posts every field plus that file as one multipart request; on a
 * status of 1 it posts an EventBus event, broadcasts a login action and finishes.
 */
package com.plugin.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.plugin.setting.base.BaseSelectPictrueActivity;
import com.plugin.setting.bean.RequestInfo;
import com.plugin.setting.bean.UserDetailsBean;
import com.plugin.setting.widget.CircleImageView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BasePresenter;
import unnamed.BirthdayPopup;
import unnamed.HttpMethod;
import unnamed.HttpRequestSender;
import unnamed.HttpUtils;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PopupTextCallback;
import unnamed.Refreshable;
import unnamed.RequestSender;
import unnamed.SexPopup;
import unnamed.SimpleHttpCallback;
import unnamed.ApiUrls;

/**
 * 编辑用户信息的activity
 */
public class UserInfoActivity extends BaseSelectPictrueActivity {


    private ImageView ivRight;
    private TextView tvNick;
    private EditText etNick;
    private TextView tvSex, tvS, tvBirthday, tvBir;
    private TextView tvSign;
    private EditText etSign;
    private TextView tvCommit;
    private LinearLayout rlTouxiang;
    private RelativeLayout rlTitle;
    private CircleImageView icvHead;
    private LinearLayout llRoot;


    // 个人信息请求成功返回的实体类
    private UserDetailsBean userDetailsBean;

    // 获取个人信息的固定参数值(userId 和 token)

    private String userid;
    /**
     * Read from the "token" intent extra and sent with both the profile fetch and the update; it
     * is null if the launcher did not supply it.
     */
    private String token;
    /**
     * Stays null until saveImageBitmap runs. While it is null or empty, updateUserMessage sends no
     * "icon" file and the server keeps the old avatar.
     */
    private String imagePath;
    private LoadingDialog loadingDialog;
    /**
     * Bound to the main looper so OkHttp callbacks, which arrive on a worker thread, can be moved
     * back to the UI thread before they touch views or the dialog.
     */
    private Handler uiHandle;
    private SexPopup sexDialog;
    private BirthdayPopup birthdayDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // 初始化数据
        token = this.getIntent().getStringExtra("token");
        userid = this.getIntent().getStringExtra("uid");
        // Must exist before getUserInfo runs, because that method shows it straight away.
        loadingDialog = new LoadingDialog(that);
        uiHandle = new Handler(Looper.getMainLooper());

        // Views must be bound before getUserInfo, since its success callback writes into etNick,
        // etSign, tvS, tvBir and icvHead.
        initView();
        getUserInfo();

    }

    @Override
    public View getBackView() {
        return findViewById(R.id.iv_back);
    }

    @Override
    public void saveImageBitmap(Bitmap bitmap, String imagePath) {
        Logger.of("saveImageBitmap").debug(imagePath);
        icvHead.setImageBitmap(bitmap);
        this.imagePath = imagePath;

    }

    @Override
    public void handleError(String error) {
        // Shows any error text passed in as a long toast.
        Toast.makeText(that, error, Toast.LENGTH_LONG).show();
    }


    @Override
    public BasePresenter[] getPresenter() {
        // This screen registers no presenters.
        return new BasePresenter[0];
    }

    private void initView() {
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        rlTouxiang = (LinearLayout) findViewById(R.id.rl_touxiang);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        etNick = (EditText) findViewById(R.id.et_nick);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvS = (TextView) findViewById(R.id.tv_s);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvBir = (TextView) findViewById(R.id.tv_bir);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        etSign = (EditText) findViewById(R.id.et_sign);
        tvCommit = (TextView) findViewById(R.id.tv_commit);

        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        icvHead = (CircleImageView) findViewById(R.id.icv_head);


        // The dialog shown here stays up until one of the update callbacks dismisses it.
        tvCommit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadingDialog.show();
                updateUserMessage();
            }
        });

        rlTouxiang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the avatar popup inherited from the picture-selecting base class, anchored
                // to the bottom of the root layout.
                changeHeadImagePopupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            }
        });
        //性别选择
        sexDialog = new SexPopup(that);
        // Writes the chosen sex into tvS. A popup that implements Refreshable is refreshed and
        // stays open; any other popup is dismissed.
        sexDialog.setOnValueSelectedListener(new PopupTextCallback() {
            @Override
            public void onPopupText(String selectedText, PopupWindow sourcePopup) {
                tvS.setText(selectedText);
                if (sourcePopup instanceof Refreshable) {
                    ((Refreshable) sourcePopup).refresh();
                } else {
                    sourcePopup.dismiss();
                }
            }
        });

        //   生日选择
        birthdayDialog = new BirthdayPopup(that);
        // Same pattern for the birthday: the picked text goes into tvBir, and the popup is either
        // refreshed or dismissed.
        birthdayDialog.setOnValueSelectedListener(new PopupTextCallback() {
            @Override
            public void onPopupText(String selectedText, PopupWindow sourcePopup) {
                tvBir.setText(selectedText);
                if (sourcePopup instanceof Refreshable) {
                    ((Refreshable) sourcePopup).refresh();
                } else {
                    sourcePopup.dismiss();
                }
            }
        });

        tvBir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the currently shown text, which may still be the "请选择" placeholder, so
                // the popup can start from it.
                birthdayDialog.setDate(tvBir.getText().toString());
                birthdayDialog.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            }
        });

        tvS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Seeds the sex popup with the current tvS text before showing it.
                sexDialog.setSex(tvS.getText().toString());
                sexDialog.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Builds the update request. Name, token and signature are always sent; name and signature go
     * in as the EditText contents, not as copied Strings.
     */
    public void updateUserMessage() {
        Map<String, Object> req_param = new HashMap<>();
        req_param.put("name", etNick.getText());
        req_param.put("token", token);
        // The "请选择" placeholder means nothing was chosen, so the sex key is left out rather than
        // sent as that text. The same rule applies to birth_month below.
        if (!"请选择".equals(tvS.getText())) {
            req_param.put("sex", tvS.getText());
        }
        if (!"请选择".equals(tvBir.getText())) {
            req_param.put("birth_month", tvBir.getText());
        }
        req_param.put("sign", etSign.getText());
        Map<String, File> files = new HashMap<>();
        // The file is sent under the part name "icon" only when an avatar was picked on this
        // screen.
        if (!TextUtils.isEmpty(this.imagePath))
            files.put("icon", new File(imagePath));
        HttpUtils.postMultipart(ApiUrls.editUserInfoUrl, req_param, files, that, new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                // Posts to the main thread because the dialog can only be dismissed there. This
                // path leaves the form open so the user can retry.
                uiHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final Response response) {
                // The body is read here, on OkHttp's thread: the main thread may not do network
                // reads. A body that can't be read is handled as a failure.
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // Reusing onFailure means the loading dialog is still dismissed when the body
                    // cannot be read.
                    onFailure(response.request(), e);
                    return;
                }
                uiHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(body);
                            // Only status 1 counts as success. optInt returns 0 when the key is
                            // missing, so a reply without a status takes the error branch.
                            if (object.optInt("status") == 1) {
                                Intent intent = new Intent();
                                intent.setAction("com.wmcsk.action.login");
                                intent.putExtra("islogin", true);
                                // Subscribers to Point events on the default EventBus receive a
                                // Point with x = 1 and y = 0.
                                Point point = new Point();
                                point.x = 1;
                                EventBus.getDefault().post(point);
                                // Sent through the application context with islogin = true before
                                // the activity finishes itself.
                                that.getApplicationContext().sendBroadcast(intent);
                                finish();
                            } else {
                                // optString returns an empty string when there is no message, so
                                // the toast then shows only "修改失败".
                                Toast.makeText(that, "修改失败" + object.optString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // A body that is not valid JSON is only printed. The dialog has
                            // already been dismissed, so the user is left on the form.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    // 获取个人信息，并赋值
    public void getUserInfo() {
        // Dismissed in both onSuccess and onFailure below.
        loadingDialog.show();
        RequestSender sender = new HttpRequestSender();
        RequestInfo info = new RequestInfo();
        Map<String, Object> reqParam = new HashMap<>();
        reqParam.put("token", token);
        reqParam.put("userid", userid);
        Logger.of("getUserInfo").debug("userid" + userid);
        // A logged GET request, not a download, with token and userid as parameters and UTF-8
        // encoding.
        info.setLog(true).setDownload(false).setEncode("utf-8")
                .setParams(reqParam)
                .setUrl(ApiUrls.getUserInfoPageUrl())
                .setRequestType(HttpMethod.GET);
        // The URL is passed again as the last argument, and the second argument is null.
        sender.send(info, null, new SimpleHttpCallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, Object result, String response) {
                super.onSuccess(requestInfo, result, response);
                loadingDialog.dismiss();

                try {
                    // When handleInvilidateToken returns true, the views are left unfilled.
                    if (!handleInvilidateToken(response)) {
                        Logger.of("getUserInfo").debug(response);
                        // If the body does not parse, or getData() returns null, the exception is
                        // caught below and printed, and the form keeps its layout defaults.
                        userDetailsBean = JSON.parseObject(response, UserDetailsBean.class);
                        //设置头像
                        ImageLoader.getInstance().displayImage(userDetailsBean.getData().getIcon(), icvHead);
                        //设置昵称
                        etNick.setText(userDetailsBean.getData().getName());
                        //设置签名
                        if (!TextUtils.isEmpty(userDetailsBean.getData().getSign())) {
                            etSign.setText(userDetailsBean.getData().getSign());
                        }
                        //设置性别
                        if (!TextUtils.isEmpty(userDetailsBean.getData().getSex())) {
                            // An empty sex keeps the "请选择" placeholder, so a later commit leaves
                            // the sex key out.
                            tvS.setText(userDetailsBean.getData().getSex());
                        }
                        //设置生日
                        if (!TextUtils.isEmpty(userDetailsBean.getData().getBirth_month())) {
                            // Likewise, an empty birth_month keeps the placeholder, and
                            // updateUserMessage omits the key.
                            tvBir.setText(userDetailsBean.getData().getBirth_month());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(RequestInfo requestInfo, Exception e, String errMsg) {
                super.onFailure(requestInfo, e, errMsg);
                // On failure the form stays empty apart from its layout defaults.
                loadingDialog.dismiss();
                // String concatenation turns a null message into the text "null".
                Toast.makeText(that, "读取信息失败" + errMsg, Toast.LENGTH_LONG).show();
            }
        }, ApiUrls.getUserInfoPageUrl());
        // Logs the profile URL once send has returned.
        Logger.of("getUserInfo").debug(ApiUrls.getUserInfoPageUrl());
    }

}
