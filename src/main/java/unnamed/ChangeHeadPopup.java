/*
 * Shows a bottom popup with three choices for a new head picture and reports the pick to a
 * PopupCallback as a code: 0 for choose, 1 for take photo, 2 for cancel. Every show overload dims
 * the host Activity window to alpha 0.3 and starts the content animation; both the dismiss
 * listener and the dismiss override set the alpha back to 1. The window is only changed when the
 * creating context is an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.plugin.setting.R;

/**
 *
 * 换头像弹窗
 *
 *
 */
public class ChangeHeadPopup extends BasePopupWindow
{
    /**
     * 选择按钮
     */
    private Button chooseButton;

    /**
     * 拍照
     */
    private Button takePhotoButton;

    /**
     * 取消
     */
    private Button cancelButton;

    /**
     * 回调接口
     */
    private PopupCallback listener;

    /**
     * 隐藏的view
     */
    private View dismissView;

    /**
     * 内容布局
     */
    private LinearLayout contentLayout;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 创建弹窗的环境
     */
    private Context hostContext;

    /**
     *
     * 换头像弹窗
     *
     * @param context 环境context
     */
    public ChangeHeadPopup(Context context)
    {
        super(context);
        View contentView = View.inflate(context, R.layout.popup_change_head, null);
        rootView = contentView.findViewById(R.id.ll_root);
        bindViews(contentView);
        setFocusable(true);
        // 0x000000 has zero alpha, so the popup background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        // This listener runs on every dismissal, including one caused by an outside touch, so the
        // dim is undone even when no button was pressed.
        setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                //消失时改变窗口透明度
                setWindowAlpha(1.0f);
            }
        });
        // Stored after the listeners are built; they only read it later, when the popup is shown
        // or dismissed.
        this.hostContext = context;
        // Runs last, once every view is bound and the content view is set.
        afterInit();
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
     * 绑定控件
     *
     * @param contentView 视图
     */
    private void bindViews(View contentView)
    {
        chooseButton = (Button)contentView.findViewById(R.id.bt_choose);
        takePhotoButton = (Button)contentView.findViewById(R.id.bt_takc_photo);
        cancelButton = (Button)contentView.findViewById(R.id.bt_cancel);
        dismissView = contentView.findViewById(R.id.v_dismiss);
        contentLayout = (LinearLayout)contentView.findViewById(R.id.ll_content);
        // Each button reports its code and then starts the dismiss animation; with no listener set
        // a click does nothing, not even close the popup.
        chooseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // Code 0: choose an existing picture.
                    listener.onPopup(0, ChangeHeadPopup.this);
                    //消失动画
                    startDismissAnimation();
                }
            }
        });

        takePhotoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // Code 1: take a photo.
                    listener.onPopup(1, ChangeHeadPopup.this);
                    startDismissAnimation();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // Cancel also goes through the listener, as code 2; without a listener the
                    // popup stays open.
                    listener.onPopup(2, ChangeHeadPopup.this);
                    startDismissAnimation();
                }
            }
        });
    }

    /**
     * 设置监听器
     *
     * @param l 监听器
     */
    public void setOnOptionSelectedListener(PopupCallback l)
    {
        this.listener = l;
    }

    /**
     * 坐标处显示
     *
     * @param parent  锚点
     * @param gravity 重力
     * @param x       水平坐标
     * @param y       竖直坐标
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        // 0.3 makes the Activity behind the popup 30% opaque.
        setWindowAlpha(0.3f);
        startShowAnimation();
    }

    /**
     * 在锚点下方显示
     *
     * @param anchor 锚点
     */
    @Override
    public void showAsDropDown(View anchor)
    {
        super.showAsDropDown(anchor);
        setWindowAlpha(0.3f);
        startShowAnimation();
    }

    /**
     * xy偏移后显示
     *
     * @param anchor
     * @param xoff
     * @param yoff
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
        setWindowAlpha(0.3f);
        startShowAnimation();
    }

    /**
     * 设置透明度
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
        setWindowAlpha(0.3f);
        startShowAnimation();
    }

    /**
     * 设置窗口透明度,改变界面背景
     *
     * @param alpha 透明度0~1
     */
    private void setWindowAlpha(float alpha)
    {
        // A non-Activity context leaves every window untouched.
        if (hostContext instanceof Activity)
        {
            Activity activity = (Activity)hostContext;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    @Override
    public void dismiss()
    {
        // Restores full opacity; the dismiss listener also sets it to 1, so one of the two writes
        // has no further effect.
        super.dismiss();
        if (hostContext instanceof Activity)
        {
            Activity activity = (Activity)hostContext;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    @Override
    public void applyDayTheme()
    {

    }

    @Override
    public void applyNightTheme()
    {

    }

    /**
     * 展示动画
     */
    public void startShowAnimation()
    {
        // Only contentLayout animates; the window itself is placed without animation here.
        contentLayout.startAnimation(showAnimation);
    }

    /**
     * 消失动画
     */
    @Override
    public void startDismissAnimation()
    {
        // Started by each option button right after the listener call.
        contentLayout.startAnimation(dismissAnimation);
    }
}
