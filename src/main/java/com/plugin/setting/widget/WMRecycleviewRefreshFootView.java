/*
 * A footer for a list's load-more area that inflates its own spinner and status text and switches
 * between three display states. setSuccess only records the outcome and setState(2) is what shows
 * it, so the flags must be set first.
 */
package com.plugin.setting.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.setting.R;

/**
 * Des: 加载更多的底部布局
 */
public class WMRecycleviewRefreshFootView extends LinearLayout {
    private CircleLoadingView loadingView;
    private TextView statusText;

    /**
     * Both flags start true, so calling state 2 before any setSuccess shows the success text.
     */
    private boolean loadSuccess = true;
    private boolean hasMore = true;

    public WMRecycleviewRefreshFootView(Context context) {
        this(context, null);
    }

    public WMRecycleviewRefreshFootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WMRecycleviewRefreshFootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With attachToRoot true, the layout's children are inflated straight into this
        // LinearLayout; the casts below need those ids to be a CircleLoadingView and a TextView.
        LayoutInflater.from(context).inflate(R.layout.foot_recycleview_loadmore, this, true);
        loadingView = (CircleLoadingView) findViewById(R.id.pb_y_recycleview_foot_loadmore_progressbar);
        statusText = (TextView) findViewById(R.id.tv_y_recycleview_foot_loadmore_status);
    }

    /**
     * 设置加载状态
     *
     * @param state 一共三个状态: 0、1、2
     */
    public void setState(int state) {
        switch (state) {
            // State 0 shows the spinner, the loading text and the footer.
            case 0:
                loadingView.setVisibility(VISIBLE);
                statusText.setText("加载中...");
                setVisibility(VISIBLE);
                break;
            case 1:
                // State 1 hides the whole footer and resets the text for the next load, leaving
                // the spinner's visibility as it was.
                statusText.setText("加载中...");
                setVisibility(GONE);
                break;
            case 2:
                // The failure text shows when loading failed; otherwise hasMore picks between the
                // success text and the last-page text.
                if (loadSuccess) {
                    if (hasMore) {
                        statusText.setText("加载成功");
                    } else {
                        statusText.setText("已是最后一页");
                    }
                } else {
                    statusText.setText("加载失败");
                }
                loadingView.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            // Any other value changes nothing.
            default:
                break;
        }
    }

    /**
     * 设置加载成功与否，以及是否还有更多
     */
    public void setSuccess(boolean success, boolean more) {
        // Nothing is redrawn here; the text changes only on the next setState(2).
        loadSuccess = success;
        hasMore = more;
    }
}
