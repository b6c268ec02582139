/*
 * Tests two executor managers: the core one in this package and the one in myoffer storage. Each
 * test queues tasks that count down a latch and waits up to five seconds for them. It then checks
 * delay, thread and ordering, and that a task sent to an unknown pool type did not run.
 */
package com.anythink.core.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.anythink.myoffer.storage.executor.ExecutorManager.TYPE_FIXED;
import static com.anythink.myoffer.storage.executor.ExecutorManager.TYPE_SINGLE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ExecutorManagerTest {

    /**
     * Wraps a lambda as an ExecutorTask, so the tests can pass plain code.
     */
    private static ExecutorTask task(Runnable body) {
        return new ExecutorTask() {
            @Override
            public void runTask() {
                body.run();
            }
        };
    }

    @Test
    public void coreManagerRunsOnItsPoolsAfterTheDelayAndDropsAnUnknownPool() throws Exception {
        CountDownLatch ran = new CountDownLatch(2);
        AtomicBoolean dropped = new AtomicBoolean(true);
        // One-element arrays let the lambda hand its results back to the test thread.
        long[] waited = new long[1];
        String[] thread = new String[1];
        long start = System.currentTimeMillis();
        ExecutorManager.getInstance().executeDelayed(() -> {
            waited[0] = System.currentTimeMillis() - start;
            thread[0] = Thread.currentThread().getName();
            ran.countDown();
        }, 150);
        ExecutorManager.getInstance().executeOn(task(ran::countDown), ExecutorManager.SINGLE_THREAD);
        // The test expects 9 to match no pool, so this task should be dropped.
        ExecutorManager.getInstance().executeOn(task(() -> dropped.set(false)), 9);
        // A null runnable must not throw, or the test fails here.
        ExecutorManager.getInstance().executeDelayed(null, 0);

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The delayed task must not start before its 150 ms delay.
        assertTrue(waited[0] >= 150);
        // Delayed work runs off the calling thread.
        assertNotEquals(Thread.currentThread().getName(), thread[0]);
        assertTrue(dropped.get());
    }

    @Test
    public void storageManagerRunsOnEachPoolAndTheSingleOneInOrder() throws Exception {
        com.anythink.myoffer.storage.executor.ExecutorManager manager = com.anythink.myoffer.storage.executor.ExecutorManager.getInstance();
        List<String> order = new CopyOnWriteArrayList<>();
        // Five count-downs: three single-pool tasks, one fixed-pool task, and one from the
        // overload without a type.
        CountDownLatch ran = new CountDownLatch(5);
        for (int i = 0; i < 3; i++) {
            String name = "single" + i;
            manager.execute(task(() -> {
                order.add(name);
                ran.countDown();
            }), TYPE_SINGLE);
        }
        manager.execute(task(ran::countDown), TYPE_FIXED);
        manager.execute(task(ran::countDown));
        AtomicBoolean dropped = new AtomicBoolean(true);
        // Type 0 is expected to match no pool, so this task must not run.
        manager.execute(task(() -> dropped.set(false)), 0);

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The single-thread pool keeps the order in which tasks were submitted.
        assertEquals(List.of("single0", "single1", "single2"), order);
        assertTrue(dropped.get());
    }
}
