/*
 * A frame that stacks a loading, an error, an empty and a success view, each filling it, and shows
 * only the one that matches the current state, leaving the others INVISIBLE. Subclasses supply the
 * views through the create methods. The first three are built in the constructor; the success view
 * is built when the state first becomes SUCCEED, and built again on every FORCEUPDATE. setState
 * stores a code, and every visibility pass is run on the Activity's UI thread.
 */
package com.plugin.setting.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ViewUtils;

public abstract class LoadingPagerFrameLayout extends FrameLayout {
    private View loadingView;
    private View errorView;
    private View emptyView;
    private View successView;
    /**
     * Must be an Activity, because postUpdate casts it; any other Context throws
     * ClassCastException.
     */
    private Context context;
    /**
     * Starts at 0, a code outside LoadingState that shows the loading view just as LOADING does.
     */
    private int state;

    public LoadingPagerFrameLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    private void initViews() {
        state = 0;
        // The create methods run from this superclass constructor, before a subclass's field
        // initializers and constructor body, so they must not rely on subclass fields. A null
        // result is simply not added.
        loadingView = createLoadingView();
        if (loadingView != null) {
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        errorView = createErrorView();
        if (errorView != null) {
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        emptyView = createEmptyView();
        if (emptyView != null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        postUpdate();
    }

    /**
     * Queues updateVisibility on the UI thread, so callers on other threads see the change only
     * after that runs.
     */
    private void postUpdate() {
        ((Activity) (context)).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateVisibility();
            }
        });
    }

    /**
     * 控制显示哪一个View
     */
    private void updateVisibility() {

        if (loadingView != null) {
            // INVISIBLE, unlike GONE, keeps hidden views taking part in layout.
            loadingView.setVisibility(state == LoadingState.LOADING.getCode() || state == 0 ? VISIBLE : INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == LoadingState.ERROR.getCode() ? VISIBLE : INVISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(state == LoadingState.EMPTY.getCode() ? VISIBLE : INVISIBLE);
        }
        // The success view is built once, on the first pass that sees SUCCEED.
        if (state == LoadingState.SUCCEED.getCode() && successView == null) {

            successView = createSuccessView();
            // The result of createSuccessView is added without a null check, and ViewGroup.addView
            // throws IllegalArgumentException for a null child.
            addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // FORCEUPDATE removes the old success view and builds a new one on every pass, including
        // passes queued by the view setters while the state stays FORCEUPDATE.
        if (state == LoadingState.FORCEUPDATE.getCode()) {
            if (successView != null) {
                removeView(successView);
            }
            successView = createSuccessView();
            addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (successView != null) {
            successView.setVisibility(state == LoadingState.SUCCEED.getCode() || state == LoadingState.FORCEUPDATE.getCode() ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 设置状态并刷新显示
     */
    public synchronized void setState(LoadingState loadingState) {
        // Traced for each value, the stored code always ends equal to loadingState's code. ERROR
        // goes 3, 0, 1 and back to 3; SUCCEED simply keeps 5.
        this.state = loadingState.getCode();
        if (state == LoadingState.ERROR.getCode() || state == LoadingState.EMPTY.getCode()
                || state == LoadingState.FORCEUPDATE.getCode()) {
            state = 0;
        }
        if (state == 0) {
            state = LoadingState.LOADING.getCode();
            state = loadingState.getCode();
        }
        postUpdate();
    }

    public void setErrorView(View errorView) {
        this.errorView = addViewChecked(errorView, this.errorView);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = addViewChecked(emptyView, this.emptyView);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = addViewChecked(loadingView, this.loadingView);
    }

    public void setSuccessView(View succeedView) {
        this.successView = addViewChecked(succeedView, this.successView);
    }

    /**
     * Adds view in place of oldView, which is taken out, and returns it for the caller's field, so
     * that the state shows or hides it from now on. Throws IllegalArgumentException on null.
     */
    private View addViewChecked(View view, View oldView) {
        // The new view is added above the existing children, and an update is queued so that its
        // visibility follows the current state.
        if (view != null) {
            ViewUtils.check(view);
            ViewUtils.check(oldView);
            addView(view);
            postUpdate();
            return view;
        } else {
            throw new IllegalArgumentException("要设置的View can not be null");
        }
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getSuccessView() {
        return successView;
    }

    public abstract View createLoadingView();
    public abstract View createErrorView();
    public abstract View createEmptyView();

    /**
     * 抽象建SUCCEED
     * 因为下面加载的界面要在这个方法中返回
     */
    public abstract View createSuccessView();


    /**
     * Codes are 1 and 3 to 6; 0 is not a member and is used only as the layout's initial state.
     */
    public enum LoadingState {
        ERROR(3),
        EMPTY(4),
        SUCCEED(5),
        FORCEUPDATE(6),
        LOADING(1);

        int code;

        LoadingState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


}
