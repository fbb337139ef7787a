/*
 * Dispatches proxied calls by the Async annotation on the interface method: unannotated calls, and
 * annotated ones already on the main thread or not asking for it, run on the caller, while the
 * rest are posted to the main thread as the caller blocks for the result. Results are not logged
 * here.
 */
package unnamed;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MainThreadProxy<T> extends LoggingProxy<T> {

    public MainThreadProxy(T target) {
        super(target);
    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InterruptedException, InvocationTargetException {
        Async annotation = method.getAnnotation(Async.class);
        Object result = null;
        if (annotation == null) {
            result = method.invoke(target, args);
        } else {
            // Compares thread ids with the main Looper's thread; calling directly when already on
            // the main thread avoids blocking it while waiting for work queued to itself.
            boolean isMainThread = Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
            if (annotation.runOnMainThread() && !isMainThread) {
                // Hand the call to the main thread and block until the task has run. The task is
                // posted under the lock, so it can't notify before this thread waits.
                MethodInvokeTask task = new MethodInvokeTask(method, null, target, this, args);
                synchronized (this) {
                    AppContextHolder.getMainHandler().postDelayed(task, 1);
                    // Looping on done guards against spurious wake-ups; wait releases this
                    // handler's monitor while blocked.
                    while (!task.done) {
                        wait();
                    }
                }
                // A failure captured by the task is rethrown unchecked on the calling thread.
                if (task.error != null) {
                    throw new RuntimeException(task.error);
                }
                result = task.result;
            } else {
                result = method.invoke(target, args);
            }
        }
        return result;
    }
}
