/*
 * Lays out three children, header, content and footer, as one column shifted by headOffset plus
 * footOffset, so a drag reveals the header above the content or the footer below it.
 * dispatchTouchEvent turns finger movement into those offsets, with damping that grows as the pull
 * grows. It moves the state field between idle, armed, refreshing and loading, and calls the
 * RefreshListener on release once a pull is armed. After release, a RefreshTimer ticks every 5 ms
 * on a timer thread and posts to settleHandler, which shrinks the offsets toward zero or holds the
 * header or footer open while refreshing or loading. onRefreshComplete shows the result and, a
 * second later, lets the header settle closed.
 */
package com.plugin.setting.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.Logger;
import unnamed.Pullable;

/**
 * Layout with a header, a content and a footer child (in this order) that
 * supports pulling down to refresh and pulling up to load more.
 */
public class AllViewRefreshLayout extends RelativeLayout {
    /**
     * Set only when child 0 is a WMRecycleviewRefreshHeadView; setState uses it in every state
     * except 4, so with a header of another type those calls throw NullPointerException.
     */
    public WMRecycleviewRefreshHeadView refreshHeadView;
    /**
     * Set only when child 2 is a WMRecycleviewRefreshFootView; setState reads it in state 4 and,
     * when loadMoreEnabled is true, in state 0.
     */
    public WMRecycleviewRefreshFootView refreshFootView;
    public View headerView;
    public View footerView;
    protected Logger logger;
    public View contentView;
    // touch state
    public int touchState;
    private RefreshListener refreshListener;
    private float downY;
    /**
     * Y of the previous event; each move adds (y - lastY) / dampFactor to one offset.
     */
    private float lastY;
    // 0 idle, 1 header pulled past its height, 2 refreshing,
    // 3 footer pulled past its height, 4 loading more, 5 refresh finished
    private int state = 0;
    /**
     * Set on the first onLayout so that the children and heights are read only once; later layouts
     * reuse them.
     */
    public boolean initialized = false;
    /**
     * Placeholders until the first onLayout replaces them with the measured header and footer
     * heights, which are the thresholds for arming and the sizes held open while refreshing or
     * loading.
     */
    public int headHeight = 200;
    public int footHeight = 200;
    // which drag directions are currently allowed
    private boolean canPullDown = true;
    private boolean canPullUp = true;
    /**
     * Downward shift of the column, kept between 0 and the layout's measured height while
     * dragging.
     */
    public float headOffset = 0.0f;
    /**
     * Upward shift stored as a negative number, between minus the measured height and 0; onLayout
     * adds it to headOffset.
     */
    private float footOffset = 0.0f;
    /**
     * Divisor for finger movement, recomputed after each move; it starts at 2, so the first pull
     * moves the column half as far as the finger.
     */
    private float dampFactor = 2;

    /**
     * Set when the user drags during a refresh or load; while it is true, settleHandler no longer
     * pins the header or footer open. It is cleared only on an ACTION_UP whose offset exceeds the
     * header or footer height.
     */
    private boolean stayAtRefresh = false;
    /**
     * offset change per settle tick
     **/
    public float scrollStep = 8;

