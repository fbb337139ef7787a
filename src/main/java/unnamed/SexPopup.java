/*
 * Shows a one-wheel popup for picking one of the two entries of sexOptions, mirrors the current
 * entry in the result text, and hands it to the value listener when OK is pressed. The
 * one-argument constructor delegates to the two-argument one, which fills sexOptions before
 * inflating the layout because bindViews builds the wheel adapter from that list. setSex moves the
 * wheel to a matching entry. Both dismiss and showAtLocation set the host Activity window alpha to
 * 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.setting.R;
import com.plugin.setting.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 性别选择器
 *
 *
 */
public class SexPopup extends BasePopupWindow
{

    /**
     * 展示结果
     */
    private TextView resultText;

    /**
     * 性别选择器
     */
    private WheelView sexWheel;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * 确定按钮
     */
    private Button okButton;

    /**
     * 消失的视图
     */
    private View dismissView;

    /**
     * 内容布局
     */
    private LinearLayout contentLayout;

    /**
     * 回调监听器
     */
    private PopupCancelCallback cancelListener;

    /**
     * 回调监听器
     */
    private PopupTextCallback valueListener;

    /**
     * 所在的活动
     */
    protected Activity activity;

    /**
     * 男女选择文本数据
     */
    public List<String> sexOptions;

    /**
     * 构造函数
     *
     * @param context
     */
    public SexPopup(@NonNull Context context)
    {
        // Passes a style resource to the two-argument constructor, which does the setup.
        this(context, R.style.dialog);
    }

    /**
     * 获取消失的view
     *
     * @return 消失的view
     */
    @Override
    public View getDismissView()
    {
        return dismissView;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param themeResId
     */
    public SexPopup(@NonNull Context context, int themeResId)
    {
        super(context);
        // activity is kept only when the context is an Activity; dismiss and showAtLocation read
        // it.
        if (context instanceof Activity)
        {
            this.activity = (Activity)context;
        }
        // The options must be filled before initView, because bindViews builds the wheel adapter
        // from this list.
        sexOptions = new ArrayList<>();
        sexOptions.add("男");
        sexOptions.add("女");
        initView(context);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If a cancelListener is set, cancel hands it the popup instead of dismissing.
                if (cancelListener != null)
                {
                    cancelListener.onPopupCancel(SexPopup.this);
                }
                else
                {
                    // With no cancel listener the popup starts its own dismiss animation.
                    startDismissAnimation();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (valueListener != null)
                {
                    // The value comes from the wheel index into sexOptions, not from the result
                    // text; after any wheel change both hold the same entry.
                    int index = sexWheel.getCurrentItem();
                    // Pressing OK does not dismiss the popup here.
                    valueListener.onPopupText(sexOptions.get(index), SexPopup.this);
                }
            }
        });
        // Matches the first entry of sexOptions.
        resultText.setText("男");
        afterInit();
    }

    /**
     * 初始化view
     *
     * @param context 活动
     */
    private void initView(Context context)
    {
        View contentView = View.inflate(context, R.layout.dialog_sex, null);
        setFocusable(true);
        // 0x000000 has zero alpha, so the popup background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews(contentView);
        setContentView(contentView);
    }

    /**
     * 设置性别
     *
     * @param gender 性别
     */
    public void setSex(String gender)
    {
        if (gender != null)
        {
            gender = gender.trim();
            // Only an exact match after trimming moves the wheel: " 女 " selects index 1; any other
            // text leaves the wheel where it was.
            if (sexOptions.contains(gender))
            {
                int index = sexOptions.indexOf(gender);
                // The change listener set in bindViews then updates the result text to the new
                // entry.
                sexWheel.setCurrentItem(index);
            }
        }
    }

    /**
     * 绑定控件
     *
     * @param contentView 视图
     */
    private void bindViews(View contentView)
    {
        dismissView = contentView.findViewById(R.id.v_dismiss);
        contentLayout = (LinearLayout)contentView.findViewById(R.id.ll_content);
        resultText = (TextView)contentView.findViewById(R.id.tv_result);
        sexWheel = (WheelView)contentView.findViewById(R.id.wv_sex);
        cancelButton = (Button)contentView.findViewById(R.id.bt_cancel);
        okButton = (Button)contentView.findViewById(R.id.bt_ok);
        // The adapter is built on the sexOptions list, which holds two entries although seven
        // items are made visible.
        ArrayWheelAdapter sexAdapter = new ArrayWheelAdapter(context, sexOptions);
        sexWheel.setViewAdapter(sexAdapter);
        sexWheel.setVisibleItems(7);
        sexWheel.addOnWheelChangedListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // Keeps the result text equal to the entry under the wheel.
                resultText.setText(sexOptions.get(wheel.getCurrentItem()));
            }
        });
    }

    /**
     * 设置选项监听器
     *
     * @param l 监听器
     */
    public void setOnValueSelectedListener(PopupTextCallback l)
    {
        this.valueListener = l;
    }

    /**
     * 白天主题
     */
    @Override
    public void applyDayTheme()
    {

    }

    /**
     * 夜晚主题
     */
    @Override
    public void applyNightTheme()
    {

    }

    /**
     * 动画展示内容布局
     */
    public void startShowAnimation()
    {
        contentLayout.startAnimation(showAnimation);
    }

    /**
     * 动画消失内容布局
     */
    @Override
    public void startDismissAnimation()
    {
        contentLayout.startAnimation(dismissAnimation);
    }

    /**
     * 消失
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        // Puts the host window back at full opacity after the popup closes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 下面展示
     *
     * @param anchor 锚点
     */
    @Override
    public void showAsDropDown(View anchor)
    {
        super.showAsDropDown(anchor);
        // The content slides in after the superclass places the window.
        startShowAnimation();
    }

    /**
     * xy偏移展示
     *
     * @param anchor
     * @param xoff
     * @param yoff
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 下面展示
     *
     * @param anchor
     * @param xoff
     * @param yoff
     * @param gravity
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startShowAnimation();
    }

    /**
     * 坐标处显示
     *
     * @param parent  锚点
     * @param gravity 重力
     * @param x       x坐标
     * @param y       y坐标
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        startShowAnimation();
        // Keeps the host window at full opacity when shown at a location, so the screen behind is
        // not dimmed.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }

}
