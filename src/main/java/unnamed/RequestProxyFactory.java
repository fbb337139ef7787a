package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class RequestProxyFactory {
    private static Map<String, BaseModel> proxyCache = new HashMap<>();

    /**
     * Proxies are cached by the callback's class name. The same callback gets its earlier proxy;
     * another instance of the class gets a new proxy, which takes the earlier one's place. The
     * host needs a public static getProxyInstance taking clazz, and reflection failures are
     * rethrown unchecked.
     */
    public static <T extends BaseModel, E extends RequestProxyHost> T getProxy(BaseModel uiCallback, Class<E> proxyHostType, Class<T> clazz) {
        BaseModel proxy = proxyCache.get(uiCallback.getClass().getName());
        if (proxy == null || ((LoggingProxy) Proxy.getInvocationHandler(proxy)).target != uiCallback) {
            try {
                Method method = proxyHostType.getMethod("getProxyInstance", clazz);
                method.setAccessible(true);
                proxy = (BaseModel) method.invoke(null, uiCallback);
                proxyCache.put(uiCallback.getClass().getName(), proxy);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        //noinspection unchecked
        return (T) proxy;
    }
}
