package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RequestProxyFactory {
    private static Map<String, BaseModel> proxyCache = new HashMap<>();

    /**
     * Proxies are cached by the callback's class name, so a later callback of the same class gets
     * the earlier proxy. The host needs a public static getProxyInstance taking clazz, and
     * reflection failures are rethrown unchecked.
     */
    public static <T extends BaseModel, E extends RequestProxyHost> T getProxy(BaseModel uiCallback, Class<E> proxyHostType, Class<T> clazz) {
        BaseModel proxy = proxyCache.get(uiCallback.getClass().getName());
        if (proxy == null) {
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
