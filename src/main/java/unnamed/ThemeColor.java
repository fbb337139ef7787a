package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Colours that ThemeManager paints on a view field: the background in day and in night mode, and
 * the text colour of a TextView in both. An empty value leaves that part as it is.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ThemeColor {
    String dayColor() default "";

    String textColor() default "";

    String nightColor() default "";
}
