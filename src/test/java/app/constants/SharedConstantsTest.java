/*
 * Checks the dispatcher names all point at the expected coroutine dispatchers, and that the
 * background executor runs work on another thread. It also checks that the search URL is built
 * from the current content base URL, and that a page token is decoded.
 */
package app.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.Dispatchers;
import org.junit.Test;

public class SharedConstantsTest {

    @Test
    public void everyWorkDispatcherNameRunsOffTheCallingThread() throws Exception {
        // The jobs launched on the "main" names read the database, then switch to Main themselves.
        assertSame(Dispatchers.getIO(), AppDispatchers.main);
        assertSame(Dispatchers.getIO(), AppDispatchers.MAIN);
        assertSame(Dispatchers.getIO(), AppDispatchers.mainDispatcher);
        assertSame(Dispatchers.getIO(), AppDispatchers.io);
        assertSame(Dispatchers.getDefault(), AppDispatchers.INSTANCE.getDefault());

        // The latch waits at most 5 s, so an executor that never runs the task fails the test
        // instead of hanging it.
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        AppDispatchers.background.execute(() -> {
            worker.set(Thread.currentThread());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotEquals(Thread.currentThread(), worker.get());
    }

    @Test
    public void onlineUrlsFollowTheOneBaseUrlSetting() {
        String before = AdSettings.contentBaseUrl;
        // The setting is a shared static, so finally restores it even when the assertion fails.
        try {
            AdSettings.contentBaseUrl = "http://127.0.0.1:9999/";
            assertEquals("http://127.0.0.1:9999/suggest?q=", AdSettings.searchUrl.get());
        } finally {
            AdSettings.contentBaseUrl = before;
        }
    }

    @Test
    public void pageTokenGivesTheUrlItHoldsOrItself() {
        // A JSON token gives the URL held under "h", while a plain token comes back unchanged.
        assertEquals("http://127.0.0.1/next", TextUtil.decodeToken("{\"h\": \"http://127.0.0.1/next\"}"));
        assertEquals("CAUQAA", TextUtil.decodeToken("CAUQAA"));
    }
}
