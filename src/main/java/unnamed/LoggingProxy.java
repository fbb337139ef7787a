/*
 * Wraps an object behind a JDK dynamic proxy for one interface, so every interface call goes
 * through invoke, which forwards it reflectively to the target and logs the returned value at
 * debug level. Subclasses override invoke to change how calls are dispatched.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LoggingProxy<T> implements InvocationHandler {
    protected T target;
    protected Logger logger;

    public static <T> T getProxyInstance(Class<T> interfaceObj, T target) {
        return (T) Proxy.newProxyInstance(interfaceObj.getClassLoader(),
                new Class<?>[]{interfaceObj}, new LoggingProxy<>(target));
    }

    /**
     * Uses the first supplied handler if any, otherwise a plain LoggingProxy for target; extra
     * handlers are ignored.
     */
    protected static <T> T getProxyInstance(Class<T> interfaceObj, T target, LoggingProxy<? extends T>... handlerArray) {
        LoggingProxy handler;
        if (handlerArray == null || handlerArray.length == 0)
            handler = new LoggingProxy(target);
        else
            handler = handlerArray[0];
        return (T) Proxy.newProxyInstance(interfaceObj.getClassLoader(),
                new Class<?>[]{interfaceObj}, handler);
    }

    public LoggingProxy(T target) {
        this.target = target;
        logger = Logger.of(this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InterruptedException, InvocationTargetException {
        // An exception thrown by the target arrives wrapped in InvocationTargetException and
        // propagates without being logged.
        Object result = method.invoke(target, args);
        logger.debug("结果：" + result);
        return result;
    }
}