    private RefreshTimer refreshTimer;
    /**
     * Gates entering state 3 and resetting the footer view in state 0; setState(2) sets it back to
     * true.
     */
    public boolean loadMoreEnabled = true;
    /**
     * Runs one settle step per message posted by refreshTimer; because it is a field-initialised
     * Handler(), it belongs to the Looper of the thread that builds the layout.
     */
    Handler settleHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Speed grows with the opening: with a measured height of 1000 and a total offset of
            // 500, tan(π/4) = 1 gives a step of 13 px per tick, while a nearly closed layout moves
            // about 8 px.
            scrollStep = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                    * (headOffset + Math.abs(footOffset))));
            if (!stayAtRefresh) {
                // While refreshing, the header slides in until headOffset is at or below
                // headHeight, then it is pinned there and the ticking stops; with headHeight 200
                // and a release at 230, steps of about 10 px bring it under 200, and it snaps to
                // 200.
                if (state == 2 && headOffset <= headHeight) {
                    headOffset = headHeight;
                    refreshTimer.cancel();
                    requestLayout();
                    return;
                } else if (state == 4 && -footOffset <= footHeight) {
                    footOffset = -footHeight;
                    refreshTimer.cancel();
                    requestLayout();
                    return;
                }
            }
            // Only one side moves per tick, and the header is checked first.
            if (headOffset > 0) {
                headOffset -= scrollStep;
            } else if (footOffset < 0) {
                footOffset += scrollStep;
            }

            // An overshoot past zero is clamped; unless refreshing or loading, the state returns
            // to idle, and the ticking stops either way.
            if (headOffset < 0) {
                headOffset = 0;
                if (state != 2 && state != 4) {
                    setState(0);
                }
                refreshTimer.cancel();
            }

            if (footOffset > 0) {
                footOffset = 0;
                if (state != 2 && state != 4) {
                    setState(0);
                }
                refreshTimer.cancel();
            }
            // Covers both offsets landing exactly on 0, which the < 0 and > 0 checks above miss.
            if (footOffset == 0 && headOffset == 0) {
                if (state != 2 && state != 4) {
                    setState(0);
                }
                refreshTimer.cancel();
            }
            requestLayout();
        }

        ;
    };
    private boolean touchEnabled = true;
    private RefreshTimer settleTimer = null;
    /**
     * Each message opens the header by the same tan-based step and posts another message, so a
     * single message starts a loop that runs until headOffset exceeds 1.2 × headHeight; with
     * headHeight 200 it stops past 240, snaps to 200, enters refreshing and calls onRefresh.
     */
    Handler dragHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            float damp = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                    * (headOffset + Math.abs(footOffset))));
            headOffset += damp;
            if (headOffset > 1.2f * headHeight) {
                headOffset = headHeight;
                setState(2);

                if (null != refreshListener) {
                    refreshListener.onRefresh(AllViewRefreshLayout.this);
                }
                touchEnabled = true;
                dragHandler.removeMessages(1);
            } else {
                if (headOffset > headHeight) {
                    if (state != 1) {
                        setState(1);
                    }
                }
                requestLayout();
                dragHandler.sendEmptyMessage(1);
            }
        }

        ;
    };
    /**
     * Set through setCanRefresh and setCanLoadMore; dispatchTouchEvent checks them before moving
     * the header or the footer.
     */
    private boolean canRefresh = true;
    private boolean canLoadMore = true;

    public AllViewRefreshLayout(Context context) {
        super(context);
        init();
    }

    public AllViewRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AllViewRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        refreshTimer = new RefreshTimer(settleHandler);
        logger = Logger.of(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Requires at least three children in header, content, footer order; getChildAt returns
        // null for a missing index, and the height reads below would then throw.
        if (!initialized) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            initialized = true;
            initChildren();
            headHeight = headerView.getMeasuredHeight();
            footHeight = footerView.getMeasuredHeight();
        }

        logger.error("jdoe--onLayout  " + headOffset + "  " + footOffset);

        // All three children are stacked from a top of headOffset + footOffset: with a 200 px
        // header and headOffset 150, the header spans -50 to 150 and the content starts at 150;
        // with footOffset -120, the content starts at -120 and the footer rises by 120 px.
        headerView.layout(0, (int) (headOffset + footOffset) - headerView.getMeasuredHeight(),
                headerView.getMeasuredWidth(), (int) (headOffset + footOffset));

        contentView.layout(0, (int) (headOffset + footOffset), contentView.getMeasuredWidth(), (int) (headOffset
                + footOffset)
                + contentView.getMeasuredHeight());

        footerView.layout(0, (int) (headOffset + footOffset) + contentView.getMeasuredHeight(),
                footerView.getMeasuredWidth(), (int) (headOffset + footOffset) + contentView.getMeasuredHeight()
                        + footerView.getMeasuredHeight());
    }

    public void initChildren() {
        logger.debug("开始初始化head foot");
        if (headerView instanceof WMRecycleviewRefreshHeadView) {
            refreshHeadView = (WMRecycleviewRefreshHeadView) headerView;
        }
        if (footerView instanceof WMRecycleviewRefreshFootView) {
            refreshFootView = (WMRecycleviewRefreshFootView) footerView;
        }
    }

    private void resetFlags() {
        canPullDown = true;
        canPullUp = true;
    }

    /**
     * Always returns true and ignores the children's result, so this layout receives the whole
     * gesture; the children still see each event through super, with moves turned into
     * ACTION_CANCEL once the column has shifted more than 8 px.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (!touchEnabled) {
            super.dispatchTouchEvent(ev);
        } else {

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    lastY = ev.getY();
                    // A new touch stops any settle in progress, so the finger catches the column
                    // mid-slide.
                    refreshTimer.cancel();
                    // Each gesture starts with both directions allowed.
                    resetFlags();
                    touchState = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchState == 0) {
                        // contentView must implement Pullable. isReadyForPullDown() gates pulling
                        // down and isReadyForPullUp() gates pulling up. Pulling down is blocked
                        // during a load, and pulling up during a refresh.
                        if (((Pullable) contentView).isReadyForPullDown() && canRefresh && canPullDown
                                && state != 4) {
                            headOffset += 1.0f * (ev.getY() - lastY) / dampFactor;
                            // Pushing the header back past its closed position clamps it at 0 and
                            // disables the pull-down branch for the rest of the gesture, so
                            // further upward movement falls through to the footer branch.
                            if (headOffset < 0) {
                                headOffset = 0;
                                canPullDown = false;
                                canPullUp = true;
                            }
                            // The damping below grows without bound as the total offset nears the
                            // measured height.
                            if (headOffset > getMeasuredHeight()) {
                                headOffset = getMeasuredHeight();
                            }
                            // Dragging during a refresh stops settleHandler from pinning the
                            // header until an ACTION_UP beyond headHeight clears the flag.
                            if (state == 2) {
                                stayAtRefresh = true;
                            }
                            Log.e("jdoe----------------", headOffset + "  " + footOffset);
                        } else if (((Pullable) contentView).isReadyForPullUp() && canLoadMore && canPullUp
                                && state != 2) {
                            footOffset += 1.0f * (ev.getY() - lastY) / dampFactor;
                            if (footOffset > 0) {
                                footOffset = 0;
                                canPullDown = true;
                                canPullUp = false;
                            }
                            if (footOffset < -getMeasuredHeight()) {
                                footOffset = -getMeasuredHeight();
                            }

                            if (state == 4) {
                                stayAtRefresh = true;
                            }
                            Log.e("jdoe", headOffset + "  " + footOffset);
                        } else {
                            // Neither side can move, so both flags are restored and the next move
                            // checks readiness again.
                            resetFlags();
                        }
                    } else {
                        // The first move after a pointer change adds no offset and only resyncs
                        // lastY below.
                        touchState = 0;
                    }
                    lastY = ev.getY();
                    // With a measured height of 1000 and a total offset of 500, tan(π/4) = 1 gives
                    // a divisor of 4, so a 40 px finger move adds 10 px.
                    dampFactor = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                            * (headOffset + Math.abs(footOffset))));
                    requestLayout();
                    // Order matters at the threshold: at headOffset == headHeight, state 1 drops
                    // to 0 and is raised straight back to 1, so equality counts as armed.
                    if (headOffset <= headHeight) {
                        if (state == 1)
                            setState(0);
                    }

                    if (headOffset >= headHeight) {
                        if (state == 0) {
                            setState(1);
                        }
                    }

                    if (-footOffset <= footHeight) {
                        if (state == 3)
                            setState(0);
                    }

                    if (-footOffset >= footHeight) {
                        if (state == 0) {
                            if (loadMoreEnabled) {
                                setState(3);
                            }
                        }
                    }
                    if ((headOffset + Math.abs(footOffset)) > 8) {
                        // cancel the children's touch once the layout has been dragged
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    Log.e("jdoe+", headOffset + "  " + footOffset);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Marks the next ACTION_MOVE to be skipped, so a second finger going down or
                    // up causes no jump.
                    touchState = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing beyond the header or footer height lets settleHandler hold it at
                    // that height again while refreshing or loading.
                    if (headOffset > headHeight || -footOffset > footHeight) {
                        stayAtRefresh = false;
                    }
                    // Only an armed pull starts work: state 1 becomes refreshing and state 3
                    // becomes loading, each calling the listener once, and every release then
                    // starts settling.
                    if (state == 1) {
                        setState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(AllViewRefreshLayout.this);
                        }
                    } else if (state == 3) {
                        setState(4);
                        if (refreshListener != null) {
                            refreshListener.onLoadMore(AllViewRefreshLayout.this);
                        }
                    }
                    startSettle();
                    break;
            }
            Log.e("jdoe", headOffset + "  " + footOffset);
            super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                refreshHeadView.setVisibility(View.VISIBLE);
                refreshHeadView.setState(0);
                if (loadMoreEnabled) {
                    refreshFootView.setState(0);
                }
                break;
            case 1:
                refreshHeadView.setState(1);
                break;
            case 2:
                refreshHeadView.setVisibility(View.VISIBLE);
                refreshHeadView.setState(2);
                loadMoreEnabled = true;
                break;
            case 3:
                refreshHeadView.setState(1);
                break;
            case 4:
                refreshFootView.setState(0);
                break;
            case 5:
                refreshHeadView.setState(3);
                break;
        }
    }

    /**
     * Result 0 shows success and result 1 shows failure, both with header state 3; other values
     * leave the header view unchanged. new Handler() needs a Looper on the calling thread. After
     * 1000 ms, setState(5) ends refreshing, so settleHandler stops pinning the header, slides it
     * to 0 and resets it to idle.
     */
    public void onRefreshComplete(int result) {
        logger.debug("刷新完成");
        switch (result) {
            case 0:
                refreshHeadView.setSuccess(true);
                refreshHeadView.setState(3);
                break;
            case 1:
                refreshHeadView.setSuccess(false);
                refreshHeadView.setState(3);
                break;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(5);
                startSettle();
            }
        }, 1000);
    }

    /**
     * Ticks start immediately and then repeat every 5 ms; a running settle is replaced, not
     * doubled.
     */
    public void startSettle() {
        refreshTimer.schedule(5);
    }

    public interface RefreshListener {
        public void onRefresh(AllViewRefreshLayout refreshLayout);
        public void onLoadMore(AllViewRefreshLayout refreshLayout);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Keeps at most one periodic task on its java.util.Timer; ticks run on the timer thread and
     * only post a message, so the offset math runs on the handler's thread.
     */
    class RefreshTimer {

        private Handler handler;
        private HandlerTickTask task;
        private Timer timer;

        public RefreshTimer(Handler newHandler) {
            handler = newHandler;
            timer = new Timer();
        }

        public void schedule(long timerDelay) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new HandlerTickTask(handler);
            timer.schedule(task, 0, timerDelay);
        }

        /**
         * Stops future ticks of the current task; with no task it does nothing.
         */
        public void cancel() {
            if (task != null) {
                task.cancel();
                task = null;
            }
        }

        class HandlerTickTask extends TimerTask {
            private Handler handler;

            public HandlerTickTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // Queues an empty message on the handler's Looper.
                this.handler.obtainMessage().sendToTarget();
            }
        }
    }
}
