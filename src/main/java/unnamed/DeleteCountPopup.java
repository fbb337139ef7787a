/*
 * Shows a bottom popup with three delete choices plus cancel and reports the pick to a
 * PopupCallback as a code: 0 delete count, 1 delete three, 2 delete all, 3 cancel. Callers can set
 * or hide the title, relabel and recolor the choices, and hide trailing children with
 * limitVisibleCount. Every show overload dims the host Activity window to alpha 0.3 and slides in
 * the foot layout; the dismiss listener restores alpha 1. applyDayTheme and applyNightTheme swap
 * the backgrounds and text colors of the title and all four options.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.plugin.setting.R;

/**
 * 删除数量弹窗
 */
public class DeleteCountPopup extends BasePopupWindow
{
    /**
     * 删除总数点击控件
     */
    private TextView deleteCountText;

    /**
     * 取消
     */
    private TextView cancelText;

    /**
     * 按钮点击监听器
     */
    private PopupCallback listener;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 消失的view
     */
    private View dismissView;

    /**
     * 底部的layout
     */
    private LinearLayout footLayout;

    /**
     * 分隔线
     */
    private View line1;

    /**
     * 分隔线
     */
    private View line;

    /**
     * 删除三项
     */
    private TextView deleteThreeText;

    /**
     * 分隔线
     */
    private View line3;

    /**
     * 删除所有
     */
    private TextView deleteAllText;

    /**
     * 分隔线
     */
    private View line2;

    /**
     * 中间的layout
     */
    private LinearLayout contentLayout;

    /**
     * 标题的布局
     */
    private LinearLayout titleLayout;

