/*
 * Runtime field annotation that ThemeManager.applyTheme reads through reflection to pick a View
 * field's background resource for the current mode.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Background drawables that ThemeManager sets on a view field in day and in night mode. 0 leaves
 * the background as it is.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ThemeDrawable {
    int dayDrawable() default 0;

    int nightDrawable() default 0;
}
