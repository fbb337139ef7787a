/*
 * Header of a pull-to-refresh list. It inflates a layout holding a loading spinner and a status
 * text, and setState switches them between the four refresh phases. The result shown in phase 3
 * comes from the flag that setSuccess sets, so setSuccess must be called before setState(3). The
 * flag starts true and keeps its last value until it is changed.
 */
package com.plugin.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.setting.R;

/**
 * Des: 下拉刷新的头部布局
 */
public class WMRecycleviewRefreshHeadView extends LinearLayout {
    private CircleLoadingView loadingView;
    private TextView statusText;
    private boolean refreshSuccess = true;

    public WMRecycleviewRefreshHeadView(Context context) {
        this(context, null);
    }

    public WMRecycleviewRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Full width, with the height of its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot true puts the inflated children inside this LinearLayout, which the two
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.head_recycleview_refresh, this, true);
        loadingView = (CircleLoadingView) findViewById(R.id.pb_y_recycleview_head_refresh_progressbar);
        statusText = (TextView) findViewById(R.id.tv_y_recycleview_head_refresh_status);
    }

    /**
     * 0 pull to refresh, 1 release to refresh, 2 refreshing, 3 the result from setSuccess.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                loadingView.setVisibility(GONE);
                statusText.setText("下拉刷新");
                break;
            // Leaves the spinner's visibility as phase 0 or 2 last set it.
            case 1:
                statusText.setText("释放立即刷新");
                break;
            case 2:
                loadingView.setVisibility(VISIBLE);
                statusText.setText("正在刷新...");
                break;
            case 3:
                loadingView.setVisibility(GONE);
                statusText.setText(refreshSuccess ? "刷新成功" : "刷新失败");
                break;
            // Any other state value changes nothing.
            default:
                break;
        }
    }

    public void setSuccess(boolean success) {
        refreshSuccess = success;
    }
}