    /**
     * 构造函数
     *
     * @param context 活动
     */
    public DeleteCountPopup(Context context)
    {
        super(context);
        // bindViews runs before setContentView; it also calls afterInit at its end.
        View contentView = View.inflate(context, R.layout.popup_count_delete, null);
        bindViews(contentView);
        setFocusable(true);
        // 0x000000 has zero alpha, so the popup background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A window animation style is set here, and startShowAnimation and startDismissAnimation
        // also animate footLayout.
        setAnimationStyle(R.style.popup_anim_change_head);
        setContentView(contentView);
        // The alpha restore lives only in this listener; the dismiss override adds nothing to it.
        setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setWindowAlpha(1.0f);
            }
        });
        // Assigned last; setWindowAlpha and the theme methods read it, and they only run after
        // construction.
        this.context = context;
    }

    /**
     * 最多只能呈现几个元素
     *
     * @param maxVisibleCount 总数
     */
    public void limitVisibleCount(int maxVisibleCount)
    {
        // Counts every direct child of contentLayout, whatever it is, so the limit is in children,
        // not in options.
        int itemCount = contentLayout.getChildCount();
        if (maxVisibleCount > itemCount)
        {
            // Asking for more children than exist throws; asking for exactly itemCount hides
            // nothing.
            throw new IllegalArgumentException("count must be less than " + itemCount);
        }
        // Hides from the end backwards: 6 children with a limit of 4 hide indexes 5 and 4; a limit
        // of 0 hides all. Nothing here sets a child visible again, so a later, larger limit does
        // not bring hidden children back.
        for (int i = itemCount - 1; i > maxVisibleCount - 1; i--)
        {
            View item = contentLayout.getChildAt(i);
            item.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定控件
     *
     * @param contentView 布局
     */
    private void bindViews(View contentView)
    {
        cancelText = (TextView)contentView.findViewById(R.id.tv_cancel);
        titleText = (TextView)contentView.findViewById(R.id.tv_title);
        deleteCountText = (TextView)contentView.findViewById(R.id.tv_delete_count);
        dismissView = contentView.findViewById(R.id.v_dismiss);
        footLayout = (LinearLayout)contentView.findViewById(R.id.ll_foot);
        line1 = contentView.findViewById(R.id.v_line1);
        line = contentView.findViewById(R.id.v_line);
        deleteThreeText = (TextView)contentView.findViewById(R.id.tv_delete_three);
        line3 = contentView.findViewById(R.id.v_line3);
        deleteAllText = (TextView)contentView.findViewById(R.id.tv_delete_all);
        line2 = contentView.findViewById(R.id.v_line2);
        contentLayout = (LinearLayout)contentView.findViewById(R.id.ll_content);
        titleLayout = (LinearLayout)contentView.findViewById(R.id.ll_title);
        // The delete count option reports code 0.
        deleteCountText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onPopup(0, DeleteCountPopup.this);
                    startDismissAnimation();
                }
            }
        });

        deleteAllText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // Delete all reports 2 while delete three reports 1, so the codes do not
                    // follow the order the views are bound in.
                    listener.onPopup(2, DeleteCountPopup.this);
                    startDismissAnimation();
                }
            }
        });

        deleteThreeText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onPopup(1, DeleteCountPopup.this);
                    startDismissAnimation();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // Cancel is reported as code 3; with no listener set the popup stays open.
                    listener.onPopup(3, DeleteCountPopup.this);
                    startDismissAnimation();
                }
            }
        });

        // afterInit runs here, before the constructor calls setContentView and assigns context.
        afterInit();
    }

    /**
     * 设置选项点击监听器
     *
     * @param l 监听器
     */
    public void setOnOptionSelectedListener(PopupCallback l)
    {
        this.listener = l;
    }

    /**
     * 在坐标处展示
     *
     * @param parent  视图
     * @param gravity 重心
     * @param x       x坐标
     * @param y       y坐标
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        // The host window is dimmed only after the superclass has shown the popup.
        dimBackground();
        startShowAnimation();
    }

    /**
     * 在视图下面展示
     *
     * @param anchor 视图
     */
    @Override
    public void showAsDropDown(View anchor)
    {
        super.showAsDropDown(anchor);
        dimBackground();
        startShowAnimation();
    }

    /**
     * 在视图下面展示
     *
     * @param anchor 视图
     * @param xoff   x坐标
     * @param yoff   y坐标
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
        dimBackground();
        startShowAnimation();
    }

    /**
     * 在视图下面展示
     *
     * @param anchor  视图
     * @param xoff    x坐标
     * @param yoff    y坐标
     * @param gravity 重心
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        dimBackground();
        startShowAnimation();
    }

    /**
     * 淡化背景
     */
    public void dimBackground()
    {
        // 0.3 makes the Activity behind the popup 30% opaque.
        setWindowAlpha(0.3f);
    }

    /**
     * 隐藏
     */
    @Override
    public void dismiss()
    {
        // Only delegates; the window alpha is restored by the dismiss listener set in the
        // constructor.
        super.dismiss();

    }

    /**
     * 设置窗口透明度,改变界面背景
     *
     * @param alpha 透明度0~1
     */
    private void setWindowAlpha(float alpha)
    {
        // A non-Activity context leaves every window untouched.
        if (context instanceof Activity)
        {
            Activity activity = (Activity)context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * 设置title
     *
     * @param title 标题
     */
    public void setTitle(String title)
    {
        titleText.setText(title);
    }

    /**
     * 设置删除总数text
     *
     * @param text 字符串
     * @param color 颜色
     */
    public void setDeleteCountText(String text, int color)
    {
        deleteCountText.setText(text);
        // -1 means keep the current color; since -1 is also the int value of opaque white, passing
        // white leaves the color unchanged.
        if (color != -1)
        {
            deleteCountText.setTextColor(color);
        }
    }

    /**
     * 设置删除三项text
     *
     * @param text 字符串
     * @param color 颜色
     */
    public void setDeleteThreeText(String text, int color)
    {
        deleteThreeText.setText(text);
        if (color != -1)
        {
            deleteThreeText.setTextColor(color);
        }
    }

    /**
     * 设置删除全部text文本
     *
     * @param text  字符串
     * @param color 颜色
     */
    public void setDeleteAllText(String text, int color)
    {
        deleteAllText.setText(text);
        if (color != -1)
        {
            deleteAllText.setTextColor(color);
        }
    }

    /**
     * 展示动画
     */
    public void startShowAnimation()
    {
        // The foot layout, not contentLayout, carries the show and dismiss animations.
        footLayout.startAnimation(showAnimation);
    }

    /**
     * 消失动画
     */
    @Override
    public void startDismissAnimation()
    {
        footLayout.startAnimation(dismissAnimation);
    }

    /**
     * 获取消失的view
     *
     * @return 视图
     */
    @Override
    public View getDismissView()
    {
        return dismissView;
    }

    /**
     * 白天色
     */
    @Override
    public void applyDayTheme()
    {
        // Each option gets the day selector drawable as its background.
        cancelText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_bg_textview));
        deleteAllText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_bg_textview));
        deleteCountText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_bg_textview));
        deleteThreeText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_bg_textview));
        titleText.setTextColor(dayTextColor);
        titleText.setBackgroundColor(dayBackgroundColor);
        deleteAllText.setTextColor(dayTextColor);
        deleteCountText.setTextColor(dayTextColor);
        cancelText.setTextColor(dayTextColor);
        deleteThreeText.setTextColor(dayTextColor);
        // This color is applied as the foot layout background.
        int lineColor = Color.parseColor("#f9f9f9");
        footLayout.setBackgroundColor(lineColor);
    }

    /**
     * 夜晚色
     */
    @Override
    public void applyNightTheme()
    {
        // This background is replaced by the fixed color set at the end of the method.
        footLayout.setBackgroundColor(nightBackgroundColor);
        cancelText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_shape_bg_night));
        deleteAllText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_shape_bg_night));
        deleteCountText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_shape_bg_night));
        deleteThreeText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_shape_bg_night));
        titleText.setTextColor(nightTextColor);
        titleText.setBackgroundColor(nightBackgroundColor);
        deleteAllText.setTextColor(nightTextColor);
        deleteCountText.setTextColor(nightTextColor);
        cancelText.setTextColor(nightTextColor);
        deleteThreeText.setTextColor(nightTextColor);
        // Applied last, so the foot layout ends with this color rather than nightBackgroundColor.
        int lineColor = Color.parseColor("#09182d");
        footLayout.setBackgroundColor(lineColor);
    }

    /**
     * 设置标题是否显示
     *
     * @param visibility true代表显示
     */
    public void setTitleVisible(boolean visibility)
    {
        // GONE removes the title layout from the layout as well as hiding it.
        titleLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
