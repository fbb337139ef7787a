/*
 * Tests of MainThreadProxy and LoggingProxy, the dynamic proxy handlers around the space clean
 * scan. A call made through MainThreadProxy from a worker thread must give back the target's value
 * or its exception. Each new SpaceCleanPresenter must wrap a model of its own.
 */
package unnamed;

import static com.plugin.setting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The proxies that carry the space clean scan between its worker thread and the screen. */
@RunWith(RobolectricTestRunner.class)
public class ProxiesTest {
    public interface Counter {
        @Async
        int next();

        @Async
        void fail();
    }

    @Test
    public void mainThreadCallsReturnTheirResultOrFailure() throws Exception {
        Counter target = new Counter() {
            int count;

            public int next() {
                return ++count;
            }

            public void fail() {
                throw new IllegalStateException("boom");
            }
        };
        Counter proxy = (Counter) Proxy.newProxyInstance(Counter.class.getClassLoader(),
                new Class<?>[]{Counter.class}, new MainThreadProxy<>(target));
        // A single worker thread runs next before fail; waitFor keeps the main looper running
        // while the worker waits on each call.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<Integer> next = worker.submit(proxy::next);
        Future<?> failed = worker.submit(proxy::fail);
        waitFor(() -> next.isDone() && failed.isDone());
        worker.shutdown();
        // 1, because next was the first call on the fresh counter.
        assertEquals(1, (int) next.get());
        // The target's exception reaches the caller and arrives wrapped in ExecutionException.
        assertThrows(ExecutionException.class, failed::get);
    }

    /**
     * Reads the object behind a proxy; throws ClassCastException if the proxy's handler is not a
     * LoggingProxy.
     */
    static Object target(Object proxy) {
        return ((LoggingProxy) Proxy.getInvocationHandler(proxy)).target;
    }

    @Test
    public void aNewScreenGetsItsOwnModel() {
        SpaceCleanPresenter first = new SpaceCleanPresenter(null, RuntimeEnvironment.getApplication());
        SpaceCleanPresenter second = new SpaceCleanPresenter(null, RuntimeEnvironment.getApplication());
        // Two presenters must hold different model objects, not a shared one.
        assertNotSame(target(first.model), target(second.model));
    }
}
