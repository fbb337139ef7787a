/*
 * One shared instance themes a BaseActivity in two passes. First, applyTheme reflects over the
 * fields declared by the activity's own classes: it paints View fields from their ThemeColor and
 * ThemeDrawable annotations and passes ThemeAware fields the day or night call. Then applyViews
 * walks the window's decor view tree and switches every ThemeAware view it meets. No current mode
 * is stored, so every call repaints from the boolean it is given.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plugin.setting.base.BaseActivity;

import java.lang.reflect.Field;

/**
 * Paints screens for day or night mode: the @ThemeColor / @ThemeDrawable view fields of an object
 * and every ThemeAware field and view.
 */
public class ThemeManager {
    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same colours.
     */
    private static final ThemeManager instance = new ThemeManager();

    /**
     * Only the two text colours are used inside this class, as TextView fallbacks in paint; the
     * background colours are handed out only through the getters.
     */
    private final int dayBgColor = Color.parseColor("#F8F8FA");
    private final int dayTextColor = Color.parseColor("#333333");
    private final int nightBgColor = Color.parseColor("#09182D");
    private final int nightTextColor = Color.parseColor("#657FA2");

    public static ThemeManager getInstance() {
        return instance;
    }

    public int getDayBgColor() {
        return dayBgColor;
    }

    public int getDayTextColor() {
        return dayTextColor;
    }

    public int getNightBgColor() {
        return nightBgColor;
    }

    public int getNightTextColor() {
        return nightTextColor;
    }

    public void applyDay(BaseActivity activity) {
        applyTheme(true, activity);
        // The decor walk runs second. A view field that is also ThemeAware is only painted by
        // applyTheme, so it gets its own switch here, and only while it is attached under the
        // decor view.
        applyViews(true, activity.getWindow().getDecorView());
    }

    public void applyNight(BaseActivity activity) {
        applyTheme(false, activity);
        applyViews(false, activity.getWindow().getDecorView());
    }

    /**
     * Paints the fields of target, those of its own superclasses included (not the framework's).
     */
    public void applyTheme(boolean day, Object target) {
        // The walk stops at the first class whose name starts with android. or java., so framework
        // fields are never touched; if the target's own class is in those packages, nothing runs.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                try {
                    // Lets private fields be read. Any exception here, in field.get or in paint
                    // (for example Color.parseColor rejecting a malformed colour string) is
                    // printed, and only that field is skipped.
                    field.setAccessible(true);
                    Object value = field.get(target);
                    if (value instanceof View) {
                        paint(day, (View) value, field.getAnnotation(ThemeColor.class), field.getAnnotation(ThemeDrawable.class));
                    } else if (value instanceof ThemeAware && value != target) {
                        // Null fields fail both instanceof tests and are skipped. A field holding
                        // the target itself is excluded, so a ThemeAware target is not switched
                        // from its own field walk.
                        apply(day, (ThemeAware) value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void paint(boolean day, View view, ThemeColor color, ThemeDrawable drawable) {
        // The drawable is set before the colour, so when a field has both annotations and both
        // give a value for this mode, the ThemeColor background colour replaces the drawable.
        if (drawable != null) {
            int res = day ? drawable.dayDrawable() : drawable.nightDrawable();
            // 0 is the annotation default, so a mode left unset keeps the current background.
            if (res != 0) {
                view.setBackgroundResource(res);
            }
        }
        if (color != null) {
            String background = day ? color.dayColor() : color.nightColor();
            if (!TextUtils.isEmpty(background)) {
                view.setBackgroundColor(Color.parseColor(background));
            }
            // Every TextView with a ThemeColor gets a text colour. An empty textColor falls back
            // to the mode's default; for example, day with textColor "" gives dayTextColor. A
            // non-empty textColor is used in both modes.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(TextUtils.isEmpty(color.textColor())
                        ? (day ? dayTextColor : nightTextColor) : Color.parseColor(color.textColor()));
            }
        }
    }

    /**
     * Depth first, switching a view before its children; the recursion is as deep as the view
     * tree.
     */
    private void applyViews(boolean day, View view) {
        if (view instanceof ThemeAware) {
            apply(day, (ThemeAware) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyViews(day, group.getChildAt(i));
            }
        }
    }

    private void apply(boolean day, ThemeAware aware) {
        if (day) {
            aware.applyDayTheme();
        } else {
            aware.applyNightTheme();
        }
    }
}
