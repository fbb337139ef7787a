/*
 * An expandable list that decides, on every scroll callback, whether its first row sits fully at
 * the top, and reports this through Pullable to a pull-to-refresh container. It registers itself
 * as its own scroll listener, so the flag stays current only while it remains that listener.
 */
package com.plugin.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.Pullable;

/**
 * isReadyForPullDown reports whether the list is scrolled fully to the top; isReadyForPullUp
 * always returns false.
 */
public class PullAbleExpandableListview extends ExpandableListView implements AbsListView.OnScrollListener,Pullable {

    /**
     * Stays false until the first onScroll call.
     */
    private boolean atTop = false;

    public PullAbleExpandableListview(Context context) {
        this(context, null);
    }

    public PullAbleExpandableListview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullAbleExpandableListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerScrollListener();
    }

    private void registerScrollListener() {
        // AbsListView keeps a single scroll listener, so a later setOnScrollListener call replaces
        // this one and atTop stops updating.
        setOnScrollListener(this);
    }

    @Override
    public boolean isReadyForPullDown() {
        return atTop;
    }

    @Override
    public boolean isReadyForPullUp() {
        return false;
    }

    // 滑动状态发生改变
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    // 滑动的时候调用
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // 判断是否滚动到顶部
        if (firstVisibleItem == 0) {
            // Child 0 is the first visible row; for an empty list it is null and atTop becomes
            // false. A top of 0 means no part of the row is scrolled off.
            View itemView = getChildAt(0);
            if (itemView != null && itemView.getTop() == 0) {
                Log.d("ListView", "##### 滚动到顶部 #####");
                atTop = true;
            } else {
                atTop = false;
            }
        } else {
            atTop = false;
        }
    }
}
