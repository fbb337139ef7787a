/*
 * Common base for the plug-in's popups. The subclass builds its content, then calls afterInit,
 * which loads the slide animations, wires the dismiss view and applies the current theme. Closing
 * goes through startDismissAnimation, whose dismiss animation calls dismiss when it ends, so the
 * popup stays on screen until the slide-out is done. The colour fields are read from ThemeManager
 * once, when the object is built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.plugin.setting.R;

/**
 * Bottom popup that slides its content in and out and follows the day/night mode. A tap on the
 * dismiss view, or the end of the dismiss animation, closes it.
 */
public abstract class BasePopupWindow extends PopupWindow implements ThemeAware {
    protected Context context;
    protected Animation showAnimation;
    protected Animation dismissAnimation;
    /**
     * Field initialisers run after super(context) and before the constructor body, so these
     * colours are fixed at construction.
     */
    protected int dayTextColor = ThemeManager.getInstance().getDayTextColor();
    protected int dayBackgroundColor = Color.parseColor("#ffffff");
    protected int nightTextColor = ThemeManager.getInstance().getNightTextColor();
    protected int nightBackgroundColor = ThemeManager.getInstance().getNightBgColor();

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Subclasses call this once their views are bound.
     */
    protected void afterInit() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_show);
        dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_dismiss);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The isShowing check makes a second end event, or one arriving after the popup
                // was closed some other way, do nothing.
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        View dismissView = getDismissView();
        // A subclass may return null to have no tap-to-close view.
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only starts the animation; the listener above does the actual
                    // dismiss when it ends.
                    startDismissAnimation();
                }
            });
        }
        // Reads the host's day setting at this moment; applyDayTheme and applyNightTheme come from
        // ThemeAware.
        if (AppContextHolder.isDayMode()) {
            applyDayTheme();
        } else {
            applyNightTheme();
        }
    }

    /**
     * The view whose tap starts closing the popup, or null for none.
     */
    public abstract View getDismissView();

    public abstract void startDismissAnimation();
}
