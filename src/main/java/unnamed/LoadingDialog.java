/*
 * Shows a loading layout with a tip line in a full-width dialog centred on screen, which the user
 * cannot cancel. setTip changes the text and returns the dialog for chaining. Both theme methods
 * are empty, so switching day or night mode leaves this dialog as it is.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.setting.R;

public class LoadingDialog extends Dialog implements ThemeAware {
    private Context context;
    private TextView tipView;


    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        View dialog_loading_view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null);
        LinearLayout layout = (LinearLayout) dialog_loading_view.findViewById(R.id.dialog_loading_view);
        tipView = (TextView) dialog_loading_view.findViewById(R.id.tipTextView);
        // Neither the back key nor a touch outside closes the dialog, so whoever shows it must
        // call dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Width matches the parent, height wraps the content, and gravity centres the window on
        // screen.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        this.setContentView(dialog_loading_view);
    }

    /**
     * Returns this so the calls can chain, as in new LoadingDialog(ctx).setTip("...").show().
     */
    public LoadingDialog setTip(String tip) {
        tipView.setText(tip);
        return this;
    }

    @Override
    public void applyDayTheme() {
    }

    @Override
    public void applyNightTheme() {
    }
}
