/*
 * Runtime-retained field annotation, so ThemeManager can find the marked view fields through
 * reflection and read these strings when it paints a theme. All three default to empty.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Colours that ThemeManager paints on a view field: the background in day and in night mode, and
 * the text colour of a TextView in both. An empty background leaves the background as it is; an
 * empty text colour gives a TextView ThemeManager's day or night text colour.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ThemeColor {
    String dayColor() default "";

    String textColor() default "";

    String nightColor() default "";
}
