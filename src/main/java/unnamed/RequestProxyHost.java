/*
 * Dynamic-proxy handler that sends void methods declared by the model class to a single worker
 * thread, where they run one after another in call order. Every other call goes straight through
 * LoggingProxy. The results and exceptions of queued calls never reach the caller.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Proxy of a model: calls that return nothing run in turn on the model's own worker thread, so
 * the caller never waits for the model's work.
 */
public abstract class RequestProxyHost<T> extends LoggingProxy<T> {
    /**
     * One thread per proxy, so calls made through the same proxy never overlap.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public RequestProxyHost(T target) {
        super(target);
    }

    public abstract Class getRealTClass();

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws IllegalAccessException, InterruptedException, InvocationTargetException {
        // A method with a return value must run on the caller's thread to hand back its result.
        // Methods declared elsewhere, such as on Object, also run directly.
        if (method.getReturnType() != void.class || method.getDeclaringClass() != getRealTClass()) {
            return super.invoke(proxy, method, args);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The qualified super call reaches LoggingProxy.invoke rather than this
                    // override, which would only queue the call again.
                    RequestProxyHost.super.invoke(proxy, method, args);
                } catch (Exception e) {
                    // Errors from the model are printed and dropped, since no caller is waiting
                    // for them.
                    e.printStackTrace();
                }
            }
        });
        // Queued void methods return null through the proxy.
        return null;
    }
}
