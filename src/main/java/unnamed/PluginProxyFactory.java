package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 回调代理工厂
 */
public class PluginProxyFactory {
    private static Map<String, BaseCallback> proxyCache = new HashMap<>();

    /**
     * @param uiCallback     主线程回调
     * @param proxyHostType  被代理主机类型(用于找到 "需要去被代理主机的具体类中拿静态代理方法来用"!)
     * @param baseCallbackClazz 代理类型(静态代理派生相关父类)
     */
    public static <T extends BaseCallback, E extends MainThreadProxy> T getProxy(BaseCallback uiCallback, Class<E> proxyHostType, Class<T> baseCallbackClazz) {
        // When no entry is cached for the callback's class name, or it wraps another instance, a
        // proxy is built through the host's public static getProxyInstance and cached. Any
        // reflection failure comes back as an unchecked RuntimeException.
        try {
            BaseCallback proxy = proxyCache.get(uiCallback.getClass().getName());
            if (proxy == null || ((LoggingProxy) Proxy.getInvocationHandler(proxy)).target != uiCallback) {
                //动态调用代理方法:
                //通过制定的类获取"代理方法"
                Method method = proxyHostType.getMethod("getProxyInstance", baseCallbackClazz);
                //将权限设置为允许,无论什么权限都可以调用
                method.setAccessible(true);
                //通过代理方法获取"代理对象"
                proxy = (BaseCallback) method.invoke(null, uiCallback);
                proxyCache.put(uiCallback.getClass().getName(), proxy);
            }
            return (T) proxy;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True only if an entry was cached under that class name.
     */
    public static boolean removeProxy(String className) {
        BaseCallback baseCallback = proxyCache.remove(className);
        return baseCallback != null;
    }
}
