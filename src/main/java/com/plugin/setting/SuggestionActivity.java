/*
 * Collects feedback text and optional contact details and posts them as a multipart request to the
 * feedback URL from ApiUrls. onCreate binds the views through initView, whose submit listener
 * calls commit; commit runs check first and sends nothing when the content field is empty. OkHttp
 * delivers the callbacks off the main thread, so each callback posts its UI work, dismissing the
 * loading dialog and showing a toast, to the main handler from AppContextHolder.
 */
package com.plugin.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.plugin.setting.base.BaseActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.BasePresenter;
import unnamed.HttpUtils;
import unnamed.ThemeColor;
import unnamed.ThemeDrawable;
import unnamed.AppContextHolder;
import unnamed.ApiUrls;

public class SuggestionActivity extends BaseActivity {


    @ThemeDrawable(dayDrawable = R.drawable.et_edittext_rec, nightDrawable = R.drawable.et_edittext_rec)
    public EditText feedbackContentEdit;
    @ThemeDrawable(dayDrawable = R.drawable.et_edittext_rec, nightDrawable = R.drawable.et_edittext_rec)
    public EditText feedbackContactEdit;
    @ThemeDrawable(dayDrawable = R.drawable.selector_button_dialog, nightDrawable = R.drawable.selector_button_dialog_night)
    @ThemeColor(textColor = "#ffffff")
    public Button submitButton;
    public LinearLayout llRoot;
    private RelativeLayout aboutAppbar;
    @ThemeColor(dayColor = "#12B7F5", textColor = "#ffffff", nightColor = "#112950")
    public TextView tvTitle;
    private GridView gvPic;
    @ThemeColor(dayColor = "#F9F9F9", nightColor = "#09182D")
    private View vLine;

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    @Override
    public BasePresenter[] getPresenter() {
        // Supplies an empty presenter array; this screen uses no presenters.
        return new BasePresenter[0];
    }

    private void initView() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        aboutAppbar = (RelativeLayout) findViewById(R.id.about_appbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        feedbackContentEdit = (EditText) findViewById(R.id.feedback_content_edit);
        feedbackContactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
        submitButton = (Button) findViewById(R.id.submit_button);
        vLine = findViewById(R.id.v_line);
        // The loading dialog is created together with the views so that commit can show it before
        // the request starts.
        loadingDialog = new LoadingDialog(that);

        gvPic = (GridView) findViewById(R.id.gv_pic);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * Only the content field is required; empty content shows a toast and returns false, while the
     * contact field may be left empty.
     */
    public boolean check() {
        boolean check = true;
        if (TextUtils.isEmpty(feedbackContentEdit.getText().toString())) {
            check = false;
            Toast.makeText(that, "请输入反馈内容", Toast.LENGTH_LONG).show();
        }
        return check;
    }

    private void commit() {
        if (check()) {
            loadingDialog.show();
            Map<String, Object> param = new HashMap<>();
            // Content and contact are joined into one content parameter with a fixed label, so an
            // empty contact still sends the label with nothing after it.
            param.put("content", feedbackContentEdit.getText().toString() + "联系方式：" + feedbackContactEdit.getText().toString());
            HttpUtils.postMultipart(ApiUrls.getFeedbackUrl(), param, null, that, new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    AppContextHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            // The failure toast appends the exception message to the fixed failure
                            // text.
                            Toast.makeText(that, "提交失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read on the callback thread, and only the resulting string is
                    // passed to the main thread.
                    final String body = response.body().string();
                    AppContextHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadingDialog.dismiss();
                                JSONObject obj = new JSONObject(body);
                                // A status of 1 counts as success; any other value, including a
                                // missing status that optInt reads as 0, shows the failure toast
                                // with the server's message.
                                if (obj.optInt("status") == 1) {
                                    Toast.makeText(that, "提交成功" + obj.optString("message"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(that, "提交失败" + obj.optString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // A body that is not valid JSON only prints a stack trace; the
                                // loading dialog is already dismissed by then, so no toast
                                // appears.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public View getBackView() {
        return findViewById(R.id.iv_back);
    }
}
