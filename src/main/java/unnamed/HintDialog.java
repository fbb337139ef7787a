/*
 * Builds a confirmation dialog from the dialog_hint layout, 270 dp wide, and styles it once for
 * day or night from the DayNightManager setting while it is being constructed. It has two button
 * layouts: a group holding OK and Cancel, and a single OK-only button that setSingleButtonMode
 * shows in place of the group. setButton gives the positive text and listener to both OK buttons,
 * so the same action works in either layout. Callers set the title, content and buttons, choose
 * single-button mode if wanted, and then show the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.setting.R;

public class HintDialog extends Dialog implements ThemeAware {
    private TextView titleView;
    private TextView contentView;

    private Button okButton;
    private Button cancelButton;
    private Button okOnlyButton;

    private View rootView;
    private boolean singleButtonMode = false;

    private LinearLayout buttonGroup;


    public HintDialog(Context context) {
        this(context, R.style.dialog);
    }

    public HintDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Every view field is filled here, before any setter can run, so setButton, setTitle and
        // the theme methods can rely on non-null views.
        initView(context);
    }


    /**
     * This method is public, so calling it again inflates a fresh layout and replaces every view
     * field; text and listeners set before that call are lost.
     */
    public void initView(Context context) {
        rootView = View.inflate(context, R.layout.dialog_hint, null);
        setContentView(rootView);
        //标题
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        //内容
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        buttonGroup = (LinearLayout) rootView.findViewById(R.id.ll_not_only);

        //确定按钮
        okButton = (Button) rootView.findViewById(R.id.bt_ok);
        //取消按钮
        cancelButton = (Button) rootView.findViewById(R.id.bt_cancel);
        //唯一确定按钮
        okOnlyButton = (Button) rootView.findViewById(R.id.bt_ok_only);
        //调整dialog背景大小
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is 270 dp converted to pixels for this context's density, and the height
        // follows the content.
        p.width = AppUtils.dpToPx(context, 270.0F);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);     //设置生效
        // A day value of 1 selects the day theme, and any other value (0, for example) selects
        // night. The choice is made only here, so a later change to the setting restyles the
        // dialog only if applyDayTheme or applyNightTheme is called again.
        if (DayNightManager.getInstance().getSetting().day == 1) {
            applyDayTheme();
        } else {
            applyNightTheme();
        }
    }

    /**
     * 设置按钮
     */
    public void setButton(final int which, CharSequence txt, final DialogInterface.OnClickListener listener) {
        // Empty or null text falls back to "确定" or "取消". Nothing here dismisses the dialog, so the
        // listener has to do that. With a null listener a click does nothing and the dialog stays
        // open.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            okButton.setText(TextUtils.isEmpty(txt) ? "确定" : txt);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(HintDialog.this, which);
                    }
                }
            });
            okOnlyButton.setText(TextUtils.isEmpty(txt) ? "确定" : txt);
            okOnlyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(HintDialog.this, which);
                    }
                }
            });

        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            cancelButton.setText(TextUtils.isEmpty(txt) ? "取消" : txt);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(HintDialog.this, which);
                    }
                }
            });
        } else {
            // Any other value, such as DialogInterface.BUTTON_NEUTRAL, is only logged and changes
            // no button.
            Logger.of("UpdateHintDialog").error("没有找到" + which);
        }

    }

    public void setContent(CharSequence txt) {
        contentView.setText(txt);
    }

    @Override
    public void setTitle(CharSequence txt) {
        titleView.setText(txt);
    }

    /**
     * Only true changes visibility: it hides the button group and shows the OK-only button.
     * Passing false does not bring the group back.
     */
    public void setSingleButtonMode(boolean singleButtonMode) {
        this.singleButtonMode = singleButtonMode;
        if (singleButtonMode) {
            buttonGroup.setVisibility(View.GONE);
            okOnlyButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void applyDayTheme() {
        titleView.setTextColor(Color.parseColor("#333333"));
        contentView.setTextColor(Color.parseColor("#666666"));
        // Each button gets its own drawable, top-left, top-right or bottom, so the corners match
        // its place in the layout.
        titleView.setBackgroundResource(R.drawable.text_style_top);
        contentView.setBackgroundResource(R.drawable.text_style);
        okButton.setBackgroundResource(R.drawable.btn_style_top_left);
        okOnlyButton.setBackgroundResource(R.drawable.btn_style_bottom_dialog);
        cancelButton.setBackgroundResource(R.drawable.btn_style_top_right);
    }

    @Override
    public void applyNightTheme() {
        titleView.setTextColor(Color.parseColor("#657FA2"));
        contentView.setTextColor(Color.parseColor("#657FA2"));
        titleView.setBackgroundResource(R.drawable.text_style_top_night);
        contentView.setBackgroundResource(R.drawable.text_style_night);
        okButton.setBackgroundResource(R.drawable.btn_style_top_left_night);
        okOnlyButton.setBackgroundResource(R.drawable.btn_style_bottom_dialog_night);
        cancelButton.setBackgroundResource(R.drawable.btn_style_top_right_night);
    }
}
