/*
 * Runtime-retained method annotation, so the proxy can read it through reflection when a callback
 * is invoked. runOnMainThread defaults to true.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a callback method that MainThreadProxy hands to the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Async {
    boolean runOnMainThread() default true;
}
